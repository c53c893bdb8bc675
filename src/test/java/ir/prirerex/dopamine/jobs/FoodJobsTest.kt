/*
 * Covers the food flows against the server AppTest starts, with one signed-in user per test.
 * Screens are built with Robolectric and chained through next. next takes the activity the
 * previous screen started, checks its class and sets it up with that same intent. Lists are read
 * through their adapters by rows and texts rather than from laid-out children. MaterialDialogs are
 * driven by pick and enter, and idle runs the main looper's queued work between steps. Some tests
 * reseed data by passing a block to AppTest.startServer.
 */
package ir.prirerex.dopamine.jobs

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.GridView
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import co.lujun.androidtagview.TagContainerLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.list.getRecyclerView
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import ir.prirerex.dopamine.AppTest
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.activities.AnalyzeDishActivity
import ir.prirerex.dopamine.activities.BarcodeScannerActivity
import ir.prirerex.dopamine.activities.MainActivity
import ir.prirerex.dopamine.activities.food.FoodAddActivity
import ir.prirerex.dopamine.activities.food.FoodCategoryListActivity
import ir.prirerex.dopamine.activities.food.FoodCategorySearchActivity
import ir.prirerex.dopamine.activities.food.FoodCompareActivity
import ir.prirerex.dopamine.activities.food.FoodCookingActivity
import ir.prirerex.dopamine.activities.food.FoodCustomAddActivity
import ir.prirerex.dopamine.activities.food.FoodSearchActivity
import ir.prirerex.dopamine.activities.order.diet.DietProgramActivity
import ir.prirerex.dopamine.activities.order.diet.DietProgramMealActivity
import ir.prirerex.dopamine.adapters.DiaryDayAdapter
import ir.prirerex.dopamine.adapters.FoodCategoryListRecyclerAdapter
import ir.prirerex.dopamine.components.DiaryFragmentFoodItem
import java.time.LocalDate
import lecho.lib.hellocharts.view.PieChartView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Food search, diary entries, categories, custom foods, barcode, compare, cooking, the day's analysis. */
@RunWith(RobolectricTestRunner::class)
class FoodJobsTest {
    /**
     * Each test starts the server and signs in, and the server is stopped after it.
     */
    @Before fun start() { AppTest.startServer(); AppTest.signIn() }
    @After fun stop() { AppTest.stopServer() }

    /**
     * next takes the next started intent from the shadow's queue. The !! fails the test if nothing
     * was started, and the class check fails if a different screen was.
     */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity!!
        assertEquals(cls.name, intent.component!!.className)
        // setup() takes the activity through create, start, resume and visible, so the screen is
        // on show when it is returned.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Runs the tasks queued on the main looper, so UI work posted by the step before has happened.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Taps row [index] of the list in the dialog now showing. */
    private fun pick(index: Int) {
        // Idling first lets the dialog's RecyclerView lay out its rows.
        // findViewHolderForAdapterPosition gives null for a row without a view holder, and the !!
        // then fails the test.
        idle()
        val list = (ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView()
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        // Idling after the click puts its effects in place, such as a started activity or a closed
        // dialog.
        idle()
    }

    /**
     * Builds each row afresh from the adapter with no convertView, so every position can be read
     * even if the ListView never laid it out. A missing adapter yields an empty list.
     */
    private fun rows(list: ListView) = (0 until (list.adapter?.count ?: 0)).map { list.adapter.getView(it, null, list) }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * Opens MainActivity and waits for the bottom navigation's three items before selecting index
     * 1, the diary. It then waits until breakfast lists a food. A null listCount reads as 0,
     * because the elvis operator binds before the comparison.
     */
    private fun diary(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppTest.waitUntil { main.findViewById<AHBottomNavigation>(R.id.nav_view)?.itemsCount == 3 }
        main.findViewById<AHBottomNavigation>(R.id.nav_view).currentItem = 1
        AppTest.waitUntil { main.findViewById<DiaryFragmentFoodItem>(R.id.breakfast)?.listCount ?: 0 > 0 }
        return main
    }

    private fun searchScreen(): FoodSearchActivity {
        // Opens the food search for today's snacks. Waiting for the category grid to fill means
        // the screen's first server reply has arrived.
        val intent = Intent(ApplicationProvider.getApplicationContext(), FoodSearchActivity::class.java).putExtra("date", LocalDate.now().toString()).putExtra("meal", "snacks")
        return Robolectric.buildActivity(FoodSearchActivity::class.java, intent).setup().get().also { s ->
            AppTest.waitUntil { s.findViewById<GridView>(R.id.grid_view).adapter.count > 0 }
        }
    }

    private fun titles(list: RecyclerView): List<String> {
        // Only rows the RecyclerView has attached as children are read, so this covers what is
        // laid out, not the whole adapter.
        idle()
        return (0 until list.childCount).map { text(list.getChildAt(it), R.id.title) }
    }

    /** Taps row [row] of [list] and types [value] into the dialog it opens. */
    private fun enter(list: ListView, row: Int, value: String) {
        // Idles so the row's input dialog exists, then types and presses the positive button.
        // Nothing idles afterwards, so callers idle or wait when they need the result.
        shadowOf(list).performItemClick(row)
        idle()
        (ShadowDialog.getLatestDialog() as MaterialDialog).apply { getInputField().setText(value); getActionButton(WhichButton.POSITIVE).performClick() }
    }

    /** A camera frame showing [code] as a barcode. */
    private fun frame(code: String): Bitmap {
        // Encodes the code as a 400 by 120 CODE_128 bit matrix and copies it pixel by pixel. Index
        // i maps to column i % width and row i / width, so with width 400, index 401 is column 1,
        // row 1. Set bits become black and the rest white.
        val bits = MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, 400, 120)
        return Bitmap.createBitmap(IntArray(bits.width * bits.height) { if (bits[it % bits.width, it / bits.width]) Color.BLACK else Color.WHITE }, bits.width, bits.height, Bitmap.Config.ARGB_8888)
    }

