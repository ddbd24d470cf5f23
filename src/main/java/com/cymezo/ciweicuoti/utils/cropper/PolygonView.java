/*
 * Lets the user mark a quadrilateral on a bitmap by dragging its corners. Points are held in
 * bitmap pixels. They are mapped to view pixels through the image matrix that FIT_CENTER sets,
 * both for drawing and for finding the corner under a finger. A drag maps the finger back through
 * the inverse matrix and clamps the point into the bitmap. setImageToCrop resets the points to the
 * bitmap's corners, so chosen points must be set with setCropPoints after it. setCropPoints copies
 * the points it gets and getCropPoints returns copies, so callers never share the stored points.
 */
package com.cymezo.ciweicuoti.utils.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Four-point crop (crop_imageview in activity_shotcrop): the picture, fitted into the view, with a quadrilateral whose corners are
 * dragged one by one. The corners are kept in picture pixels, in the order they were set.
 */
public class PolygonView extends ImageView {

    private final float density = getResources().getDisplayMetrics().density;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGuidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private Bitmap mBitmap;
    /**
     * Four points, or null only when there is no bitmap and no complete set of four was given.
     */
    private Point[] mPoints;
    /**
     * Index into mPoints of the corner being dragged, or -1 when no drag is under way.
     */
    private int mDragging = -1;

    public PolygonView(Context context) {
        this(context, null);
    }

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2 * density);
        mLinePaint.setColor(Color.WHITE);
        mGuidePaint.setStyle(Paint.Style.STROKE);
        mGuidePaint.setStrokeWidth(density / 2);
        mGuidePaint.setColor(Color.WHITE);
        mPointPaint.setColor(Color.WHITE);
    }

    public void setMLineColor(int color) {
        mLinePaint.setColor(color);
        invalidate();
    }

    public void setMGuideLineColor(int color) {
        mGuidePaint.setColor(color);
        invalidate();
    }

    /** Shows the picture with its four corners as the crop points. */
    public void setImageToCrop(Bitmap bitmap) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
        setCropPoints(null);
    }

    /** Scale from picture pixels to view pixels (known once laid out). */
    public float getMScaleX() {
        float[] v = new float[9];
        getImageMatrix().getValues(v);
        return v[Matrix.MSCALE_X];
    }

    /** Four points in picture pixels; anything else (or a missing point) selects the whole picture. */
    public void setCropPoints(Point[] points) {
        boolean complete = points != null && points.length == 4;
        // The loop stops at the first null, which leaves complete false.
        for (int i = 0; complete && i < 4; i++) complete = points[i] != null;
        if (complete) {
            mPoints = new Point[4];
            // Each point is copied, then clamped into the bitmap; with no bitmap, clamp leaves it
            // as given.
            for (int i = 0; i < 4; i++) mPoints[i] = clamp(new Point(points[i]));
        } else if (mBitmap != null) {
            int w = mBitmap.getWidth(), h = mBitmap.getHeight();
            // The fallback order is top-left, top-right, bottom-right, bottom-left, the winding
            // that onDraw's guide lines pair edges by.
            mPoints = new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
        } else {
            mPoints = null;
        }
        invalidate();
    }

    public Point[] getCropPoints() {
        if (mPoints == null) return null;
        Point[] copy = new Point[4];
        for (int i = 0; i < 4; i++) copy[i] = new Point(mPoints[i]);
        return copy;
    }

    private Point clamp(Point p) {
        if (mBitmap != null) {
            // x may reach the width itself (0..width inclusive), which matches the fallback corner
            // at (w, h).
            p.x = Math.max(0, Math.min(p.x, mBitmap.getWidth()));
            p.y = Math.max(0, Math.min(p.y, mBitmap.getHeight()));
        }
        return p;
    }

    /**
     * Returns x, y pairs in view pixels, with point i at indices 2i and 2i+1. mPoints must be
     * non-null here.
     */
    private float[] onView() {
        float[] pts = new float[8];
        for (int i = 0; i < 4; i++) {
            pts[2 * i] = mPoints[i].x;
            pts[2 * i + 1] = mPoints[i].y;
        }
        getImageMatrix().mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPoints == null || mBitmap == null) return;
        float[] p = onView();
        // Guide lines split the quadrilateral into thirds both ways.
        for (int k = 1; k < 3; k++) {
            float t = k / 3f;
            // Joins the point a third of the way (then two thirds) along edge 0→1 to the matching
            // point on edge 3→2. The second line does the same across edges 0→3 and 1→2. On a
            // rectangle these are ordinary grid lines.
            canvas.drawLine(lerp(p[0], p[2], t), lerp(p[1], p[3], t), lerp(p[6], p[4], t), lerp(p[7], p[5], t), mGuidePaint);
            canvas.drawLine(lerp(p[0], p[6], t), lerp(p[1], p[7], t), lerp(p[2], p[4], t), lerp(p[3], p[5], t), mGuidePaint);
        }
        mPath.reset();
        mPath.moveTo(p[0], p[1]);
        for (int i = 1; i < 4; i++) mPath.lineTo(p[2 * i], p[2 * i + 1]);
        mPath.close();
        canvas.drawPath(mPath, mLinePaint);
        for (int i = 0; i < 4; i++) {
            // Each corner is drawn as a ring in the line colour under a white dot. mPointPaint
            // goes back to white after each ring.
            mPointPaint.setColor(mLinePaint.getColor());
            canvas.drawCircle(p[2 * i], p[2 * i + 1], 9 * density, mPointPaint);
            mPointPaint.setColor(Color.WHITE);
            canvas.drawCircle(p[2 * i], p[2 * i + 1], 6 * density, mPointPaint);
        }
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPoints == null || mBitmap == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float[] p = onView();
                mDragging = -1;
                // Only corners within 32 dp count. Of those, the closest wins, and a tie keeps the
                // lower index.
                float best = 32 * density;
                for (int i = 0; i < 4; i++) {
                    float d = (float) Math.hypot(event.getX() - p[2 * i], event.getY() - p[2 * i + 1]);
                    if (d < best) {
                        best = d;
                        mDragging = i;
                    }
                }
                if (mDragging >= 0) getParent().requestDisallowInterceptTouchEvent(true);
                return mDragging >= 0;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mDragging < 0) return false;
                Matrix inverse = new Matrix();
                // The inverse matrix turns the finger's view position back into bitmap pixels. The
                // result is rounded to whole pixels and clamped, so a corner cannot leave the
                // picture even when the finger does.
                getImageMatrix().invert(inverse);
                float[] xy = {event.getX(), event.getY()};
                inverse.mapPoints(xy);
                mPoints[mDragging] = clamp(new Point(Math.round(xy[0]), Math.round(xy[1])));
                invalidate();
                return true;
            }
            default:
                // Up, cancel and every other action end the drag.
                mDragging = -1;
                return true;
        }
    }
}
