/*
 * Every event of a touch stream goes through onTouchEvent. For each event, the focal point and
 * span are recomputed from the fingers still down, and the measurement restarts whenever a finger
 * is added or lifted. onScaleBegin is called once the span passes the thresholds, and onScale is
 * called on each move while scaling runs. Down, up and cancel end a running scale through end().
 * The getters hold the values of the last event, so they are read from within the callbacks.
 */
package com.cymezo.ciweicuoti.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Two-finger scale detector whose span slop and minimum span can be set (the platform detector
 * keeps both fixed). The span is the distance between the fingers, averaged about their focal
 * point; scaling starts once it has changed by more than the slop and is at least the minimum.
 */
public class ScaleGestureDetectorApi27 {

    public interface OnScaleGestureListener {
        boolean onScale(ScaleGestureDetectorApi27 detector);

        boolean onScaleBegin(ScaleGestureDetectorApi27 detector);

        void onScaleEnd(ScaleGestureDetectorApi27 detector);
    }

    private final OnScaleGestureListener mListener;
    private int mSpanSlop;
    private int mMinSpan;
    private float mFocusX;
    private float mFocusY;
    private float mCurrSpan;
    private float mPrevSpan;
    private float mInitialSpan;
    private boolean mInProgress;

    public ScaleGestureDetectorApi27(Context context, OnScaleGestureListener listener) {
        mListener = listener;
        mSpanSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
        // 27 dp in pixels, cut to an int: at density 2.5 this is 67.
        mMinSpan = (int) (context.getResources().getDisplayMetrics().density * 27);
    }

    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            end();
            // Up and cancel stop here, while down goes on to set the first span.
            if (action != MotionEvent.ACTION_DOWN) {
                return true;
            }
        }
        final boolean configChanged = action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_POINTER_DOWN
                || action == MotionEvent.ACTION_POINTER_UP;
        // A finger going up no longer counts.
        final int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        final int count = event.getPointerCount();
        // The lifting finger is left out of the divisor. With two fingers down and one lifting,
        // the focus is the remaining finger, the span is 0, and no scale can begin.
        final int div = skip >= 0 ? count - 1 : count;
        float sumX = 0, sumY = 0;
        for (int i = 0; i < count; i++) {
            if (i == skip) continue;
            sumX += event.getX(i);
            sumY += event.getY(i);
        }
        mFocusX = sumX / div;
        mFocusY = sumY / div;
        float devX = 0, devY = 0;
        for (int i = 0; i < count; i++) {
            if (i == skip) continue;
            devX += Math.abs(event.getX(i) - mFocusX);
            devY += Math.abs(event.getY(i) - mFocusY);
        }
        // Twice the mean distance from the focus on each axis, combined. For example, fingers at
        // (0,0) and (100,0) give focus (50,0), a mean deviation of 50 and a span of hypot(100,0) =
        // 100.
        final float span = (float) Math.hypot(devX / div * 2, devY / div * 2);

        final boolean wasInProgress = mInProgress;
        if (configChanged) {
            // A finger added or lifted restarts the measurement from the new span.
            end();
            mInitialSpan = mPrevSpan = mCurrSpan = span;
        }
        // Scaling begins only when the span reaches the minimum, and either a scale was running
        // before a finger change or the span has moved more than the slop from its start. This
        // lets a third finger added mid-scale restart it at once without waiting for the slop.
        if (!mInProgress && span >= mMinSpan
                && (wasInProgress || Math.abs(span - mInitialSpan) > mSpanSlop)) {
            mPrevSpan = mCurrSpan = span;
            // The listener's answer decides whether scaling runs. When it answers false, beginning
            // is tried again on later events.
            mInProgress = mListener.onScaleBegin(this);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            mCurrSpan = span;
            // The previous span advances only when onScale returns true. A listener returning
            // false therefore lets the factor build up across events.
            if (mInProgress && mListener.onScale(this)) {
                mPrevSpan = mCurrSpan;
            }
        }
        return true;
    }

    private void end() {
        if (mInProgress) {
            mListener.onScaleEnd(this);
            mInProgress = false;
        }
        mInitialSpan = 0;
    }

    public boolean isInProgress() {
        return mInProgress;
    }

    public float getFocusX() {
        return mFocusX;
    }

    public float getFocusY() {
        return mFocusY;
    }

    public float getCurrentSpan() {
        return mCurrSpan;
    }

    public float getPreviousSpan() {
        return mPrevSpan;
    }

    public float getScaleFactor() {
        // The ratio of the current span to the last accepted one: 120/100 gives 1.2. A previous
        // span of zero gives 1.
        return mPrevSpan > 0 ? mCurrSpan / mPrevSpan : 1f;
    }

    public void setSpanSlop(int spanSlop) {
        mSpanSlop = spanSlop;
    }

    public void setMinSpan(int minSpan) {
        mMinSpan = minSpan;
    }
}
