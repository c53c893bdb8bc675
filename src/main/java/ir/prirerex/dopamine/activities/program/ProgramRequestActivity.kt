/*
 * Runs a questionnaire that requests a program: it fetches the questions for the program type
 * given in the intent, shows them one at a time in Compose, validates each answer, uploads any
 * chosen picture or file, and posts all answers back to the server. Control starts in onCreate,
 * which sets up the view and calls requestDetails; the response goes to RequestDetailsCallback,
 * and act later puts a NavHost into the binding's ComposeView. The shared state is index,
 * questions and answers, which QuestionScreen and requestSend read. Uploads go through
 * startUploadFile, which copies the content into the cache directory, checks its size and then
 * launches UploadFileTask.
 */
package ir.prirerex.dopamine.activities.program

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.afollestad.materialdialogs.MaterialDialog
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.components.Route
import ir.prirerex.dopamine.databinding.ActivityProgramRequestBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.models.Media
import ir.prirerex.dopamine.models.ProgramRequestQuestion
import ir.prirerex.dopamine.models.ProgramRequestQuestionOption
import ir.prirerex.dopamine.ui.theme.Theme
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class ProgramRequestActivity : AppCompatActivity() {

    private lateinit var binding: ActivityProgramRequestBinding
    /**
     * Position of the question QuestionScreen shows; it must be a valid index into the list passed
     * there, or questions[index] throws.
     */
    var index = 0
    /**
     * Stays null until act composes its content; act creates the controller during composition and
     * stores it here.
     */
    var navController: NavHostController? = null

    /**
     * One answer per question. Which fields are filled depends on the question's inputs, and
     * requestSend turns each field into a JSON key.
     */
    data class Answer(
        val questionId: Int,
        val text: String?,
        val number: Int?,
        val option: ProgramRequestQuestionOption?,
        val picture: Media?,
        val file: Media?,
    )

    /**
     * Read by requestSend, which writes one JSON object per entry in list order before sorting.
     */
    var answers = arrayListOf<Answer>()
    /**
     * Questions whose shouldShow is false are still sent by requestSend, from their stored
     * previous answers.
     */
    val questions = arrayListOf<ProgramRequestQuestion>()

    /**
     * Start destination of the NavHost built in act. The top bar helper returns a composable that
     * is called at once with ().
     */
    @Composable
    fun ProgramConfirmationScreen() {
        Theme {
            Scaffold(
                topBar = { ProgramConfirmationTopBar(this)() },
                content = { ProgramConfirmationContent(this) },
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated before the locale is set, and setContentView only comes
        // afterwards.
        binding = ActivityProgramRequestBinding.inflate(layoutInflater)
        LocaleManager.setActivityLocale(this)
        // Pads the root content view by the system bar insets, so views laid out edge to edge do
        // not sit under the status or navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)!!) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            // Returns the insets unconsumed, so child views still receive them.
            insets
        }
        setContentView(binding.root)
        enableEdgeToEdge()
        window.statusBarColor = android.graphics.Color.WHITE
        // The screen stays empty of questions until the details request completes and its callback
        // runs.
        requestDetails()
    }

    private fun requestDetails() {
        val dialog = LoadingDialog(this)
        // Builds the URL from the base URL resource and the "type" extra; a missing extra puts the
        // text null into the path through the string template.
        val api = "${getString(R.string.url)}/api/user/program/request/${intent.getStringExtra("type")}/details"
        val request = AuthRequest(this, api)
        // The loading dialog and this activity both go to the callback, which handles the
        // response.
        request.setOnRequestCallback(RequestDetailsCallback(dialog, this))
        request.start()
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun QuestionScreen(questions: ArrayList<ProgramRequestQuestion>) {
        // Throws IndexOutOfBoundsException when index is outside the list.
        val question = questions[index]
        val sheetState = rememberModalBottomSheetState()
        // Each remembered holder survives recomposition. Holders are handed to the bars by
        // reference, so a change made in the bottom bar is seen by the content.
        var showBottomSheet = remember { mutableStateOf(false) }
        var uploadedFile = remember { mutableStateOf<Media?>(null) }
        var uploadedPicture = remember { mutableStateOf<Media?>(null) }
        var loading = remember { mutableStateOf(false) }
        var selectedNumber = remember { mutableStateOf<Int?>(null) }
        var selectedText = remember { mutableStateOf<String?>(null) }
        // A plain Ref, not Compose state: writing to it triggers no recomposition, but the bottom
        // bar and the content share the same holder and read the latest value.
        val selectedOption = remember { Ref.ObjectRef<ProgramRequestQuestionOption?>() }
        var imageUri = remember { mutableStateOf<Uri?>(null) }
        val context = LocalContext.current
        val uploadFileType = remember { Ref.ObjectRef<String>().apply { element = "*/*" } }

        // Prefill the inputs with the previous answer
        question.lastAnswer?.let {
            // For a previous answer "42", the number becomes 42 and the text "42"; for "abc", the
            // number becomes null and the text stays "abc".
            selectedNumber.value = it.toIntOrNull()
            selectedText.value = it
        }

        // TakePicture writes the photo into the uri passed at launch and reports only success or
        // failure, so the uri is kept in imageUri.
        val cameraLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.TakePicture()
        ) { success: Boolean ->
            if (success) {
                // The !! relies on imageUri having been set before the camera launcher was
                // started.
                val uri = imageUri.value!!
                startUploadFile(
                    context,
                    uri,
                    onPictureChanged = {
                        uploadedPicture.value = it
                    },
                    onFileChanged = {
                        uploadedFile.value = it
                    },
                    onLoadingChanged = {
                        loading.value = it
                    }
                )
            }
        }

        // GetContent returns null when the user cancels, which ends the callback without
        // uploading.
        val fileLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.GetContent()
        ) { uri: Uri? ->
            uri ?: return@rememberLauncherForActivityResult
            startUploadFile(
                context,
                uri,
                onPictureChanged = {
                    uploadedPicture.value = it
                },
                onFileChanged = {
                    uploadedFile.value = it
                },
                onLoadingChanged = {
                    loading.value = it
                }
            )
        }

        // The bar and content helpers return composables; the content one is called with the
        // Scaffold's padding values.
        Theme {
            Scaffold(
                topBar = { QuestionTopBar(this) },
                bottomBar = {
                    QuestionBottomBar(
                        activity = this,
                        question = question,
                        sheetState = sheetState,
                        uploadFileType = uploadFileType,
                        showBottomSheet = showBottomSheet,
                        context = context,
                        imageUri = imageUri,
                        questions = questions,
                        loading = loading,
                        uploadedFile = uploadedFile,
                        uploadedPicture = uploadedPicture,
                        number = selectedNumber,
                        text = selectedText,
                        option = selectedOption,
                        cameraLauncher = cameraLauncher,
                        fileLauncher = fileLauncher,
                    )()
                },
                content = {
                    QuestionContent(
                        question = question,
                        activity = this,
                        questions = questions,
                        loading = loading,
                        uploadedPicture = uploadedPicture,
                        uploadedFile = uploadedFile,
                        number = selectedNumber,
                        text = selectedText,
                        option = selectedOption,
                        showBottomSheet = showBottomSheet,
                        uploadFileType = uploadFileType,
                    )(it)
                },
            )
        }
    }

    private fun startUploadFile(
        context: Context,
        uri: Uri,
        onPictureChanged: (Media) -> Unit,
        onFileChanged: (Media) -> Unit,
        onLoadingChanged: (Boolean) -> Unit,
    ) {
        var uploadFileType = context.contentResolver.getType(uri)
        if (uploadFileType == null) {
            uploadFileType = if (isImageFileByExtension(context, uri)) {
                "image/*"
            } else {
                "*/*"
            }
        }

        // Copies the content into the cache so its length can be read and the file uploaded.
        val file = getFileFromUri(contentResolver, uri)
        if (file == null) {
            Toast.makeText(this, "خطا! فایل یافت نشد.", Toast.LENGTH_SHORT).show()
            return
        }

        // 10 * 1024 * 1024 = 10,485,760 bytes. Because the test is >=, a file of exactly that
        // length is refused along with any larger one.
        val tenMbInBytes = 10 * 1024 * 1024
        if (file.length() >= tenMbInBytes) {
            Toast.makeText(this, "خطا! حجم فایل بیش از 10 مگابایت است.", Toast.LENGTH_SHORT).show()
            return
        }

        // The upload runs as a coroutine tied to this activity's lifecycle; UploadFileTask gets
        // the resolved type, the copied file and the three callbacks that update the caller's
        // state.
        lifecycleScope.launch(
            block = UploadFileTask(
                uploadFileType,
                file,
                context,
                onLoadingChanged,
                this,
                onPictureChanged,
                onFileChanged,
            )
        )
    }

    /**
     * Checks each input of the question in order. The first failing check shows a toast and
     * returns false; a question with no inputs, or whose inputs all pass, returns true.
     */
    fun validateInputs(
        question: ProgramRequestQuestion,
        selectedText: String?,
        selectedNumber: Int?,
        uploadedPicture: Media?,
        uploadedFile: Media?,
        selectedOption: ProgramRequestQuestionOption?,
    ): Boolean {
        for (input in question.inputs) {
            if (input.required && input.inputType == "option") {
                // A required option input only blocks when the question has options to choose
                // from.
                if (question.options.size > 0) {
                    if (selectedOption == null) {
                        Toast.makeText(this, getString(R.string.please_enter_input), Toast.LENGTH_SHORT).show()
                        return false
                    }
                }
            }

            if (input.required && input.inputType == "upload_picture") {
                if (uploadedPicture == null) {
                    Toast.makeText(this, getString(R.string.please_enter_input), Toast.LENGTH_SHORT).show()
                    return false
                }
            }

            if (input.required && input.inputType == "upload_file") {
                if (uploadedFile == null) {
                    Toast.makeText(this, getString(R.string.please_enter_input), Toast.LENGTH_SHORT).show()
                    return false
                }
            }

            // The required check for numbers comes first, so the range checks below only see
            // non-null values.
            if (input.required && input.inputType == "number" && selectedNumber == null) {
                Toast.makeText(this, getString(R.string.please_enter_input), Toast.LENGTH_SHORT).show()
                return false
            }

            // Bounds are inclusive. With min 1 and max 10, the values 1 and 10 pass, while 0 and
            // 11 fail.
            if (input.inputType == "number" && selectedNumber != null) {
                if (input.min != null && selectedNumber < input.min) {
                    Toast.makeText(this, "عدد ورودی نباید کمتر از ${input.min} باشد.", Toast.LENGTH_SHORT).show()
                    return false
                }
                if (input.max != null && selectedNumber > input.max) {
                    Toast.makeText(this, "عدد ورودی نباید بیشتر از ${input.max} باشد.", Toast.LENGTH_SHORT).show()
                    Toast.makeText(this, getString(R.string.please_enter_input), Toast.LENGTH_SHORT).show()
                    return false
                }
            }

            if (input.required && input.inputType == "text" && selectedText == null) {
                Toast.makeText(this, getString(R.string.please_enter_input), Toast.LENGTH_SHORT).show()
                return false
            }

            // Because a required input with null text has already returned above, this is reached
            // with non-null text, or for an optional input whose text may still be null.
            if (input.inputType == "text" && (input.required && selectedText != null || !input.required)) {
                // Bounds apply to the character count. With min 3, "ab" fails; an empty string is
                // not null, so it passes the required check but fails any min of 1 or more.
                if (input.min != null && selectedText != null && selectedText.length < input.min) {
                    Toast.makeText(this, "طول ورودی نباید کمتر از ${input.min} کاراکتر باشد.", Toast.LENGTH_SHORT).show()
                    Toast.makeText(this, getString(R.string.please_enter_input), Toast.LENGTH_SHORT).show()
                    return false
                }
                if (input.max != null && selectedText != null && selectedText.length > input.max) {
                    Toast.makeText(this, "طول ورودی نباید بیشتر از ${input.max} کاراکتر باشد.", Toast.LENGTH_SHORT).show()
                    Toast.makeText(this, getString(R.string.please_enter_input), Toast.LENGTH_SHORT).show()
                    return false
                }
            }
        }

        return true
    }

    @OptIn(ExperimentalPermissionsApi::class)
    @Composable
    fun AddUploadField(
        loading: Boolean,
        media: Media?,
        onMediaDeleted: (Media?) -> Unit,
        type: String,
        showBottomSheet: (Boolean) -> Unit,
    ) {
        // Both permission states come from Accompanist and update this composable when the user
        // grants or denies them.
        val cameraPermission = rememberPermissionState(
            android.Manifest.permission.CAMERA
        )
        val storagePermission = rememberPermissionState(
            android.Manifest.permission.READ_EXTERNAL_STORAGE
        )

        val hasPermission = remember { mutableStateOf(false) }
        // Recomputed on every composition. The camera permission is always needed; the storage
        // permission is only needed below Android 13 (TIRAMISU), where the code still checks it.
        hasPermission.value = cameraPermission.hasPermission && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || storagePermission.hasPermission)

        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp),
            colors = CardDefaults.cardColors(containerColor = Color(0xFFF5F5F5)),
            border = BorderStroke(1.dp, Color(0xFF878787)),

            ) {
            // Everything inside the card, including the permission handling, is done by
            // AddUploadFieldContent; this function only builds the frame.
            AddUploadFieldContent(
                loading = loading,
                media = media,
                cameraPermission = cameraPermission,
                storagePermission = storagePermission,
                context = this@ProgramRequestActivity,
                showBottomSheet = showBottomSheet,
                hasPermission = hasPermission,
                onMediaDeleted = onMediaDeleted,
                type = type,
            )
        }
    }

    /**
     * Builds one JSON array from the collected answers and from the hidden questions, sorts it by
     * question_id and sends it as the single "data" parameter.
     */
    fun requestSend() {
        val dialog = LoadingDialog(this)
        val array = JSONArray()
        for (answer in answers) {
            val obj = JSONObject()
            obj.put("question_id", answer.questionId)
            // Nullable values go through JSONObject.put(String, Object), which removes the key
            // when the value is null. An answer with only a number therefore has no "text",
            // "option_id", "picture_id" or "file_id" key.
            obj.put("text", answer.text)
            obj.put("number", answer.number)
            obj.put("option_id", answer.option?.id)
            obj.put("picture_id", answer.picture?.id)
            obj.put("file_id", answer.file?.id)
            array.put(obj)
        }

        // Questions that were not shown still send their previous answers
        for (question in questions.filter { !it.shouldShow }) {
            val obj = JSONObject()
            obj.put("question_id", question.id)
            // The previous text is sent only when it parses as an integer. For example, "70" is
            // sent and "abc" is left out.
            if (question.lastAnswer?.toIntOrNull() != null) {
                obj.put("text", question.lastAnswer)
            }
            question.lastPictureId?.let {
                obj.put("picture_id", it)
            }
            question.lastFileId?.let {
                obj.put("file_id", it)
            }
            array.put(obj)
        }

        // Sorted in ascending order of question_id. Answers for ids 5 and 2 plus a hidden question
        // 3 end up in the order 2, 3, 5. sortedWith is stable, so two objects with the same id
        // keep their relative order.
        val sortedArray = JSONArray(
            (0 until array.length()).map { array.getJSONObject(it) }.sortedWith { o1, o2 ->
                (o1.getInt("question_id")).compareTo(o2.getInt("question_id"))
            }
        )

        val api = "${getString(R.string.url)}/api/user/program/request/${intent.getStringExtra("type")}/send"
        val parameters = mapOf("data" to sortedArray.toString())
        val request = AuthRequest(this, api, parameters)
        request.setOnRequestCallback(RequestSendCallback(dialog, this))
        request.start()
    }

    /**
     * Asks the server to delete an uploaded media item by its id; RemoveFileCallback receives the
     * same Media to act on the response.
     */
    fun removeFile(media: Media) {
        val request = AuthRequest(
            this,
            url = getString(R.string.url) + "/api/user/program/request/diet/delete-file",
            params = mapOf(
                "media_id" to media.id.toString(),
            ),
        )
        // The result is handled only in the callback; this method returns as soon as the request
        // has started.
        request.setOnRequestCallback(RemoveFileCallback(media))
        request.start()
    }

    @Composable
    fun SelectableList(
        items: ArrayList<ProgramRequestQuestionOption>,
        selectedItem: ProgramRequestQuestionOption?,
        onItemSelected: (ProgramRequestQuestionOption) -> Unit,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Seeded once from selectedItem. Because remember has no key, a later change to the
            // selectedItem argument does not reset it.
            val selectedItemId = remember { mutableStateOf(selectedItem?.id) }
            for (item in items) {
                val itemId = item.id
                // Rebuilt only when the item or the callback changes, so recompositions reuse the
                // same click handler.
                val onClick = remember(item, onItemSelected) {
                    SelectOptionAction(
                        onItemSelected = onItemSelected,
                        item = item,
                        selectedItemId = selectedItemId,
                    )
                }
                // The whole row is the click target and carries the selected state; the radio
                // button below has a null onClick, so it only shows that state.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .selectable(
                            selected = (selectedItemId.value == itemId),
                            onClick = onClick
                        )
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        modifier = Modifier
                            .padding(vertical = 15.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        RadioButton(
                            selected = (selectedItemId.value == item.id),
                            onClick = null
                        )
                        Text(
                            text = item.option,
                            style = MaterialTheme.typography.bodyLarge.copy(color = Color(0xFF323232)),
                            modifier = Modifier.padding(start = 16.dp),
                        )
                    }
                }
                // Draws a divider between items but not after the last. With three items, dividers
                // follow the first and the second.
                if (items.indexOf(item) != items.size - 1) {
                    Divider()
                }
            }
        }
    }

    private fun getFilePathFromUri(uri: Uri): File? {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = contentResolver.query(uri, projection, null, null, null)
        return cursor?.use {
            if (it.moveToFirst()) {
                val columnIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                val path = it.getString(columnIndex)
                File(path)
            } else {
                null
            }
        }
    }

    override fun onBackPressed() {
        // Asks for confirmation before leaving: only the positive button calls the default back
        // handling, and the negative one just closes the dialog.
        MaterialDialog(this)
            .title(R.string.exit)
            .message(text = getString(R.string.exit_confirmation))
            .positiveButton { super.onBackPressed() }
            .negativeButton { }
            .positiveButton(R.string.apply)
            .negativeButton(R.string.cancel)
            .show()
    }

    // Copies the content behind the uri into a file in the cache directory
    private fun getFileFromUri(contentResolver: ContentResolver, uri: Uri): File? {
        // The handles are declared outside the try so the finally block can close whichever ones
        // were opened.
        var fileDescriptor: ParcelFileDescriptor? = null
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        var file: File? = null

        try {
            fileDescriptor = contentResolver.openFileDescriptor(uri, "r", null)
            // A null descriptor makes this constructor throw, which the catch turns into a null
            // result.
            inputStream = FileInputStream(fileDescriptor?.fileDescriptor)
            // Named after the current time in milliseconds, inside the app's cache directory.
            file = File(cacheDir, "${System.currentTimeMillis()}")
            outputStream = FileOutputStream(file)
            inputStream.copyTo(outputStream)
            outputStream.close()
            inputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
            file?.delete()
            // Any failure deletes a partly written copy and returns null, and the caller shows a
            // toast for that case.
            file = null
        } finally {
            // The streams may already be closed by the try block; closing them again here makes
            // sure they are released after an exception.
            try {
                outputStream?.close()
                inputStream?.close()
                fileDescriptor?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return file
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun ImageSelectionBottomSheet(
        sheetState: SheetState,
        fileType: String,
        showBottomSheet: Boolean,
        show: (Boolean) -> Unit,
        onItemSelected: (Int) -> Unit,
    ) {
        // Nothing is composed while the flag is false, so the sheet leaves the screen once
        // show(false) has run.
        if (showBottomSheet) {
            ModalBottomSheet(
                onDismissRequest = remember(show) { {
                    show(false)
                } },
                modifier = Modifier
                    .navigationBarsPadding(),
                sheetState = sheetState,
                containerColor = Color.White
            ) {
                ImageSelectionSheetContent(onItemSelected, show, fileType)
            }
        }
    }

    fun act() {
        // Replaces the ComposeView's content with a navigation graph that starts at the
        // confirmation screen; the destinations come from ActNavGraph, which receives this
        // activity.
        binding.composeView.setContent {
            navController = rememberNavController()
            NavHost(navController!!, Route.ProgramConfirmationScreen.path, builder = ActNavGraph(this))
        }
    }

    /**
     * Inserts a new image row into shared MediaStore storage, named IMG_ followed by the current
     * milliseconds and .jpg, and returns its uri so TakePicture can write the photo into it.
     */
    fun createImageUri(context: Context): Uri {
        val resolver = context.contentResolver
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}.jpg")
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
        }
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)!!
    }

    private fun isImageFileByExtension(context: Context, uri: Uri): Boolean {
        // Reads the extension from the uri text. For example, a uri ending in "photo.JPG" gives
        // "JPG", which is lowercased to "jpg" and matches.
        val extension = MimeTypeMap.getFileExtensionFromUrl(
            uri.toString()
        )
        val validExtensions = listOf("jpg", "jpeg", "png", "gif", "bmp", "webp")
        // A missing extension is never in the list, so a uri without one counts as not an image.
        // The comparison ignores case.
        return extension?.lowercase() in validExtensions
    }
}