    /**
     * Unlike DiaryJobSteps.texts, this one skips no hidden views and reads ListView rows through
     * rows, so unlaid items count too. ListView must come before ViewGroup, because when takes the
     * first branch that matches.
     */
    private fun texts(v: View): String = when (v) {
        is TextView -> v.text.toString() + "\n"
        is ListView -> rows(v).joinToString("") { texts(it) }
        is ViewGroup -> (0 until v.childCount).joinToString("") { texts(v.getChildAt(it)) }
        else -> ""
    }

    /**
     * Types the query, presses the search icon and returns the result list once it has at least
     * one row.
     */
    private fun found(screen: FoodSearchActivity, q: String): ListView {
        screen.findViewById<EditText>(R.id.search).setText(q)
        screen.findViewById<View>(R.id.search_icon).performClick()
        return screen.findViewById<ListView>(R.id.listView).also { l -> AppTest.waitUntil { l.adapter.count > 0 } }
    }

    @Test
    fun searchAddEditAndDeleteAFoodInTheDiary() {
        // Adds apple to breakfast from the diary's action button, then edits it and deletes it.
        val main = diary()
        val breakfast = main.findViewById<DiaryFragmentFoodItem>(R.id.breakfast)
        breakfast.findViewById<View>(R.id.action).performClick()
        val search = next(main, FoodSearchActivity::class.java)
        found(search, "apple").performItemClick(null, 0, 0)
        val add = next(search, FoodAddActivity::class.java)
        // Row 3 of the add screen opens the unit dialog. A spinner's selection listener can run
        // from a posted task, so idle comes before the amount is typed.
        add.findViewById<ListView>(R.id.list_view).performItemClick(null, 3, 3)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.findViewById<Spinner>(R.id.spinner).setSelection(1)
        idle()
        dialog.findViewById<EditText>(R.id.unit_edit_text).setText("1.5")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        add.findViewById<View>(R.id.submit).performClick()
        // The add screen finishes once the server accepts; idle then lets the diary refresh its
        // breakfast list.
        AppTest.waitUntil { add.isFinishing }
        idle()
        val list = breakfast.findViewById<ListView>(R.id.list_view)
        // Breakfast had two rows, so the new one is last, at index 2. It shows 78 calories for 1.5
        // units of the second unit.
        assertEquals(listOf("Apple", "78 " + main.getString(R.string.calories)), rows(list).last().let { listOf(text(it, R.id.title), text(it, R.id.calorie)) })

        // In the row's sheet, option 0 edits and option 1 deletes.
        shadowOf(list).performItemClick(2)
        pick(0)
        val edit = next(main, FoodAddActivity::class.java)
        edit.findViewById<ListView>(R.id.list_view).performItemClick(null, 3, 3)
        (ShadowDialog.getLatestDialog() as MaterialDialog).apply {
            findViewById<EditText>(R.id.unit_edit_text).setText("2")
            getActionButton(WhichButton.POSITIVE).performClick()
        }
        edit.findViewById<View>(R.id.submit).performClick()
        AppTest.waitUntil { edit.isFinishing }
        idle()
        // At 78 ÷ 1.5 = 52 calories a unit, 2 units show 104.
        assertEquals("104 " + main.getString(R.string.calories), text(rows(list)[2], R.id.calorie))

        shadowOf(list).performItemClick(2)
        pick(1)
        // Deleting brings breakfast back to its two seeded rows.
        AppTest.waitUntil { list.adapter.count == 2 }
    }

