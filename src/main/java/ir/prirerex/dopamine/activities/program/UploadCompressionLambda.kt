/*
 * Supplies the compression constraints for an upload as a function object passed to Compressor:
 * the target resolution from the constructor, JPEG at quality 80, and a size limit of 2,097,152
 * bytes.
 */
package ir.prirerex.dopamine.activities.program

import android.graphics.Bitmap

import id.zelory.compressor.constraint.Compression
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.quality
import id.zelory.compressor.constraint.resolution
import id.zelory.compressor.constraint.size

class UploadCompressionLambda(private val newWidth: Int, private val newHeight: Int) :
    (Compression) -> Unit {
    override operator fun invoke(compression: Compression) {
        compression.apply {
            resolution(newWidth, newHeight)
            quality(80)
            format(Bitmap.CompressFormat.JPEG)
            size(2_097_152) // 2 MB
        }
    }
}
