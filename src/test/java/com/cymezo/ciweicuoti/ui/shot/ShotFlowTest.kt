/*
 * Robolectric tests of the question capture flow, one screen at a time. The covered steps are the
 * camera, album pick, shared image and guide sample, the page crop, box cutting, the editor,
 * saving, and the crop and eraser tools. signIn gives each test a new TestServer user, puts its
 * token where the app reads it, and clears the shared DataFactory lists. Each test then fills the
 * shared state a screen reads: DataFactory live data and lists, ImageUtils' bitmap cache, or
 * static bitmaps on the activity classes. Next it starts that one screen with its intent and
 * clicks through. Finally it checks the next started intent, the shared state and
 * TestServer.store. page() draws a known 300×400 image, so sizes such as 240 or 260×90 can be
 * checked exactly.
 */
package com.cymezo.ciweicuoti.ui.shot

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.TestServer
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.entity.ImageUtils
import com.cymezo.ciweicuoti.entity.ShotBoxEntity
import com.cymezo.ciweicuoti.entity.ShotTypeBox
import com.cymezo.ciweicuoti.entity.WrongQuestion
import com.cymezo.ciweicuoti.enum_.ShotEnum
import com.cymezo.ciweicuoti.server.StoredFile
import com.cymezo.ciweicuoti.server.User
import com.cymezo.ciweicuoti.ui.crop.CropActivity
import com.cymezo.ciweicuoti.ui.other.FinishActivity
import com.cymezo.ciweicuoti.ui.vip.VipShopActivity
import com.cymezo.ciweicuoti.utils.CutView
import com.cymezo.ciweicuoti.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File

/** The capture flow, screen by screen, each started by its intent, with a page the test draws. */
@RunWith(RobolectricTestRunner::class)
class ShotFlowTest {
    companion object {
        init {
            TestServer.store
        }
    }

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Set anew in signIn before every test, so question and share counts are per test.
     */
    private lateinit var user: User

    @Before
    fun signIn() {
        // A new user per test keeps the saved question and subject counts from mixing between
        // tests.
        user = TestServer.store.newUser()
        // issue returns a pair whose first element is the access token.
        val token = TestServer.store.issue(user).first
        // The token goes both into SPUtils and into DataFactory.loginMap.
        // editorKeepsEachStemPathAtItsPicturesPlace blanks both, and restores both, to refuse and
        // then allow an upload.
        SPUtils.getInstance().put("access_token", token)
        // With this flag set, the camera skips its first-use guide;
        // guideSampleOnFirstUseOpensTheCutWithItsBoxes removes it to get the guide.
        SPUtils.getInstance().put("isFirstOpenShot", true)
        DataFactory.loginMap["access_token"] = token
        DataFactory.loginMap["isLogin"] = true
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // These static lists outlive each test, so they are emptied before the next one adds to
        // them.
        DataFactory.shotBox.clear()
        DataFactory.shotCutBitmap.clear()
    }

    /** A white page with two questions: blocks of dark lines at the top and at the bottom. */
    private fun page(): Bitmap {
        val bmp = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        canvas.drawColor(Color.WHITE)
        val ink = Paint().apply { color = Color.BLACK }
        // Top question: four 8 px bars from y 40 to 108, 240 px wide (x 30 to 270). The bottom
        // question's bars run from y 240 to 308 and are 220 px wide.
        for (y in listOf(40, 60, 80, 100)) canvas.drawRect(30f, y.toFloat(), 270f, y + 8f, ink)
        for (y in listOf(240, 260, 280, 300)) canvas.drawRect(30f, y.toFloat(), 250f, y + 8f, ink)
        return bmp
    }

