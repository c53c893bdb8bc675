/*
 * Uploads a chosen file for the current program request type and hands the resulting media back
 * through callbacks. Images are first resized and recompressed, while other files go up unchanged.
 * The loading callback is switched on only after compression and is switched off again on every
 * exit path, including an exception. The returned media goes to the picture or file callback
 * depending on the MIME type.
 */
package ir.prirerex.dopamine.activities.program

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.Toast

import id.zelory.compressor.Compressor

import io.ktor.client.call.body
import io.ktor.http.isSuccess

import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.helpers.AuthUploadRequest
import ir.prirerex.dopamine.models.Media

import java.io.File

import org.json.JSONObject

suspend fun ProgramRequestActivity.startUploadFile(
    mimeType: String,
    eFile: File,
    context: Context,
    onLoadingChanged: (Boolean) -> Unit,
    onPictureChanged: (Media) -> Unit,
    onFileChanged: (Media) -> Unit
) {
    val file = if (!mimeType.startsWith("image/")) eFile
    else {
        val bitmapOptions = BitmapFactory.Options()

        // Only the image dimensions are read, without allocating pixels, so outHeight and outWidth
        // are filled cheaply.
        bitmapOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(eFile.absolutePath, bitmapOptions)
        val imageHeight = bitmapOptions.outHeight
        val imageWidth = bitmapOptions.outWidth
        var newHeight = imageHeight
        var newWidth = imageWidth

        // Scale the longer side down to 2000 px, keeping the aspect ratio
        if ((newHeight >= newWidth || newWidth > 2000)
            && (newWidth >= newHeight || newHeight > 2000)
        ) {
            // For example, 4000x3000 gives newHeight = 3000/4000*2000 = 1500 and newWidth = 2000,
            // and a 1500x3000 image takes the else branch and becomes 1000x2000.
            if (newWidth > newHeight) {
                newHeight = (newHeight / newWidth.toDouble() * 2000).toInt()
                newWidth = 2000
            } else {
                newWidth = (newWidth / newHeight.toDouble() * 2000).toInt()
                newHeight = 2000
            }
        }

        // Compress returns the new file, which becomes file and is what gets uploaded.
        Compressor.compress(
            context,
            eFile,
            compressionPatch = UploadCompressionLambda(newWidth, newHeight)
        )
    }

    onLoadingChanged(true)

    val authUploadRequest = AuthUploadRequest(
        this,
        getString(R.string.url) + "/api/user/program/request/${intent.getStringExtra("type")}/upload",
        file
    )

    try {
        val response = authUploadRequest.start()

        if (response != null) {
            if (response.status.isSuccess()) {
                val parsedBody =
                    JSONObject(response.call.body<String>())

                // Media is delivered only when success is true, and a present message is shown
                // either way.
                if (parsedBody.getBoolean("success")) {
                    if (mimeType.startsWith("image"))
                        onPictureChanged(Media.fromJson(parsedBody.getJSONObject("media")))
                    else onFileChanged(Media.fromJson(parsedBody.getJSONObject("media")))
                }

                if (parsedBody.has("message"))
                    Toast.makeText(this, parsedBody.getString("message"), Toast.LENGTH_SHORT)
                        .show()

                onLoadingChanged(false)
            } else {
                Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show()
                onLoadingChanged(false)
            }
        } else {
            onLoadingChanged(false)
        }
    } catch (exc: Exception) {
        onLoadingChanged(false)
        exc.printStackTrace()
        Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show()
    }
}
