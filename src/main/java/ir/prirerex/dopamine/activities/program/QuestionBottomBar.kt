/*
 * Draws the bottom area of the question screen: an upload-source bottom sheet and, while that
 * sheet is closed, a row with back and next buttons. The caller owns all state and passes it in as
 * MutableState or Ref holders, which this composable shares with the click actions it builds. Each
 * composition recomputes the button label and visibility by comparing activity.index with
 * questions.size. The sheet flag controls both the sheet and whether the button row is drawn, and
 * the loading flag disables both buttons.
 */
package ir.prirerex.dopamine.activities.program

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.models.Media
import ir.prirerex.dopamine.models.ProgramRequestQuestion
import ir.prirerex.dopamine.models.ProgramRequestQuestionOption
import kotlin.jvm.internal.Ref

@OptIn(ExperimentalMaterial3Api::class)
internal class QuestionBottomBar(
    private val activity: ProgramRequestActivity,
    private val sheetState: SheetState,
    private val uploadFileType: Ref.ObjectRef<String>,
    private val showBottomSheet: MutableState<Boolean>,
    private val fileLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val context: Context,
    private val cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    private val imageUri: MutableState<Uri?>,
    private val questions: ArrayList<ProgramRequestQuestion>,
    private val loading: MutableState<Boolean>,
    private val option: Ref.ObjectRef<ProgramRequestQuestionOption?>,
    private val uploadedFile: MutableState<Media?>,
    private val uploadedPicture: MutableState<Media?>,
    private val text: MutableState<String?>,
    private val number: MutableState<Int?>,
    private val question: ProgramRequestQuestion
) {
    /**
     * The operator form lets a built instance be called like a composable function, as bar().
     */
    @Composable
    operator fun invoke() {
        Box(contentAlignment = Alignment.TopStart) {
            // The sheet reads the flag through a getter and writes it back through the lambda.
            // uploadFileType.element is read once per composition, and because a Ref is a plain
            // holder, changing it does not recompose this screen by itself.
            activity.ImageSelectionBottomSheet(
                sheetState,
                uploadFileType.element,
                readShowBottomSheet(showBottomSheet),
                { writeShowBottomSheet(showBottomSheet, it) },
                UploadSourceSelectedAction(
                    fileLauncher,
                    uploadFileType,
                    activity,
                    context,
                    cameraLauncher,
                    imageUri
                )
            )

            // Reading the flag here subscribes this composable to it, so opening the sheet removes
            // the button row and closing it brings the row back.
            if (!readShowBottomSheet(showBottomSheet)) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .navigationBarsPadding(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // These remembered initial values are overwritten on every composition by the
                    // when block below. They only survive when the index matches no branch, such
                    // as a negative index or one at or past questions.size.
                    val buttonText = remember { mutableIntStateOf(R.string.next) }
                    val isNextButtonVisible = remember { mutableStateOf(true) }
                    val isBackButtonVisible = remember { mutableStateOf(true) }

                    // The last question shows "finish"; the first question hides the back button.
                    when {
                        // This branch is checked first, so with five questions index 4 shows
                        // finish, index 2 falls to the next branch, and index 0 hides back. With a
                        // single question, index 0 matches here, so finish shows and back stays
                        // visible.
                        activity.index == questions.size - 1 -> {
                            setButtonText(buttonText, R.string.finish)
                            setBackVisible(isBackButtonVisible, true)
                            setNextVisible(isNextButtonVisible, true)
                        }

                        activity.index > 0 && activity.index < questions.size - 1 -> {
                            setButtonText(buttonText, R.string.next)
                            setBackVisible(isBackButtonVisible, true)
                            setNextVisible(isNextButtonVisible, true)
                        }

                        activity.index == 0 -> {
                            setButtonText(buttonText, R.string.next)
                            setBackVisible(isBackButtonVisible, false)
                            setNextVisible(isNextButtonVisible, true)
                        }
                    }
                    // An alpha of zero hides the back button but keeps its slot in the layout, so
                    // SpaceBetween still pushes the next button to the far edge. The action
                    // receives the same visibility holder and the answer holders.
                    Button(
                        onClick = PreviousQuestionAction(
                            activity,
                            isBackButtonVisible,
                            loading,
                            option,
                            uploadedFile,
                            uploadedPicture,
                            text,
                            number
                        ),
                        modifier = Modifier
                            .padding(10.dp)
                            .alpha(if (isBackVisible(isBackButtonVisible)) 1.0f else 0.0f),
                        enabled = !readLoading(loading),
                        content = BackButtonContent.label
                    )
                    // This action receives the same buttonText holder that the composable writes,
                    // along with the answer holders and the loading flag that gates both buttons.
                    Button(
                        onClick = NextQuestionAction(
                            activity,
                            questions,
                            question,
                            option,
                            buttonText,
                            text,
                            number,
                            uploadedPicture,
                            uploadedFile,
                            loading
                        ),
                        modifier = Modifier
                            .padding(10.dp)
                            .alpha(if (isNextVisible(isNextButtonVisible)) 1.0f else 0.0f),
                        enabled = !readLoading(loading),
                        content = {
                            Text(text = stringResource(readButtonText(buttonText)))
                        }
                    )
                }
            }
        }
    }

    /**
     * These are thin read and write wrappers over the state holders. Reads made during composition
     * register the composable for recomposition when the value changes.
     */
    companion object {

        @JvmStatic
        private fun readShowBottomSheet(mutableState: MutableState<Boolean>): Boolean {
            return mutableState.value
        }

        @JvmStatic
        private fun writeShowBottomSheet(mutableState: MutableState<Boolean>, value: Boolean) {
            mutableState.value = value
        }

        @JvmStatic
        private fun readLoading(mutableState: MutableState<Boolean>): Boolean {
            return mutableState.value
        }

        @JvmStatic
        private fun readButtonText(mutableState: MutableIntState): Int {
            return mutableState.intValue
        }

        @JvmStatic
        private fun setButtonText(mutableState: MutableIntState, value: Int) {
            mutableState.intValue = value
        }

        @JvmStatic
        private fun isBackVisible(mutableState: MutableState<Boolean>): Boolean {
            return mutableState.value
        }

        @JvmStatic
        private fun setBackVisible(mutableState: MutableState<Boolean>, value: Boolean) {
            mutableState.value = value
        }

        @JvmStatic
        private fun isNextVisible(mutableState: MutableState<Boolean>): Boolean {
            return mutableState.value
        }

        @JvmStatic
        private fun setNextVisible(mutableState: MutableState<Boolean>, value: Boolean) {
            mutableState.value = value
        }
    }
}
