/*
 * Composes the upload area of a question and the rows of its source sheet. AddUploadFieldContent
 * picks one of three states from loading and media. While the area is empty, a tap opens the sheet
 * through showBottomSheet or launches a permission request. ImageSelectionSheetContent closes the
 * sheet with show(false), then reports the chosen row index. Removing media calls the activity's
 * removeFile and then clears the caller's state through onMediaDeleted(null).
 */
package ir.prirerex.dopamine.activities.program

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.models.Media

/**
 * Inside the upload card: a spinner while uploading, the uploaded media with a remove button, or
 * a tap target that asks for the next missing permission and, once all are granted, opens the sheet.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun AddUploadFieldContent(
    loading: Boolean,
    media: Media?,
    cameraPermission: PermissionState,
    storagePermission: PermissionState,
    context: ProgramRequestActivity,
    showBottomSheet: (Boolean) -> Unit,
    hasPermission: MutableState<Boolean>,
    onMediaDeleted: (Media?) -> Unit,
    type: String,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(enabled = !loading && media == null) {
                // Camera permission is asked for first, and storage only once camera is granted.
                // The sheet opens only when the caller's hasPermission state is true, not from the
                // two PermissionStates directly.
                when {
                    hasPermission.value -> showBottomSheet(true)
                    !cameraPermission.hasPermission -> cameraPermission.launchPermissionRequest()
                    else -> storagePermission.launchPermissionRequest()
                }
            },
        contentAlignment = Alignment.Center
    ) {
        // loading is checked before media, so the spinner shows even if media is already set.
        when {
            loading -> CircularProgressIndicator()
            media == null -> Text(
                text = if (type == "image/*") "افزودن تصویر" else "افزودن فایل",
                style = MaterialTheme.typography.bodyLarge.copy(color = Color(0xFF878787))
            )
            else -> Row(Modifier.fillMaxWidth().padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
                if (type == "image/*" || media.mimeType?.startsWith("image") == true) {
                    // Uses the thumbnail when there is one, otherwise the media itself.
                    Image(rememberAsyncImagePainter((media.thumbnail ?: media).absolutePath), "", Modifier.size(80.dp))
                } else {
                    // Only the last path segment is shown: a/b/c.pdf shows c.pdf, and a null path
                    // shows nothing.
                    Text(text = media.path?.substringAfterLast('/') ?: "", color = Color(0xFF323232))
                }
                // The weighted spacer pushes the remove button to the far end of the row.
                Spacer(Modifier.weight(1f))
                TextButton(onClick = {
                    context.removeFile(media)
                    onMediaDeleted(null)
                }) { Text(text = stringResource(R.string.remove)) }
            }
        }
    }
}

/**
 * Items of the upload sheet; the index is what onItemSelected receives (0 camera, 1 picker).
 */
@Composable
fun ImageSelectionSheetContent(onItemSelected: (Int) -> Unit, show: (Boolean) -> Unit, fileType: String) {
    listOf("دوربین", if (fileType == "image/*") "گالری" else "انتخاب فایل").forEachIndexed { index, item ->
        Text(
            text = item,
            style = MaterialTheme.typography.bodyLarge.copy(color = Color(0xFF323232)),
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // The sheet is hidden before the handler runs, so a handler that launches the
                    // camera or picker starts with the sheet already closed.
                    show(false)
                    onItemSelected(index)
                }
                .padding(20.dp)
        )
    }
}
