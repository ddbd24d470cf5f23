/*
 * A three-tab selector whose inner strip (layout) slides sideways by 63 dp per step, with the tab
 * at index 0 (sj) at +63 dp, index 1 (hy) at 0 and index 2 (dt) at -63 dp. Taps, horizontal flings
 * and loadClick all go through chooseIndex: each works out the current offset from it, animates
 * translationX to the new one, stores the new index and passes it to the listener. chooseIndex and
 * the strip's translation must stay in step, since every animation starts from the offset that
 * chooseIndex implies rather than from the strip's actual position.
 */
package com.cymezo.ciweicuoti.utils

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Vibrator
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cymezo.ciweicuoti.R

class TabSelectView @JvmOverloads constructor(context: Context?, attr: AttributeSet? = null, defS: Int = 0) :
    RelativeLayout(context, attr, defS) {
    private lateinit var vt: ViewTreeObserver.OnGlobalLayoutListener
    private lateinit var view: View
    private lateinit var bar: View
    private lateinit var hy: TextView
    private lateinit var dt: TextView
    private lateinit var sj: TextView
    private lateinit var layout: LinearLayout

    init {
        isClickable = true
        // Because this view is passed as the root, the layout is attached to it and the call
        // returns this view, so the later lookups search the inflated children.
        view = inflate(context, R.layout.selectview, this)
        bar = view.findViewById(R.id.bar)
        hy = view.findViewById(R.id.hy)
        dt = view.findViewById(R.id.dt)
        sj = view.findViewById(R.id.sj)
        layout = view.findViewById(R.id.layout)
        // Centre the tab strip horizontally on screen once it has been measured
        vt = ViewTreeObserver.OnGlobalLayoutListener {
            val layoutParams = layout.layoutParams
            // Inside this class LayoutParams means RelativeLayout.LayoutParams, so the cast only
            // succeeds if the strip's parent in the layout file is a RelativeLayout.
            var params = layoutParams as LayoutParams
            val screenWidth = Util.getScreenWidth()
            // The margin is half the unused width: a 1080 px screen and a 600 px strip give (1080
            // - 600) / 2 = 240 px.
            params.leftMargin = (screenWidth - layout.measuredWidth) / 2
            layout.layoutParams = params
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(vt)
        // Stop re-centring after the initial layout has settled
        view.postDelayed({
            view.viewTreeObserver.removeOnGlobalLayoutListener(vt)
        }, 1000)
        hy.setOnClickListener {
            // The switch is on the old index, which fixes the start offset; at index 1 the strip
            // is already at 0, so no animation runs, but the listener is still notified.
            when (chooseIndex) {
                0 -> {
                    ObjectAnimator.ofFloat(
                        layout,
                        "translationX",
                        Util.dp2Px(63).toFloat(),
                        0f
                    ).start()
                }
                2 -> {
                    ObjectAnimator.ofFloat(
                        layout,
                        "translationX",
                        -Util.dp2Px(63).toFloat(),
                        0f
                    ).start()
                }
            }
            chooseIndex = 1
            listener?.onTabChangeListener(chooseIndex)
        }
        dt.setOnClickListener {
            when (chooseIndex) {
                0 -> {
                    // Going from index 0 to 2 covers two steps in one animation, from +63 dp to
                    // -63 dp.
                    ObjectAnimator.ofFloat(
                        layout,
                        "translationX",
                        Util.dp2Px(63).toFloat(),
                        -Util.dp2Px(63).toFloat()
                    ).start()
                }
                1 -> {
                    ObjectAnimator.ofFloat(
                        layout,
                        "translationX",
                        0f,
                        -Util.dp2Px(63).toFloat()
                    ).start()
                }
            }
            chooseIndex = 2
            listener?.onTabChangeListener(chooseIndex)
        }
        sj.setOnClickListener {
            when (chooseIndex) {
                1 -> {
                    ObjectAnimator.ofFloat(
                        layout,
                        "translationX",
                        0f,
                        Util.dp2Px(63).toFloat()
                    ).start()
                }
                2 -> {
                    ObjectAnimator.ofFloat(
                        layout,
                        "translationX",
                        -Util.dp2Px(63).toFloat(),
                        Util.dp2Px(63).toFloat()
                    ).start()
                }
            }
            chooseIndex = 0
            listener?.onTabChangeListener(chooseIndex)
        }
        // A fling on a tab is handled by the detector; once it reports the fling as consumed, the
        // tab's own click handling does not get that event.
        sj.setOnTouchListener { _, event ->
            mGestureDetector.onTouchEvent(event)
        }
        dt.setOnTouchListener { _, event ->
            mGestureDetector.onTouchEvent(event)
        }
        hy.setOnTouchListener { _, event ->
            mGestureDetector.onTouchEvent(event)
        }
    }

    /**
     * isLeft true moves one index down and the strip right; false moves one index up. Steps are
     * limited to one per call.
     */
    fun anima(isLeft: Boolean) {
        when (chooseIndex) {
            0 -> {
                // At index 0 a left move is ignored, yet the listener and vibrate below still run
                // with the unchanged index; index 2 behaves the same for a right move.
                if (!isLeft) {
                    ObjectAnimator.ofFloat(
                        layout,
                        "translationX",
                        Util.dp2Px(63).toFloat(),
                        0f
                    ).start()
                    chooseIndex = 1
                }
            }
            1 -> {
                if (isLeft) {
                    ObjectAnimator.ofFloat(layout, "translationX", 0f, Util.dp2Px(63).toFloat()).start()
                    chooseIndex = 0
                } else {
                    ObjectAnimator.ofFloat(layout, "translationX", 0f, -Util.dp2Px(63).toFloat()).start()
                    chooseIndex = 2
                }
            }
            2 -> {
                if (isLeft) {
                    ObjectAnimator.ofFloat(
                        layout,
                        "translationX",
                        -Util.dp2Px(63).toFloat(),
                        0f
                    ).start()
                    chooseIndex = 1
                }
            }
        }
        listener?.onTabChangeListener(chooseIndex)
        vibrate()
    }

    fun vibrate() {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(50);
        }
    }

    /**
     * Starts at 1 to match the strip's initial translationX of 0.
     */
    private var chooseIndex = 1
    var SelectTag = ""
    private val mGestureDetector =
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent?,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                // A positive x change means a rightward swipe, which moves the selection one index
                // down.
                if (e2!!.x - e1!!.x > 0) {
                    anima(true)

                } else {
                    anima(false)
                }
                return true
            }

        });

    /**
     * The detector sees fling gestures on the area outside the tabs, and the event is still passed
     * on for the view's normal click handling.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        mGestureDetector.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    private var listener: TabSelectListener? = null;

    fun setListener(listener: TabSelectListener) {
        this.listener = listener
    }

    interface TabSelectListener {
        fun onTabChangeListener(tag: Int)
    }

    /**
     * Only indexes 0 and 2 trigger a click; 1 and any other value are ignored, and the state stays
     * as it is.
     */
    fun loadClick(chooseId: Int) {
        when (chooseId) {
            0 -> {
                sj.callOnClick()
            }
            2 -> {
                dt.callOnClick()
            }
        }
    }
}
