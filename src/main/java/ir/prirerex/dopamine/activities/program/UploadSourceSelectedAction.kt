package ir.prirerex.dopamine.activities.program

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

/**
 * Item chosen in the upload sheet: 0 takes a photo into a new MediaStore entry, any other item
 * opens the picker for uploadFileType.
 */
internal class UploadSourceSelectedAction(
    private val fileLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val uploadFileType: Ref.ObjectRef<String>,
    private val activity: ProgramRequestActivity,
    private val context: Context,
    private val cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    private val imageUri: MutableState<Uri?>
) : Function1<Int, Unit> {
    override fun invoke(item: Int) {
        if (item == 0) {
            imageUri.value = activity.createImageUri(context)
            cameraLauncher.launch(imageUri.value!!)
        } else {
            fileLauncher.launch(uploadFileType.element)
        }
    }
}
