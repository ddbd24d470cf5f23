/*
 * Lets the user pick a rectangle of a bitmap and gets it back as a new bitmap. setImageBitmap and
 * setRotatedDegrees both go through showTurned. It builds the shown bitmap, turning the source by
 * a matrix when the angle is not zero. It puts that bitmap into the inner ImageView and resets the
 * crop window, so any earlier window is lost. The window lives in shown-bitmap pixels in
 * mCropRect. The overlay maps it to view pixels through the ImageView's image matrix to draw and
 * hit-test it, and divides finger movement by that matrix's scale to map it back.
 * getCroppedImageAsync takes the shown bitmap and window before starting its thread, so later
 * edits do not affect a crop already running.
 */
package com.cymezo.ciweicuoti.utils.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Rectangle crop: the picture (fitted into the view, turned by rotatedDegrees) under a crop window
 * whose corners, edges and inside can be dragged. getCroppedImageAsync crops on a worker thread and
 * hands a new bitmap to the listener on the main thread; with the overlay hidden the whole
 * (turned) picture comes back.
 */
public class CropImageView extends FrameLayout {

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;

        CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /** The cropped picture, a new bitmap; null when cropping failed. */
        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    /** Shows the picture; its image matrix maps picture pixels to view pixels. */
    public ImageView mImageView;

    /** Crop mode: 1 (a single question) starts with a band across the middle, others with the whole picture. */
    public int type;

    /**
     * Added after the ImageView, so it draws on top and gets touches first. When it is hidden,
     * getCroppedImageAsync uses the whole picture instead of the window.
     */
    private final CropOverlay mOverlay;
    /**
     * Posts the crop result back to the main thread, where the listener is called.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnCropImageCompleteListener mListener;
    /**
     * The picture as given, unturned. Every turn is made from it, so angles set in successive
     * calls do not add up.
     */
    private Bitmap mBitmap;
    /**
     * What the ImageView shows: mBitmap itself at 0 degrees, otherwise a new turned copy; null
     * when there is no picture.
     */
    private Bitmap mShown;
    private int mDegrees;
    /** The crop window in pixels of the shown (turned) picture. */
    private final RectF mCropRect = new RectF();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mOverlay = new CropOverlay(context);
        addView(mOverlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Resets the angle to 0 and rebuilds the window. A null bitmap clears the view through
     * showTurned.
     */
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mDegrees = 0;
        showTurned();
    }

    public void clearImage() {
        mBitmap = null;
        mShown = null;
        mImageView.setImageBitmap(null);
        mOverlay.invalidate();
    }

    public int getRotatedDegrees() {
        return mDegrees;
    }

    public void setRotatedDegrees(int degrees) {
        // Folds any int, negatives included, into 0..359. For example, -90 gives ((-90 % 360) +
        // 360) % 360 = 270, and 450 gives 90.
        mDegrees = ((degrees % 360) + 360) % 360;
        showTurned();
    }

    public void setShowCropOverlay(boolean show) {
        mOverlay.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        mListener = listener;
    }

    public void getCroppedImageAsync() {
        // The bitmap reference and a copy of the window are taken now, on the calling thread, so
        // the worker never reads fields the UI may change meanwhile.
        final Bitmap source = mShown;
        final RectF rect = new RectF(mCropRect);
        if (mOverlay.getVisibility() != VISIBLE && source != null) {
            rect.set(0, 0, source.getWidth(), source.getHeight());
        }
        new Thread(() -> {
            Bitmap result = null;
            try {
                if (source != null && !source.isRecycled()) {
                    // The size is rounded to whole pixels and kept at least 1, so createBitmap
                    // never gets a zero dimension. A window 0.4 px wide rounds to 0 and becomes a
                    // 1 px result.
                    int w = Math.max(1, Math.round(rect.width()));
                    int h = Math.max(1, Math.round(rect.height()));
                    result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    // Drawing the source shifted by minus the window's corner puts the window's
                    // top-left at the result's origin; everything outside the window falls off the
                    // canvas.
                    new Canvas(result).drawBitmap(source, -rect.left, -rect.top, null);
                }
            } catch (RuntimeException | OutOfMemoryError e) {
                result = null;
            }
            final CropResult cropResult = new CropResult(result);
            // The listener is read when the post runs, not when the crop started, so one set or
            // cleared in between decides who hears.
            mMainHandler.post(() -> {
                if (mListener != null) mListener.onCropImageComplete(this, cropResult);
            });
        }).start();
    }