    @Test
    fun historyTagsReopenRecentFoodsAndCustomFoods() {
        val search = searchScreen()
        val tags = search.findViewById<TagContainerLayout>(R.id.tag_container)
        // The history tags come from the server in this order, and the last one is a custom food.
        assertEquals(listOf("Cooked rice", "Yogurt", "Chicken kebab with rice", "Egg", "Barbari bread", "سوپ عدس"), tags.tags)
        tags.getChildAt(1).performClick()
        assertEquals("Yogurt", next(search, FoodAddActivity::class.java).food.name)
        // A normal food's tag opens FoodAddActivity. The custom food's tag opens
        // FoodCustomAddActivity with its name in the first row.
        tags.getChildAt(5).performClick()
        assertEquals("سوپ عدس", text(rows(next(search, FoodCustomAddActivity::class.java).findViewById(R.id.list_view))[0], R.id.value))
    }

    @Test
    fun aCategoryListsItsFoodsPageByPageAndIsSearchedWithin() {
        // Restarts the server with 11 Fruit and 11 Berry foods in category 1. Food n gets id
        // base+n and one piece unit with id base+100+n, 10n calories and 2n carbs. So Fruit 3 is
        // food 103, with unit 203 at 30 calories.
        AppTest.startServer { s ->
            for ((base, name) in listOf(100 to "Fruit", 120 to "Berry")) for (n in 1..11) s.getJSONArray("foods").put(JSONObject("""{"id":${base + n},"name_en":"$name $n","categories":[1],
                "default_unit_id":${base + 100 + n},"units":[{"id":${base + 100 + n},"name_en":"piece","calorie":${10 * n},"protein":0,"carbs":${2 * n},"fat":0}]}"""))
        }
        val search = searchScreen()
        // The first tile opens the category list, which pages in its foods as it is scrolled.
        search.findViewById<GridView>(R.id.grid_view).performItemClick(null, 0, 0)
        val category = next(search, FoodCategoryListActivity::class.java)
        val list = category.findViewById<RecyclerView>(R.id.recycler_view)
        // Each poll scrolls to the last row so the next page loads. 24 is the 22 added foods plus
        // Apple and Banana, which the compare test shows in this category.
        AppTest.waitUntil { list.scrollToPosition(list.adapter!!.itemCount - 1); list.adapter!!.itemCount == 24 }
        shadowOf(category).clickMenuItem(R.id.search)
        val within = next(category, FoodCategorySearchActivity::class.java)
        val found = within.findViewById<RecyclerView>(R.id.recycler_view)
        // Each query lists all its pages as the list is scrolled down: a new one pages from 1 again (11 foods, 10 a page).
        for ((q, count) in listOf("fruit" to 11, "berry" to 11, "fruit 1" to 3)) {
            // The query runs through the keyboard's search action rather than a button.
            within.findViewById<EditText>(R.id.search_text).apply { setText(q) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            // Each poll scrolls to the end until the list holds exactly count foods, all starting
            // with the query. So the previous query's results fail the check until they are
            // replaced; "fruit 1" matches Fruit 1, 10 and 11.
            AppTest.waitUntil { (found.adapter as FoodCategoryListRecyclerAdapter).foods.let { f -> found.scrollToPosition(f.size - 1); f.size == count && f.all { it.nameEn.lowercase().startsWith(q) } } }
        }
        assertEquals(listOf("Fruit 1", "Fruit 10", "Fruit 11"), titles(found))
        // Row 1, Fruit 10, opens the add screen with that name in its first row.
        found.getChildAt(1).performClick()
        assertEquals("Fruit 10", next(within, FoodAddActivity::class.java).findViewById<ListView>(R.id.list_view).let { text(rows(it)[0], R.id.value) })
        // Leaving the three screens must return no BroadcastReceiver.
        assertEquals(listOf<BroadcastReceiver>(), listOf(within, category, search).flatMap { AppTest.leave(it) })
    }

    @Test
    fun aCustomFoodIsAddedToTheDiaryAndEdited() {
        // Adds a custom food to breakfast through the search screen's more menu, then edits it.
        val main = diary()
        val breakfast = main.findViewById<DiaryFragmentFoodItem>(R.id.breakfast)
        breakfast.findViewById<View>(R.id.action).performClick()
        val search = next(main, FoodSearchActivity::class.java)
        shadowOf(search).clickMenuItem(R.id.more)
        pick(0)
        val add = next(search, FoodCustomAddActivity::class.java)
        val form = add.findViewById<ListView>(R.id.list_view)
        // Row 0 takes the name and rows 1 to 3 take three gram amounts; row 5 shows the computed
        // calories.
        enter(form, 0, "Lentil patty")
        enter(form, 1, "20")
        enter(form, 2, "10")
        enter(form, 3, "5")
        // 20 × 4 + 10 × 4 + 5 × 9 = 165, so row 3 counts 9 kcal a gram and rows 1 and 2 count 4.
        assertEquals("165.0", text(rows(form)[5], R.id.value))
        add.findViewById<View>(R.id.submit).performClick()
        AppTest.waitUntil { add.isFinishing }
        idle()
        val list = breakfast.findViewById<ListView>(R.id.list_view)
        // The diary shows the calories without the decimal.
        assertEquals(listOf("Lentil patty", "165 " + main.getString(R.string.calories)), rows(list)[2].let { listOf(text(it, R.id.title), text(it, R.id.calorie)) })

        shadowOf(list).performItemClick(2)
        pick(0)
        val edit = next(main, FoodCustomAddActivity::class.java)
        enter(edit.findViewById(R.id.list_view), 3, "10")
        edit.findViewById<View>(R.id.submit).performClick()
        AppTest.waitUntil { edit.isFinishing }
        idle()
        // Raising row 3 from 5 to 10 adds 45: 80 + 40 + 90 = 210.
        assertEquals("210 " + main.getString(R.string.calories), text(rows(list)[2], R.id.calorie))
    }

    @Test
    fun aScannedBarcodeOpensItsFoodAndAnUnknownOneShowsTheServersMessage() {
        // The scanner screen needs the camera permission granted.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        val search = searchScreen()
        search.findViewById<View>(R.id.barcode_icon).performClick()
        val scanner = next(search, BarcodeScannerActivity::class.java)
        // decode reads the drawn frame directly, and true means a barcode was found. An unknown
        // code makes the server's message appear as a toast.
        assertTrue(scanner.mCodeScanner.decode(frame("NO-SUCH-FOOD")))
        AppTest.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No food has this barcode.", ShadowToast.getTextOfLatestToast())
        // A known barcode finishes the scanner and opens that food. The meal, snacks, carries
        // through from the search screen's extras.
        assertTrue(scanner.mCodeScanner.decode(frame("6260000000028")))
        AppTest.waitUntil { scanner.isFinishing }
        val add = next(scanner, FoodAddActivity::class.java)
        assertEquals("Banana", text(rows(add.findViewById(R.id.list_view))[0], R.id.value))
        assertEquals("snacks", add.meal)
    }

    @Test
    fun aFoodIsComparedWithAnotherFromItsAddScreen() {
        // The result list's context is the search activity, which is the one that started the add
        // screen.
        found(searchScreen(), "omelette").let { it.performItemClick(null, 0, 0); next(it.context as Activity, FoodAddActivity::class.java) }.let { add ->
            shadowOf(add).clickMenuItem(R.id.compare)
            // Compare mode opens a second search screen, and that screen hides the barcode icon.
            val pickOther = next(add, FoodSearchActivity::class.java)
            // A scanned food opens the add screen, which compare mode has no date for.
            assertEquals(View.GONE, pickOther.findViewById<View>(R.id.barcode_icon).visibility)
            found(pickOther, "egg").performItemClick(null, 0, 0)
            // Picking the second food closes this search screen and starts the compare screen from
            // it.
            assertTrue(pickOther.isFinishing)
            val compare = next(pickOther, FoodCompareActivity::class.java)
            AppTest.waitUntil { texts(compare.findViewById(R.id.image_compare)).isNotBlank() }
            // texts ends every TextView with a newline, and trim drops the last one. Names and
            // calories alternate, first food first.
            assertEquals("Omelette\n250\nEgg\n78", texts(compare.findViewById(R.id.image_compare)).trim())
            assertTrue(texts(compare.findViewById(R.id.ingredient_compare)).contains("one plate (250"))
        }
    }

    @Test
    fun aFoodIsComparedWithOneFromACategoryTile() {
        found(searchScreen(), "omelette").let { it.performItemClick(null, 0, 0); next(it.context as Activity, FoodAddActivity::class.java) }.let { add ->
            shadowOf(add).clickMenuItem(R.id.compare)
            val pickOther = next(add, FoodSearchActivity::class.java)
            val tiles = pickOther.findViewById<GridView>(R.id.grid_view)
            AppTest.waitUntil { tiles.adapter.count > 0 }
            // In compare mode a category tile leads to the category list. Tapping a food there
            // closes the list and starts the compare screen.
            tiles.performItemClick(null, 0, 0)
            val category = next(pickOther, FoodCategoryListActivity::class.java)
            val list = category.findViewById<RecyclerView>(R.id.recycler_view)
            AppTest.waitUntil { list.adapter!!.itemCount > 0 }
            assertEquals(listOf("Apple", "Banana"), titles(list))
            list.getChildAt(0).performClick()
            assertTrue(category.isFinishing)
            val compare = next(category, FoodCompareActivity::class.java)
            AppTest.waitUntil { texts(compare.findViewById(R.id.image_compare)).isNotBlank() }
            assertEquals("Omelette\n250\nApple\n95", texts(compare.findViewById(R.id.image_compare)).trim())
        }
    }

    @Test
    fun aDietMealFoodShowsItsRecipeOrTheServersMessageWhenItHasNone() {
        // Opens program 1 from its id. Child 1 of days is the day that gets used, so the wait
        // needs at least two children.
        val program = Robolectric.buildActivity(DietProgramActivity::class.java, Intent().putExtra("id", 1)).setup().get()
        AppTest.waitUntil { program.findViewById<ViewGroup>(R.id.days).childCount > 1 }
        val day1 = program.findViewById<ViewGroup>(R.id.days).getChildAt(1)
        // Row 2 of that day opens the dinner editor.
        shadowOf(day1.findViewById<ListView>(R.id.list_view)).performItemClick(2)
        val dinner = next(program, DietProgramMealActivity::class.java)
        val items = dinner.findViewById<ListView>(R.id.list_view)
        // The cooking button in row 1, built through rows, opens FoodCookingActivity, and the
        // server's no-recipe message is toasted.
        rows(items)[1].findViewById<View>(R.id.cooking).performClick()
        next(dinner, FoodCookingActivity::class.java)
        AppTest.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("This food has no recipe.", ShadowToast.getTextOfLatestToast())
        // Row 0's food has a recipe. Its screen shows macronutrients once loaded, with the
        // instructions and 168 calories.
        rows(items)[0].findViewById<View>(R.id.cooking).performClick()
        val recipe = next(dinner, FoodCookingActivity::class.java)
        AppTest.waitUntil { recipe.findViewById<View>(R.id.macronutrient).visibility == View.VISIBLE }
        assertTrue(texts(recipe.findViewById(R.id.instruction_list_view)).contains("Whisk eggs and milk, then cook."))
        assertEquals("168", (recipe.findViewById<TextView>(R.id.calorie)).text.toString())
    }

    @Test
    fun theDaysAnalysisShowsMealChartsTheBoardAndSuggestionsThatAreAdded() {
        // The board adapter being set means the day's data has loaded.
        val analysis = Robolectric.buildActivity(AnalyzeDishActivity::class.java, Intent()).setup().get()
        val board = analysis.findViewById<ListView>(R.id.board_list_view)
        AppTest.waitUntil { board.adapter != null }
        // The expected slices are 44, 120 and 63 kcal, which sum to 227. So the first slice is 44
        // ÷ 227 × 100 ≈ 19.38 percent.
        val breakfast = analysis.findViewById<PieChartView>(R.id.breakfast).pieChartData.values
        // Each slice is its share of the meal's energy: 4 kcal a gram of protein and carbs, 9 of fat.
        assertEquals(listOf(44f, 120f, 63f).map { it / 227 * 100 }, breakfast.map { it.value })
        // Board row 0 holds the day's 858 calories.
        assertEquals(858, (board.adapter.getItem(0) as DiaryDayAdapter.Item).value)
        // The calorie row's target is the day's calorie target, with the walk's calories added.
        val relation = DiaryJobSteps.api("/api/user/food/list").getJSONObject("relation")
        assertEquals(relation.getInt("real_calorie_ratio"), (board.adapter.getItem(0) as DiaryDayAdapter.Item).ratio)
        val suggestion = rows(analysis.findViewById(R.id.suggestion_list_view))[0]
        // A suggestion's submit opens the add screen for the food named in its title. Submitting
        // it raises board row 0 by the calories of the food's first unit.
        suggestion.findViewById<View>(R.id.submit).performClick()
        val add = next(analysis, FoodAddActivity::class.java)
        assertEquals(text(suggestion, R.id.title), add.food.name)
        add.findViewById<View>(R.id.submit).performClick()
        AppTest.waitUntil { (board.adapter.getItem(0) as DiaryDayAdapter.Item).value > 858 }
        assertEquals(858 + add.food.units[0].calorie.toInt(), (board.adapter.getItem(0) as DiaryDayAdapter.Item).value)
        // Leaving the analysis must return no BroadcastReceiver.
        assertEquals(listOf<BroadcastReceiver>(), AppTest.leave(analysis))
    }

    @Test
    fun foodFormsRefuseEmptyOrShortSearchesAndMissingValues() {
        val search = searchScreen()
        search.findViewById<View>(R.id.search_icon).performClick()
        // An empty query through the icon toasts search_empty. A one-letter query through the
        // keyboard's search action toasts search_correctly, yet the icon accepts the same letter.
        assertEquals(search.getString(R.string.search_empty), ShadowToast.getTextOfLatestToast())
        search.findViewById<EditText>(R.id.search).apply { setText("a") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(search.getString(R.string.search_correctly), ShadowToast.getTextOfLatestToast())
        found(search, "a") // one letter passes from the icon
        search.findViewById<EditText>(R.id.search).setText("pizza")
        search.findViewById<View>(R.id.search_icon).performClick()
        // A query with no results shows the empty layout.
        AppTest.waitUntil { search.findViewById<View>(R.id.empty_layout).visibility == View.VISIBLE }

        shadowOf(search).clickMenuItem(R.id.more)
        pick(0)
        val custom = next(search, FoodCustomAddActivity::class.java)
        val form = custom.findViewById<ListView>(R.id.list_view)
        enter(form, 0, "Soup")
        custom.findViewById<View>(R.id.submit).performClick()
        // A name alone fails the local check for blank fields.
        assertEquals(search.getString(R.string.fill_all_blank_fields), ShadowToast.getTextOfLatestToast())
        // A single space is not empty to the local check, so this reaches the server. Its message
        // is toasted and the form stays open.
        enter(form, 0, " ")
        enter(form, 1, "12")
        custom.findViewById<View>(R.id.submit).performClick()
        AppTest.waitUntil { ShadowToast.getTextOfLatestToast() == "Enter the food's name." }
        assertFalse(custom.isFinishing)
    }

    @Test
    fun foodIsAddedOnlyOnceTheProfileIsComplete() {
        // Restarts the server with the first user's profile marked incomplete.
        AppTest.startServer { it.getJSONArray("users").getJSONObject(0).put("profile_completed", false) }
        val analysis = Robolectric.buildActivity(AnalyzeDishActivity::class.java, Intent()).setup().get()
        AppTest.waitUntil { analysis.findViewById<ListView>(R.id.board_list_view).adapter != null }
        analysis.findViewById<View>(R.id.add_food).performClick()
        assertEquals(analysis.getString(R.string.complete_profile_alert), ShadowToast.getTextOfLatestToast())
        // The add button shows complete_profile_alert and starts no screen.
        assertNull(shadowOf(analysis).nextStartedActivity)
    }
}
