/*
 * Stands in for PdfDocument's native parts under Robolectric: each page gets a bitmap-backed
 * canvas of its size, and writing emits a minimal PDF header and end marker.
 */
package ir.prirerex.dopamine.jobs

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.OutputStream

/** Robolectric has no native PdfDocument: pages are drawn on bitmaps and the file gets an empty PDF shell. */
@Implements(PdfDocument::class)
class PdfDocumentShadow {
    @RealObject lateinit var doc: PdfDocument

    /**
     * A nonzero handle, so the document counts as open.
     */
    @Implementation fun nativeCreateDocument(): Long = 1

    @Implementation
    fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page = ReflectionHelpers.callConstructor(PdfDocument.Page::class.java,
        ClassParameter.from(Canvas::class.java, Canvas(Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888))),
        ClassParameter.from(PdfDocument.PageInfo::class.java, info)).also { ReflectionHelpers.setField(doc, "mCurrentPage", it) }

    /**
     * The document handle and chunk buffer are ignored; every write emits the same few bytes.
     */
    @Implementation fun nativeWriteTo(document: Long, out: OutputStream, chunk: ByteArray) = out.write("%PDF-1.4\n%%EOF\n".toByteArray())
}