    private fun pageFile(): File {
        val file = File(app.cacheDir, "page.png")
        // PNG at quality 100 is lossless, so whatever decodes the file gets the full 300×400 page
        // back.
        file.outputStream().use { page().compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /**
     * Runs every task queued on the main looper, such as posted layout and view setup work.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Waits for the screen to start something, then takes that intent off the queue, so a second
     * call sees only a later start.
     */
    private fun nextScreen(activity: Activity): Intent {
        assertTrue(TestServer.waitFor { shadowOf(activity).peekNextStartedActivity() != null })
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * A DOWN and an UP at the same point 50 ms apart, which the view handles as a tap at (x, y).
     */
    private fun tap(view: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /**
     * The camera in EDIT mode with "isUseMode" -1; eraserPostsTheErasedImageBackToTheQuestion adds
     * "take_type" to it.
     */
    private fun shotIntent() = Intent(app, ShotActivity::class.java)
        .putExtra("type", ShotEnum.EDIT).putExtra("isUseMode", -1)

    @Test
    fun albumPickGoesToTheCropWithTheFoundPageCorners() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Cleared, so the four corners checked at the end can only come from this album pick.
        DataFactory.shotBoxData.value = null
        val shot = Robolectric.buildActivity(ShotActivity::class.java, shotIntent()).setup().get()
        shot.findViewById<View>(R.id.btn_album).performClick()
        idle()
        val pick = shadowOf(shot).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, shadowOf(shot).nextStartedActivity.action)

        // Answers the picker with a file Uri to the drawn page, as a gallery would.
        shadowOf(shot).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pageFile())))
        val crop = nextScreen(shot)
        assertEquals(ShotCropActivity::class.java.name, crop.component!!.className)
        // Type 0 is the page crop; pageCropSendsThePageToBoxQuestionAndOpensTheCut starts the crop
        // with the same type.
        assertEquals(0, crop.getIntExtra("type", -1))
        assertEquals(300, ImageUtils.getBitmapByName(crop.getStringExtra("cacheName"))!!.width)
        // Four coordinate pairs: the page corners found in the picked image.
        assertEquals(4, DataFactory.shotBoxData.value!!.coords.size)
    }

    @Test
    fun cancelledAlbumPickRestartsAutoDetection() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val controller = Robolectric.buildActivity(ShotActivity::class.java, shotIntent()).setup()
        val shot = controller.get()
        shot.findViewById<View>(R.id.btn_album).performClick()
        idle()
        val pick = shadowOf(shot).nextStartedActivityForResult
        // No frame detection runs while the picker is open. After the cancelled result and a
        // restart and resume, the service exists again.
        assertNull(shot.detectService)
        controller.pause().stop()
        shadowOf(shot).receiveResult(pick.intent, Activity.RESULT_CANCELED, null)
        controller.restart().resume()   // back on the camera: frames are read again
        assertNotNull(shot.detectService)
    }

    @Test
    fun sharedImageGoesToTheCropWithTheWholePicture() {
        // A leftover detection result, so the test can see that the shared image path resets it to
        // null.
        DataFactory.shotBoxData.value = ShotBoxEntity(arrayOf(arrayOf(5f, 5f)), "an earlier photo")
        val share = Intent(app, ShotActivity::class.java).setAction(Intent.ACTION_SEND).setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pageFile()))
        val shot = Robolectric.buildActivity(ShotActivity::class.java, share).setup().get()
        val crop = nextScreen(shot)
        assertEquals(ShotCropActivity::class.java.name, crop.component!!.className)
        // The full 400 px height means the shared picture goes to the crop whole, with no corners
        // applied.
        assertEquals(400, ImageUtils.getBitmapByName(crop.getStringExtra("cacheName"))!!.height)
        assertEquals(null, DataFactory.shotBoxData.value)
    }

    @Test
    fun guideSampleOnFirstUseOpensTheCutWithItsBoxes() {
        SPUtils.getInstance().remove("isFirstOpenShot")
        val shot = Robolectric.buildActivity(ShotActivity::class.java, shotIntent()).setup().get()
        idle()
        shot.findViewById<View>(R.id.btn_shot).performClick()
        val cut = nextScreen(shot)
        assertEquals(ShotCutActivity::class.java.name, cut.component!!.className)
        assertTrue(cut.getBooleanExtra("isTest", false))
        assertEquals(2, DataFactory.shotBox.size)
        // The cut screen's static bitmap is the guide's sample image, not the test's page.
        assertEquals(240, ShotCutActivity.mainBitmap!!.width)
    }

    @Test
    fun pageCropSendsThePageToBoxQuestionAndOpensTheCut() {
        ImageUtils.addBitmapToCache("page", page())
        // Corners at the page's own four corners, so the crop keeps the whole 300×400 page.
        DataFactory.shotBoxData.value = ShotBoxEntity(
            arrayOf(arrayOf(0f, 0f), arrayOf(300f, 0f), arrayOf(300f, 400f), arrayOf(0f, 400f)), "")
        val intent = Intent(app, ShotCropActivity::class.java).putExtra("cacheName", "page").putExtra("type", 0)
        val crop = Robolectric.buildActivity(ShotCropActivity::class.java, intent).setup().get()
        idle()
        crop.findViewById<View>(R.id.btn_ok).performClick()

        val cut = nextScreen(crop)
        assertEquals(ShotCutActivity::class.java.name, cut.component!!.className)
        // The md5 handed to the cut screen is a key in byMd5, which shows the page was uploaded
        // before the cut opened.
        assertTrue(TestServer.store.byMd5.containsKey(cut.getStringExtra("md5")))
        assertTrue(DataFactory.shotBox.isNotEmpty())
    }

    @Test
    fun chosenBoxIsCutOutForTheEditor() {
        // Two boxes around the drawn questions; the second, x 20 to 260, is 240 px wide.
        DataFactory.shotBox.add(ShotTypeBox(RectF(20f, 30f, 280f, 120f), ""))
        DataFactory.shotBox.add(ShotTypeBox(RectF(20f, 230f, 260f, 320f), ""))
        ShotCutActivity.mainBitmap = page()
        val intent = Intent(app, ShotCutActivity::class.java).putExtra("isTest", false).putExtra("md5", "")
        val screen = Robolectric.buildActivity(ShotCutActivity::class.java, intent).setup().get()
        idle()
        // Child 2 of the frame layout is taken to be the CutView drawing the boxes; a change in
        // child order breaks this cast.
        val cutView = screen.findViewById<FrameLayout>(R.id.framelayout).getChildAt(2) as CutView
        val second = cutView.pointList[1]!!.rectF
        // Tapping the centre of the second box chooses it, so only that one is cut out.
        tap(cutView, second.centerX(), second.centerY())
        screen.findViewById<View>(R.id.btn_next).performClick()

        val edit = nextScreen(screen)
        assertEquals(ShotEditActivity::class.java.name, edit.component!!.className)
        assertEquals(1, DataFactory.shotCutBitmap.size)
        // The cut is 240 px wide, the width of the chosen box, within 2 px.
        assertEquals(240f, DataFactory.shotCutBitmap[0][0].width.toFloat(), 2f)
    }

    @Test
    fun testPageGoesWholeToTheEditorAsATestPage() {
        ShotTestPagerActivity.mainBitmap = page()
        val intent = Intent(app, ShotTestPagerActivity::class.java).putExtra("isTest", true)
        val screen = Robolectric.buildActivity(ShotTestPagerActivity::class.java, intent).setup().get()
        idle()
        screen.findViewById<View>(R.id.btn_next).performClick()

        val edit = nextScreen(screen)
        assertEquals(ShotEditActivity::class.java.name, edit.component!!.className)
        // One picture that is the whole page, 400 px high, with isTestPager set to 1 on the
        // editor.
        assertEquals(400, DataFactory.shotCutBitmap.single().single().height)
        assertEquals(1, ShotEditActivity.isTestPager)
    }

    @Test
    fun editorUploadsEachStemAndHandsTheQuestionsOn() {
        // Three questions, each with one 260×90 picture cut from the top block.
        repeat(3) { DataFactory.shotCutBitmap.add(arrayListOf(Bitmap.createBitmap(page(), 20, 30, 260, 90))) }
        val screen = Robolectric.buildActivity(ShotEditActivity::class.java).setup().get()
        // Waits until every question's first stem path is filled, meaning each picture's upload
        // has returned.
        assertTrue(TestServer.waitFor { screen.wrongQuestionArray.all { it.stem_path[0].isNotEmpty() } })
        // notes on pages 1 and 2, then a picture added to each (their pages are bound anew)
        val pager = screen.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewpager2)
        // ViewPager2 keeps its pages in an internal RecyclerView, which is its first child.
        val pages = pager.getChildAt(0) as androidx.recyclerview.widget.RecyclerView
        holder(pages, 0).findViewById<android.widget.EditText>(R.id.ed_text).setText("第一题")
        holder(pages, 1).findViewById<android.widget.EditText>(R.id.ed_text).setText("第二题 画图")
        for (p in 0..1) {
            // The page is made current so that it is bound and its add button works on this
            // question.
            pager.currentItem = p
            holder(pages, p).findViewById<View>(R.id.btn_stem_add).performClick()
            ImageUtils.addBitmapToCache("added", page())
            // The editor observes observerBmpData: index p with the cached name "added" appends
            // that bitmap to question p's pictures.
            DataFactory.observerBmpData.value = com.cymezo.ciweicuoti.entity.ObserverBmp(p, "added", null)
            assertTrue(TestServer.waitFor { DataFactory.shotCutBitmap[p].size == 2 })
            idle()
        }
        screen.findViewById<View>(R.id.btn_next).performClick()

        val manage = nextScreen(screen)
        assertEquals(ShotManageActivity::class.java.name, manage.component!!.className)
        // The third question got no note, so its note_content is empty.
        assertEquals(listOf("第一题", "第二题 画图", ""), DataFactory.wrongQuestionArray.map { it.note_content })
        val path = DataFactory.wrongQuestionArray[0].stem_path[0]
        assertTrue(path.startsWith("wrong_question/${user.id}/"))
        // The stored file decodes to 260 × 90 = 23,400 pixels, the same as the first cut picture.
        assertEquals(260 * 90, readPng(TestServer.store.files[path]!!.bytes).let { it.width * it.height })
    }

    @Test
    fun editorKeepsEachStemPathAtItsPicturesPlace() {
        DataFactory.shotCutBitmap.add(arrayListOf(Bitmap.createBitmap(page(), 20, 30, 260, 90)))
        val token = SPUtils.getInstance().getString("access_token")
        SPUtils.getInstance().put("access_token", "")                   // the first picture's upload is refused
        DataFactory.loginMap["access_token"] = ""
        val controller = Robolectric.buildActivity(ShotEditActivity::class.java).setup()
        val screen = controller.get()
        // The editor's files in externalCacheDir just after setup. The wait holds until none of
        // them exists, after the refused upload is done with them.
        val sent = screen.externalCacheDir!!.listFiles()!!.toList()
        assertTrue(TestServer.waitFor { sent.none { it.exists() } })
        // The token is restored so that the uploads that follow are accepted.
        SPUtils.getInstance().put("access_token", token)
        DataFactory.loginMap["access_token"] = token!!
        val pages = screen.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewpager2).getChildAt(0) as androidx.recyclerview.widget.RecyclerView
        holder(pages, 0).findViewById<View>(R.id.btn_stem_add).performClick()
        ImageUtils.addBitmapToCache("added", page())
        DataFactory.observerBmpData.value = com.cymezo.ciweicuoti.entity.ObserverBmp(0, "added", null)
        assertTrue(TestServer.waitFor { DataFactory.shotCutBitmap[0].size == 2 })
        val paths = screen.wrongQuestionArray[0].stem_path
        // The refused first picture keeps an empty path at index 0, while the added picture's path
        // sits at index 1.
        assertEquals("", paths[0])
        val added = paths[1]

        // the first picture is edited, and an answer is started before its upload answers
        idle()
        val stems = holder(pages, 0).findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_stem)
        val answerAdd = holder(pages, 0).findViewById<View>(R.id.btn_answer_add)
        // Editing picture 0 uploads it again, and the answer add is pressed before that upload
        // returns. The uploaded path must land at index 0 and leave index 1 as it was.
        holder(stems, 0).findViewById<View>(R.id.btn_edit).performClick()
        ImageUtils.addBitmapToCache("edited", page())
        DataFactory.observerBmpData.value = com.cymezo.ciweicuoti.entity.ObserverBmp(0, "edited", null)
        answerAdd.performClick()
        assertTrue(TestServer.waitFor { paths[0].isNotEmpty() })
        assertEquals(added, paths[1])

        // Deleting picture 1 and confirming removes both its bitmap and its path, and the dialog
        // closes.
        holder(stems, 1).findViewById<View>(R.id.stem_delete).performClick()
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok).performClick()
        assertEquals(1, DataFactory.shotCutBitmap[0].size)
        assertEquals(1, paths.size)
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing)
        controller.pause().stop().destroy()   // its answer add must not take the next test's pictures
    }

    private fun readPng(bytes: ByteArray) = android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

    /**
     * Puts the page's PNG in the store under this user's wrong_question prefix, as if it had been
     * uploaded, and returns that path.
     */
    private fun storedStem(): String {
        val out = ByteArrayOutputStream()
        page().compress(Bitmap.CompressFormat.PNG, 100, out)
        val path = "wrong_question/${user.id}/stem.png"
        TestServer.store.files[path] = StoredFile(out.toByteArray(), "image/png")
        return path
    }

    /**
     * A question with one stem path and the note "note", which the save test reads back from the
     * server.
     */
    private fun question(path: String) =
        WrongQuestion(0, "", "", "note", arrayListOf(path), ArrayList(), ArrayList(), 2, 1, ArrayList(), "")

    @Test
    fun savingFilesTheQuestionsOnTheServerThenShowsTheFinish() {
        val path = storedStem()
        DataFactory.wrongQuestionArray.clear()
        DataFactory.wrongQuestionArray.add(question(path))
        val controller = Robolectric.buildActivity(ShotManageActivity::class.java, Intent(app, ShotManageActivity::class.java).putExtra("type", "题目")).setup()
        val screen = controller.get()
        screen.findViewById<View>(R.id.btn_save).performClick()

        val finish = nextScreen(screen)
        assertEquals(FinishActivity::class.java.name, finish.component!!.className)
        // single() also checks that exactly one question was saved for this user.
        val saved = TestServer.store.questionsOf(user).single()
        assertEquals(listOf(path), saved.stemPath)
        assertEquals("note", saved.note)
        controller.destroy()
    }

    @Test
    fun savingPastTheFreeLimitLeadsToTheShop() {
        // Fills the user up to MAX_QUERSTION stored questions, so one more save goes past the
        // limit.
        repeat(com.cymezo.ciweicuoti.Constants.MAX_QUERSTION) {
            TestServer.store.questions.add(com.cymezo.ciweicuoti.server.Question(TestServer.store.id(), user.id))
        }
        DataFactory.wrongQuestionArray.clear()
        DataFactory.wrongQuestionArray.add(question(storedStem()))
        val controller = Robolectric.buildActivity(ShotManageActivity::class.java, Intent(app, ShotManageActivity::class.java).putExtra("type", "题目")).setup()
        val screen = controller.get()
        screen.findViewById<View>(R.id.btn_save).performClick()

        // Going past the limit shows a dialog, whose btn_ok leads to the shop. The stored count
        // stays at MAX_QUERSTION.
        assertTrue(TestServer.waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true })
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok).performClick()
        assertEquals(VipShopActivity::class.java.name, nextScreen(screen).component!!.className)
        assertEquals(com.cymezo.ciweicuoti.Constants.MAX_QUERSTION, TestServer.store.questionsOf(user).size)
        controller.destroy()
    }

    @Test
    fun cropToolPostsItsResultForTheCallersPosition() {
        ImageUtils.addBitmapToCache("stem", page())
        DataFactory.observerBmpData.value = null
        // The caller's position 2 must come back as the posted index.
        val intent = Intent(app, CropActivity::class.java).putExtra("position", 2).putExtra("cacheName", "stem")
        val screen = Robolectric.buildActivity(CropActivity::class.java, intent).setup().get()
        idle()
        // The first rel_next press leads to the eraser step, shown by lin_rubber. After the 400 ms
        // pause, the second press posts the result and finishes.
        screen.findViewById<View>(R.id.rel_next).performClick()
        assertTrue(TestServer.waitFor { screen.findViewById<View>(R.id.lin_rubber).visibility == View.VISIBLE })
        Thread.sleep(400)
        screen.findViewById<View>(R.id.rel_next).performClick()

        val posted = DataFactory.observerBmpData.value!!
        assertEquals(2, posted.index)
        assertNotNull(ImageUtils.getBitmapByName(posted.cacheName))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun singleQuestionForAQuestionsImageGoesToTheEraser() {
        ImageUtils.addBitmapToCache("stem", page())
        val intent = Intent(app, ShotCropActivity::class.java).putExtra("cacheName", "stem")
            .putExtra("type", 1).putExtra("isShot", true)
        val crop = Robolectric.buildActivity(ShotCropActivity::class.java, intent).setup().get()
        idle()
        crop.findViewById<View>(R.id.btn_ok).performClick()

        val rubber = nextScreen(crop)
        assertEquals(com.cymezo.ciweicuoti.ui.crop.NewRubberOnceActivity::class.java.name, rubber.component!!.className)
        assertTrue(rubber.getBooleanExtra("isShot", false))
        assertNotNull(ImageUtils.getBitmapByName(rubber.getStringExtra("cacheName")))
    }

    @Test
    fun eraserPostsTheErasedImageBackToTheQuestion() {
        ImageUtils.addBitmapToCache("stem", page())
        DataFactory.observerBmpData.value = null
        val intent = Intent(app, com.cymezo.ciweicuoti.ui.crop.NewRubberOnceActivity::class.java)
            .putExtra("position", 0).putExtra("cacheName", "stem").putExtra("isShot", true)
        // the camera screen the home screen opened, and the one opened to add this picture
        val home = Robolectric.buildActivity(ShotActivity::class.java, shotIntent()).setup().get()
        val camera = Robolectric.buildActivity(ShotActivity::class.java, shotIntent().putExtra("take_type", true)).setup().get()
        val screen = Robolectric.buildActivity(com.cymezo.ciweicuoti.ui.crop.NewRubberOnceActivity::class.java, intent).setup().get()
        // Waits until the frame layout holds its three children, so the eraser view is in place
        // before submitting.
        assertTrue(TestServer.waitFor { screen.findViewById<FrameLayout>(R.id.framelayout).childCount == 3 })
        Thread.sleep(400)
        idle()
        screen.findViewById<View>(R.id.btn_submit).performClick()

        val posted = DataFactory.observerBmpData.value!!
        assertEquals(0, posted.index)
        assertNotNull(ImageUtils.getBitmapByName(posted.cacheName))
        assertTrue(screen.isFinishing)
        assertTrue(camera.isFinishing)
        assertFalse(home.isFinishing)
    }

    /**
     * Waits for the holder to be bound, which can happen after a data load or a later layout pass,
     * then returns its row view.
     */
    private fun holder(list: androidx.recyclerview.widget.RecyclerView, position: Int): View {
        assertTrue(TestServer.waitFor { list.findViewHolderForAdapterPosition(position) != null })
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun addingASubjectSavesItAmongTheUsersSubjectsAndChoosesIt() {
        // The user starts with only the grade's first subject selected, and getSubject loads that
        // into subjectInfo.
        val gradeSubjects = TestServer.store.gradeSubjects(user.grade)
        user.selected[user.grade] = mutableListOf(gradeSubjects[0])
        DataFactory.getSubject()
        assertTrue(TestServer.waitFor { DataFactory.subjectInfo.value?.selected?.size == 1 })
        DataFactory.wrongQuestionArray.clear()
        DataFactory.wrongQuestionArray.add(question(storedStem()))
        val controller = Robolectric.buildActivity(ShotManageActivity::class.java, Intent(app, ShotManageActivity::class.java).putExtra("type", "题目")).setup()
        val screen = controller.get()

        // Position 1, right after the one selected subject, opens the sheet of subjects to add.
        holder(screen.findViewById(R.id.recycler_subject), 1).performClick()
        val sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        holder(sheet.findViewById(R.id.recycler_subject), 0).performClick()
        sheet.findViewById<View>(R.id.btn_ok).performClick()

        // The screen's chosen subject becomes the second entry, the one just added to the user's
        // selected subjects.
        assertTrue(TestServer.waitFor { ShotEditActivity.subjectChoose == user.selected[user.grade]!!.getOrNull(1) })
        assertEquals(2, user.selected[user.grade]!!.size)
        controller.destroy()
    }
}
