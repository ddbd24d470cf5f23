package com.cymezo.ciweicuoti.utils.cropper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame around the four-point crop view (sourceFrame in activity_shotcrop) that turns its content on screen by an angle, shrunk when
 * turned sideways so it still fits. Touches reach the content through the turn.
 */
public class RotateFrameLayout extends FrameLayout {

    private int mAngle;

    public RotateFrameLayout(Context context) {
        this(context, null);
    }

    public RotateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAngle(int angle) {
        mAngle = angle;
        apply();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        apply();
    }

    private void apply() {
        setRotation(mAngle);
        float scale = 1f;
        int w = getWidth(), h = getHeight();
        if (mAngle % 180 != 0 && w > 0 && h > 0) {
            scale = Math.min((float) w / h, (float) h / w);
        }
        setScaleX(scale);
        setScaleY(scale);
    }
}
