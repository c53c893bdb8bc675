// Stand-in for XMLtoPDF's PdfGenerator: draws the given views, scaled to the page width, on A4 pages of a
// PdfDocument written to <external files dir>/<folder>/<name>.pdf. Opening the file afterwards is not supported.
package com.gkemon.XMLtoPDF

import android.content.Context
import android.graphics.pdf.PdfDocument
import android.view.View
import com.gkemon.XMLtoPDF.model.FailureResponse
import com.gkemon.XMLtoPDF.model.SuccessResponse
import java.io.File

object PdfGenerator {
    /**
     * A4 is the only size here, in PDF points (1/72 inch); the library offers more sizes.
     */
    enum class PageSize(val width: Int, val height: Int) { A4(595, 842) }

    fun getBuilder() = Builder()

    class Builder {
        private lateinit var context: Context
        private var views = listOf<View>()
        private var pageSize = PageSize.A4
        private var fileName = "document"
        private var folderName = ""

        fun setContext(context: Context) = apply { this.context = context }
        fun fromViewSource() = this
        fun fromView(vararg views: View) = apply { this.views = views.toList() }
        fun setPageSize(pageSize: PageSize) = apply { this.pageSize = pageSize }
        fun setFileName(fileName: String) = apply { this.fileName = fileName }
        fun setFolderName(folderName: String) = apply { this.folderName = folderName }
        fun openPDFafterGeneration(open: Boolean) = this

        fun build(listener: PdfGeneratorListener) {
            listener.onStartPDFGeneration()
            val doc = PdfDocument()
            try {
                for (view in views) {
                    if (view.width == 0) {
                        view.measure(View.MeasureSpec.makeMeasureSpec(pageSize.width, View.MeasureSpec.EXACTLY), 0)
                        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
                    }
                    val scale = pageSize.width.toFloat() / view.width
                    var top = 0f
                    do {
                        val page = doc.startPage(PdfDocument.PageInfo.Builder(pageSize.width, pageSize.height, doc.pages.size + 1).create())
                        page.canvas.scale(scale, scale)
                        page.canvas.translate(0f, -top / scale)
                        view.draw(page.canvas)
                        doc.finishPage(page)
                        top += pageSize.height
                    } while (top < view.height * scale)
                }
                val folder = File(context.getExternalFilesDir(null) ?: context.filesDir, folderName).apply { mkdirs() }
                val file = File(folder, "$fileName.pdf")
                file.outputStream().use { doc.writeTo(it) }
                listener.onSuccess(SuccessResponse(file))
            } catch (e: Exception) {
                listener.onFailure(FailureResponse(e))
            } finally {
                doc.close()
                listener.onFinishPDFGeneration()
            }
        }
    }
}