    private void showTurned() {
        if (mBitmap == null) {
            clearImage();
            return;
        }
        // At 0 degrees the given bitmap is shown as it is, with no copy.
        if (mDegrees == 0) {
            mShown = mBitmap;
        } else {
            Matrix m = new Matrix();
            m.postRotate(mDegrees);
            // Filtered turn. At 90 or 270 degrees width and height swap, which is why the window
            // below is built from mShown's size.
            mShown = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, true);
        }
        mImageView.setImageBitmap(mShown);
        float w = mShown.getWidth(), h = mShown.getHeight();
        // type is read only here, so a change takes effect at the next setImageBitmap or
        // setRotatedDegrees. Mode 1 spans 5% to 95% of the width and the middle third of the
        // height; on 1000×900 that is (50, 300, 950, 600).
        if (type == 1) {
            mCropRect.set(w * 0.05f, h / 3f, w * 0.95f, h * 2 / 3f);
        } else {
            mCropRect.set(0, 0, w, h);
        }
        mOverlay.invalidate();
    }

    /** Draws the window over the picture and moves it under the finger. */
    private class CropOverlay extends View {
        /**
         * Bit flags, so a corner grab combines two sides, for example LEFT|TOP = 3; MOVE stands
         * alone.
         */
        private static final int NONE = 0, LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;
        private final float density = getResources().getDisplayMetrics().density;
        private final Paint dim = new Paint();
        private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint corner = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * The window in view pixels, refreshed by mapWindow before each draw and each touch.
         */
        private final RectF onView = new RectF();
        private int grab = NONE;
        private float lastX, lastY;

        CropOverlay(Context context) {
            super(context);
            dim.setColor(Color.argb(120, 0, 0, 0));
            line.setColor(Color.WHITE);
            line.setStyle(Paint.Style.STROKE);
            line.setStrokeWidth(density);
            corner.setColor(Color.WHITE);
            corner.setStyle(Paint.Style.STROKE);
            corner.setStrokeWidth(3 * density);
        }

        /**
         * With no picture this returns false, so drawing and touches do nothing. Otherwise it
         * copies mCropRect and maps it through the image matrix that FIT_CENTER sets to scale and
         * centre the picture.
         */
        private boolean mapWindow() {
            if (mShown == null) return false;
            onView.set(mCropRect);
            mImageView.getImageMatrix().mapRect(onView);
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (!mapWindow()) return;
            RectF r = onView;
            // Four dim bands surround the window. The ones above and below are full width; the
            // left and right strips run only between its top and bottom, so the bands never
            // overlap.
            canvas.drawRect(0, 0, getWidth(), r.top, dim);
            canvas.drawRect(0, r.bottom, getWidth(), getHeight(), dim);
            canvas.drawRect(0, r.top, r.left, r.bottom, dim);
            canvas.drawRect(r.right, r.top, getWidth(), r.bottom, dim);
            canvas.drawRect(r, line);
            // Two lines each way, at 1/3 and 2/3, split the window into a 3×3 grid.
            for (int i = 1; i < 3; i++) {
                float x = r.left + r.width() * i / 3, y = r.top + r.height() * i / 3;
                canvas.drawLine(x, r.top, x, r.bottom, line);
                canvas.drawLine(r.left, y, r.right, y, line);
            }
            float c = 16 * density;
            // Each entry holds a corner plus the directions its two marks point, always into the
            // window. The top-right corner, for example, draws leftward (-1) and downward (1).
            float[][] corners = {{r.left, r.top, 1, 1}, {r.right, r.top, -1, 1},
                    {r.left, r.bottom, 1, -1}, {r.right, r.bottom, -1, -1}};
            for (float[] p : corners) {
                canvas.drawLine(p[0], p[1], p[0] + c * p[2], p[1], corner);
                canvas.drawLine(p[0], p[1], p[0], p[1] + c * p[3], corner);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!mapWindow()) return false;
            float x = event.getX(), y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    grab = grabAt(x, y);
                    lastX = x;
                    lastY = y;
                    // Once a side or the inside is grabbed, the parent is kept from taking over
                    // the drag.
                    if (grab != NONE) getParent().requestDisallowInterceptTouchEvent(true);
                    // Returning false for a touch beyond reach leaves that gesture to other views.
                    return grab != NONE;
                case MotionEvent.ACTION_MOVE:
                    if (grab == NONE) return false;
                    float[] v = new float[9];
                    mImageView.getImageMatrix().getValues(v);
                    // FIT_CENTER scales both axes alike, so MSCALE_X converts movement in view
                    // pixels to picture pixels for y as well. A zero scale falls back to 1 to
                    // avoid dividing by zero.
                    float scale = v[Matrix.MSCALE_X] != 0 ? v[Matrix.MSCALE_X] : 1f;
                    // The minimum window is 48 dp on screen, expressed in picture pixels. At
                    // density 2 and scale 0.5 that is 48 × 2 / 0.5 = 192 picture pixels.
                    dragBy((x - lastX) / scale, (y - lastY) / scale, 48 * density / scale);
                    lastX = x;
                    lastY = y;
                    invalidate();
                    return true;
                default:
                    // Up, cancel and every other action end the drag.
                    grab = NONE;
                    return true;
            }
        }

        private int grabAt(float x, float y) {
            // Each side has a 24 dp touch reach. A touch farther than that outside the window
            // grabs nothing.
            float reach = 24 * density;
            RectF r = onView;
            if (x < r.left - reach || x > r.right + reach || y < r.top - reach || y > r.bottom + reach) {
                return NONE;
            }
            int g = NONE;
            // Left is tested before right and top before bottom, so in a window narrower than
            // twice the reach, left and top win. Near no side but inside the window, the whole
            // window moves.
            if (Math.abs(x - r.left) < reach) g |= LEFT;
            else if (Math.abs(x - r.right) < reach) g |= RIGHT;
            if (Math.abs(y - r.top) < reach) g |= TOP;
            else if (Math.abs(y - r.bottom) < reach) g |= BOTTOM;
            if (g == NONE && r.contains(x, y)) g = MOVE;
            return g;
        }

        /** Moves the grabbed sides (picture pixels), keeping the window inside the picture and not smaller than min. */
        private void dragBy(float dx, float dy, float min) {
            RectF r = mCropRect;
            float w = mShown.getWidth(), h = mShown.getHeight();
            // min is capped by the picture's smaller side, so a small picture can still hold a
            // window.
            min = Math.min(min, Math.min(w, h));
            if (grab == MOVE) {
                // A move is clamped so that no side leaves the picture. With left at 10 and dx of
                // -30, the window moves by only -10.
                dx = Math.max(-r.left, Math.min(dx, w - r.right));
                dy = Math.max(-r.top, Math.min(dy, h - r.bottom));
                r.offset(dx, dy);
                return;
            }
            // Each side is held between the picture edge and min away from the opposite side, so
            // the window can neither invert nor shrink below min.
            if ((grab & LEFT) != 0) r.left = Math.max(0, Math.min(r.left + dx, r.right - min));
            if ((grab & RIGHT) != 0) r.right = Math.min(w, Math.max(r.right + dx, r.left + min));
            if ((grab & TOP) != 0) r.top = Math.max(0, Math.min(r.top + dy, r.bottom - min));
            if ((grab & BOTTOM) != 0) r.bottom = Math.min(h, Math.max(r.bottom + dy, r.top + min));
        }
    }
}
