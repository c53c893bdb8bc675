/*
 * Lays out one form question as a scrolling column. The column holds a header row with the title
 * and a position counter, then the description and an option list when the question has options.
 * Next come at most one field per input type, in the fixed order number, text, picture upload and
 * file upload, and last the question's own picture. Every edit goes straight into the holders
 * passed in, through SetOptionAction, SetNumberAction, a text lambda, a picture setter and
 * ReplaceUploadedMediaAction. Each upload block writes uploadFileType just before its field, and
 * UploadSourceSelectedAction reads the value last written there when it opens the picker.
 */
package ir.prirerex.dopamine.activities.program

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import coil.compose.rememberAsyncImagePainter

import ir.prirerex.dopamine.models.Media
import ir.prirerex.dopamine.models.ProgramRequestQuestion
import ir.prirerex.dopamine.models.ProgramRequestQuestionOption

import kotlin.jvm.internal.Ref

/**
 * Renders one question of the program request form. All answer state is held by the caller and
 * passed in, so the same holders carry over from question to question.
 */
internal class QuestionContent(
    private val question: ProgramRequestQuestion,
    private val activity: ProgramRequestActivity,
    private val option: Ref.ObjectRef<ProgramRequestQuestionOption?>,
    private val questions: ArrayList<ProgramRequestQuestion>,
    private val number: MutableState<Int?>,
    private val text: MutableState<String?>,
    private val uploadFileType: Ref.ObjectRef<String>,
    private val loading: MutableState<Boolean>,
    private val uploadedPicture: MutableState<Media?>,
    private val showBottomSheet: MutableState<Boolean>,
    private val uploadedFile: MutableState<Media?>,
) {
    /**
     * The operator form lets a caller invoke an instance like a composable, passing the padding
     * that surrounds the content.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // The outer padding comes before the column's own 10 dp by 5 dp inset, so the two add up.
        Box(
            Modifier.padding(paddingValues),
        ) {
            // Vertical scrolling keeps long descriptions, several fields and the square picture
            // reachable on short screens.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(
                        horizontal = 10.dp,
                        vertical = 5.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // SpaceBetween pushes the title to the start of the row and the counter to its
                // end.
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = question.title,
                        style = MaterialTheme.typography.headlineMedium.copy(color = Color(0xFF323232))
                    )
                    Text(
                        text = "${activity.index + 1} / ${questions.size}",
                        style = MaterialTheme.typography.headlineSmall.copy(color = Color(0xFF323232))
                    )
                }
                Spacer(Modifier.padding(vertical = 5.dp))
                Text(
                    text = question.description,
                    style = MaterialTheme.typography.bodyMedium.copy(color = Color(0xFF696969))
                )
                Spacer(Modifier.padding(vertical = 10.dp))

                // Questions without options skip the selectable list entirely.
                if (question.options.size > 0) {
                    // option is a plain Ref, not Compose state, so assigning it does not by itself
                    // trigger recomposition.
                    activity.run { SelectableList(question.options, option.element, SetOptionAction(option)) }
                }

                // Only the first input of each type is rendered; further inputs of the same type
                // are ignored.
                val numberInput = question.inputs.firstOrNull { it.inputType == "number" }
                // The field text is derived from the stored Int rather than kept separately.
                // Typing "12a" or a lone "-" stores null through SetNumberAction and the field
                // shows empty, and "007" is redisplayed as "7".
                if (numberInput != null) {
                    TextField(
                        value = number.value?.toString() ?: "",
                        onValueChange = SetNumberAction(number),
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text(numberInput.hint) },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number
                        )
                    )
                    Spacer(Modifier.padding(vertical = 5.dp))
                }

                val textInput = question.inputs.firstOrNull { it.inputType == "text" }
                if (textInput != null) {
                    // Text is stored exactly as typed, and clearing the field stores an empty
                    // string, not null. A held null shows as empty.
                    TextField(
                        value = text.value ?: "",
                        onValueChange = { text.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text(textInput.hint) },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text
                        )
                    )
                    Spacer(Modifier.padding(vertical = 5.dp))
                }

                val pictureInput = question.inputs.firstOrNull { it.inputType == "upload_picture" }
                if (pictureInput != null) {
                    // This leading spacer is drawn even when the hint is empty, and it separates
                    // the upload block from the fields above.
                    Spacer(Modifier.padding(vertical = 5.dp))
                    // An empty hint skips both the label and its spacer.
                    if (pictureInput.hint.isNotEmpty()) {
                        Text(
                            text = pictureInput.hint,
                            style = MaterialTheme.typography.bodyMedium.copy(color = Color(0xFF48444E))
                        )
                        Spacer(Modifier.padding(vertical = 5.dp))
                    }
                    // Written during composition just before AddUploadField reads it, so this
                    // field is given the image type.
                    uploadFileType.element = "image/*"
                    activity.run  {
                        // The setter writes uploadedPicture directly, so whatever media this field
                        // reports goes to uploadedPicture only.
                        AddUploadField(
                            loading.value,
                            uploadedPicture.value,
                            { uploadedPicture.value = it },
                            uploadFileType.element,
                            ShowBottomSheetAction(showBottomSheet)
                        )
                    }
                }

                val fileInput = question.inputs.firstOrNull { it.inputType == "upload_file" }
                if (fileInput != null) {
                    Spacer(Modifier.padding(vertical = 5.dp))
                    if (fileInput.hint.isNotEmpty()) {
                        Text(
                            text = fileInput.hint,
                            style = MaterialTheme.typography.bodyMedium.copy(color = Color(0xFF48444E))
                        )
                        Spacer(Modifier.padding(vertical = 5.dp))
                    }
                    // Any MIME type is accepted here. When the question also has a picture input,
                    // this write comes after that one.
                    uploadFileType.element = "*/*"
                    activity.run {
                        // The field shows uploadedFile, or uploadedPicture when no file is set.
                        // ReplaceUploadedMediaAction writes back to that same shown slot: the file
                        // when one is present, otherwise the picture.
                        AddUploadField(
                            loading.value,
                            uploadedFile.value ?: uploadedPicture.value,
                            ReplaceUploadedMediaAction(uploadedFile, uploadedPicture),
                            uploadFileType.element,
                            ShowBottomSheetAction(showBottomSheet)
                        )
                    }
                }

                // Nothing is drawn below the inputs when the question has no picture.
                question.picture?.let {
                    // The painter is remembered per absolutePath and reloads only when the path
                    // changes.
                    val painter: Painter = rememberAsyncImagePainter(it.absolutePath)
                    // aspectRatio(1f) makes the image as tall as the column is wide, with 20 dp
                    // above it.
                    Image(
                        painter,
                        contentDescription = "",
                        modifier = Modifier
                            .padding(top = 20.dp)
                            .fillMaxWidth()
                            .aspectRatio(1f)
                    )
                }
            }
        }
    }
}
