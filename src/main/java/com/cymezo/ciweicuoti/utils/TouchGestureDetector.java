/*
 * onTouchEvent passes each event first to the scale detector and then to the platform
 * GestureDetector. The GestureDetector's scroll callbacks are turned into a begin, scroll, end
 * sequence. mScrolling tracks whether a drag is open, so each onScrollBegin is matched by one
 * onScrollEnd: on up or cancel, or as soon as a scale is in progress. mScaledInGesture remembers
 * that a scale happened since the last down, and together with mIsScrollAfterScaled it can block
 * drags after scaling.
 */
package com.cymezo.ciweicuoti.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * One-finger drags (scroll begin, scroll, scroll end), flings and two-finger scaling for the
 * doodle views, built on the platform GestureDetector and ScaleGestureDetectorApi27.
 */
public class TouchGestureDetector {

    /** Every callback has a default body; a view overrides those it needs. */
    public static class OnTouchGestureListener implements ScaleGestureDetectorApi27.OnScaleGestureListener {

        /** The first move of a drag; e is the down event where the finger started. */
        public void onScrollBegin(MotionEvent e) {
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        /** The finger that dragged went up (or the drag gave way to scaling). */
        public void onScrollEnd(MotionEvent e) {
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetectorApi27 detector) {
            // The default of true lets every scale begin once it passes the detector's thresholds.
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetectorApi27 detector) {
            // The default of false keeps the previous span, so the factor is measured from the
            // span at onScaleBegin.
            return false;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetectorApi27 detector) {
        }
    }

    private final OnTouchGestureListener mListener;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetectorApi27 mScaleDetector;
    private boolean mIsScrollAfterScaled = true;
    private boolean mScrolling;
    private boolean mScaledInGesture;

    public TouchGestureDetector(Context context, OnTouchGestureListener listener) {
        mListener = listener;
        // The same listener receives the scale callbacks directly.
        mScaleDetector = new ScaleGestureDetectorApi27(context, listener);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // No drag is allowed while scaling. When drags after scaling are turned off, none
                // is allowed for the rest of a touch that has scaled.
                if (mScaleDetector.isInProgress() || (mScaledInGesture && !mIsScrollAfterScaled)) {
                    return false;
                }
                if (!mScrolling) {
                    mScrolling = true;
                    // e1 may be null, in which case the drag begins with the current event.
                    mListener.onScrollBegin(e1 != null ? e1 : e2);
                }
                return mListener.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings are passed on with no check for scaling.
                return mListener.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new touch clears the scaled flag, so the block on drags lasts one touch only.
            mScaledInGesture = false;
        }
        // The scale detector sees the event first. A scale that starts on this event therefore
        // closes any open drag before the GestureDetector can scroll again.
        boolean handled = mScaleDetector.onTouchEvent(event);
        if (mScaleDetector.isInProgress()) {
            mScaledInGesture = true;
            endScroll(event);
        }
        handled |= mGestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Closes the drag when the last finger lifts or the touch is cancelled. Lifting one of
            // several fingers does not close it.
            endScroll(event);
        }
        return handled;
    }

    private void endScroll(MotionEvent event) {
        if (mScrolling) {
            mScrolling = false;
            mListener.onScrollEnd(event);
        }
    }

    public void setScaleSpanSlop(int spanSlop) {
        mScaleDetector.setSpanSlop(spanSlop);
    }

    public void setScaleMinSpan(int minSpan) {
        mScaleDetector.setMinSpan(minSpan);
    }

    public void setIsLongpressEnabled(boolean enabled) {
        mGestureDetector.setIsLongpressEnabled(enabled);
    }

    /** false: once two fingers have scaled, the rest of the touch starts no drag. */
    public void setIsScrollAfterScaled(boolean isScrollAfterScaled) {
        mIsScrollAfterScaled = isScrollAfterScaled;
    }
}
