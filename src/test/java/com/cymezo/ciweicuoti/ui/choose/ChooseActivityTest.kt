/*
 * Drives the grade-choice screen against the test server. It signs a user in and requests that
 * user's info, picks the second grade and then that grade's last term, and confirms. It then
 * expects the server user's grade to equal the picked term's id and the screen to finish.
 */
package com.cymezo.ciweicuoti.ui.choose

import android.widget.Button
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.TestServer
import com.cymezo.ciweicuoti.entity.DataFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChooseActivityTest {

    /** Lets the replies still in flight land in this test, not the next. */
    @After
    fun drain() {
        TestServer.waitFor(500) { false }
    }

    @Test
    fun pickedGradeAndTermAreStoredOnTheServer() {
        val user = TestServer.signIn("13700000001")
        DataFactory.getUserInfo_2()
        val act = Robolectric.buildActivity(ChooseActivity::class.java).setup().get()
        val grades = act.findViewById<RecyclerView>(R.id.recycler_grade)
        // The list fills only after the server replies, and it needs at least two rows because row
        // 1 is tapped next.
        assertTrue(TestServer.waitFor { grades.childCount > 1 })

        grades.getChildAt(1).findViewById<RadioButton>(R.id.radioButton).performClick()
        val terms = act.findViewById<RecyclerView>(R.id.recycler_term)
        assertTrue(TestServer.waitFor { terms.childCount > 0 })
        // The expected id comes from the same gradeArray entry the screen lists, index 1 for the
        // tapped row, so no term id is hard-coded.
        val term = DataFactory.gradeArray.value!![1].term.last()
        terms.getChildAt(terms.childCount - 1).findViewById<RadioButton>(R.id.radioButton).performClick()
        act.findViewById<Button>(R.id.btn_ok).performClick()

        assertTrue(TestServer.waitFor { user.grade == term.id })
        assertTrue(act.isFinishing)
    }
}
