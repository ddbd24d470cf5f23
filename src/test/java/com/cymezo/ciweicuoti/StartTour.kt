// Start command, not a job test (its name is outside surefire's test patterns): starts the server replacement,
// runs the app from its launcher intent to the home screen and records each screen under app/target/tour/.
// Run: mvn -B test -Dtest=StartTour -Dsurefire.failIfNoSpecifiedTests=false
package com.cymezo.ciweicuoti

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.cymezo.ciweicuoti.ui.main.Home
import com.cymezo.ciweicuoti.ui.main.v2.MainV2Activity
import com.cymezo.ciweicuoti.ui.other.PageActivity
import com.cymezo.ciweicuoti.ui.other.SpActivity
import com.cymezo.ciweicuoti.ui.other.SplashScreenActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Native graphics mode makes decorView.draw render real pixels into the PNGs.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTour {
    companion object {
        /**
         * Reading TestServer.base starts the server and sets its property before this class's test
         * code can load Constants.
         */
        init { TestServer.base }
    }

    /**
     * JUnit builds a new instance for each test method, so the folder under the working directory
     * is emptied before every run.
     */
    private val out = File("target/tour").apply { deleteRecursively(); mkdirs() }
    private var shot = 0

    @Test
    fun launcherToHome() {
        val app = RuntimeEnvironment.getApplication()
        // Granted beforehand, so the start screens' permission checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        println("server replacement: ${TestServer.base}")
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        // Follows the chain of started activities, building and resuming each screen with the
        // intent the previous one started. If a screen starts nothing, the loop ends and the test
        // fails.
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
                .setup().get()
            Home.pass(100)
            record(screen, screen.javaClass.simpleName)
            // Screens not listed here are only recorded; the loop then follows whatever they
            // started on their own.
            when (screen) {
                is SplashScreenActivity -> Home.pass(1000)
                is SpActivity -> screen.findViewById<Button>(R.id.btn_ok).performClick()
                is PageActivity -> screen.findViewById<TextView>(R.id.tv_next).performClick()
                is MainV2Activity -> {
                    val tabs = screen.findViewById<TabLayout>(R.id.tabLayout)
                    // Tab 0 is the one shown on arrival and is already recorded; each other tab is
                    // selected and recorded in turn.
                    for (i in 1 until tabs.tabCount) {
                        tabs.getTabAt(i)!!.select()
                        Home.pass(300)
                        record(screen, "MainV2Activity-tab$i")
                    }
                    println("home screen reached; screens written to ${out.absolutePath}")
                    return
                }
            }
            // Removes and returns the oldest intent this screen started, or null when none is
            // left.
            intent = shadowOf(screen).nextStartedActivity
        }
        assertTrue("the start stopped before the home screen", false)
    }

    /** Prints the screen's name and writes a PNG and a text dump of its visible views (and any open dialog). */
    private fun record(screen: Activity, name: String) {
        // The running number keeps files in visit order; the fifth shot of MainV2Activity, for
        // example, is named 05-MainV2Activity.
        val file = String.format("%02d-%s", ++shot, name)
        println("reached: ${screen.javaClass.name}  ->  $file")
        val decor = screen.window.decorView
        val text = StringBuilder("$name\n")
        dump(decor, 0, text)
        // A dialog is dumped only while it is still showing, one level deeper under a "dialog:"
        // line.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let {
            text.append("dialog:\n"); dump(it, 1, text)
        }
        File(out, "$file.txt").writeText(text.toString())
        // The PNG is skipped while the window has no size yet.
        if (decor.width > 0 && decor.height > 0) {
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            File(out, "$file.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    private fun dump(view: View, depth: Int, to: StringBuilder) {
        // A hidden or gone view is skipped together with all its children.
        if (view.visibility != View.VISIBLE) return
        // A view with no id, or an id that has no resource name, prints no #name.
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val words = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() } ?: view.contentDescription?.toString()
        // Only views with an id or words are written, but their children are still walked one
        // level deeper.
        if (id != null || words != null) {
            to.append("  ".repeat(depth)).append(view.javaClass.simpleName)
            id?.let { to.append(" #").append(it) }
            words?.let { to.append(" \"").append(it.replace("\n", " ")).append('"') }
            to.append('\n')
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1, to)
    }
}
