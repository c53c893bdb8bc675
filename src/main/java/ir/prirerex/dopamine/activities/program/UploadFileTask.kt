/*
 * Adapts one upload call to a suspending function of CoroutineScope, the shape a coroutine body
 * takes, and holds every argument that call needs until it runs.
 */
package ir.prirerex.dopamine.activities.program

import android.content.Context
import ir.prirerex.dopamine.models.Media
import java.io.File
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine body of one upload, launched in the activity's lifecycleScope; see startUploadFile.
 */
class UploadFileTask(
    private val uploadFileType: String,
    private val file: File,
    private val context: Context,
    private val onLoadingChanged: (Boolean) -> Unit,
    private val activity: ProgramRequestActivity,
    private val onPictureChanged: (Media) -> Unit,
    private val onFileChanged: (Media) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The activity receives the call and the three callbacks pass through unchanged, so
        // startUploadFile decides when loading and the resulting media are reported.
        activity.startUploadFile(uploadFileType, file, context, onLoadingChanged, onPictureChanged, onFileChanged)
    }
}
