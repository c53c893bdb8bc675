/*
 * Callback that stores a newly chosen Media in whichever of two upload slots is already in use.
 */
package ir.prirerex.dopamine.activities.program

import androidx.compose.runtime.MutableState
import ir.prirerex.dopamine.models.Media

internal class ReplaceUploadedMediaAction(
    private val uploadedFile: MutableState<Media?>,
    private val uploadedPicture: MutableState<Media?>
) : Function1<Media?, Unit> {
    // Replaces the uploaded file if there is one, otherwise the uploaded picture.
    override fun invoke(media: Media?) {
        // The file slot wins when both slots are set, and when neither is set the media goes to
        // the picture slot. Passing null clears the file if there is one, otherwise the picture.
        if (readUploadedFile(uploadedFile) != null) {
            writeUploadedFile(uploadedFile, media)
        } else {
            writeUploadedPicture(uploadedPicture, media)
        }
    }

    companion object {
        @JvmStatic
        private fun readUploadedFile(mutableState: MutableState<Media?>): Media? {
            return mutableState.value
        }

        @JvmStatic
        private fun writeUploadedFile(mutableState: MutableState<Media?>, value: Media?) {
            mutableState.value = value
        }

        @JvmStatic
        private fun writeUploadedPicture(mutableState: MutableState<Media?>, value: Media?) {
            mutableState.value = value
        }
    }
}
