/*
 * Shows a sticker drawable moved by an image matrix on a view that fills the sticker layer.
 * mMatrix maps the drawable's intrinsic bounds into view space, and that rectangle is used for hit
 * tests, the border and the delete handle. A touch outside the sticker returns false so it reaches
 * the views below. A touch on the handle in edit mode calls onDeleteClick. Any other touch inside
 * moves the sticker with one finger or scales it with two. A sticker that is not yet in edit mode
 * calls onEdit and onTop when touched.
 */
package com.norsato.selfiecamera.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * One sticker on a layer the size of the sticker layer: one finger drags it, two fingers scale
 * it, and touches outside it pass through. In edit mode it shows a border and a delete handle.
 */
public class StickerView extends ImageView {

    /**
     * The one source of position and scale. Every change is pushed to the view with
     * setImageMatrix.
     */
    private final Matrix mMatrix = new Matrix();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mHandleRadius;
    private OperationListener mOperationListener;
    private boolean mInEdit;
    private float mLastX, mLastY, mLastDist;
    private boolean mMoving;

    public StickerView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        // The handle is 12 dp in radius, so it keeps the same physical size on any screen density.
        mHandleRadius = 12 * getResources().getDisplayMetrics().density;
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOperationListener(OperationListener operationListener) {
        mOperationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        mInEdit = inEdit;
        invalidate();
    }

    /**
     * The sticker starts centred in the layer at its own size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Drawable drawable = getDrawable();
        // This runs only on the first layout, from 0x0. Later resizes keep the sticker where the
        // user left it.
        if (oldw == 0 && oldh == 0 && drawable != null) {
            mMatrix.setTranslate((w - drawable.getIntrinsicWidth()) / 2f, (h - drawable.getIntrinsicHeight()) / 2f);
            setImageMatrix(mMatrix);
        }
    }

    private RectF stickerRect() {
        Drawable drawable = getDrawable();
        // Without a drawable the rectangle is empty, so no touch lands inside it.
        RectF rect = new RectF(0, 0, drawable == null ? 0 : drawable.getIntrinsicWidth(), drawable == null ? 0 : drawable.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mInEdit) {
            RectF rect = stickerRect();
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.WHITE);
            canvas.drawRect(rect, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.RED);
            // The delete handle sits centred on the top-left corner of the transformed sticker.
            canvas.drawCircle(rect.left, rect.top, mHandleRadius, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF rect = stickerRect();
                // The handle is tested before the bounds, because most of it lies outside them.
                // The hit radius is 1.5 times the drawn radius, 18 dp in all.
                if (mInEdit && Math.hypot(event.getX() - rect.left, event.getY() - rect.top) <= mHandleRadius * 1.5) {
                    if (mOperationListener != null) mOperationListener.onDeleteClick();
                    return true;
                }
                // Returning false here is what lets touches outside the sticker reach stickers and
                // views below.
                if (!rect.contains(event.getX(), event.getY())) {
                    return false;
                }
                if (!mInEdit && mOperationListener != null) {
                    mOperationListener.onEdit(this);
                    mOperationListener.onTop(this);
                }
                mMoving = true;
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Starts each pinch from the distance between the first two pointers.
                mLastDist = spacing(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float dist = spacing(event);
                    // The guard skips a step when no previous spacing is known or it is 0, which
                    // avoids dividing by zero.
                    if (mLastDist > 0) {
                        // Scaling is relative to the last move. Fingers going from 100 px to 150
                        // px apart enlarge the sticker 1.5 times around their midpoint.
                        float scale = dist / mLastDist;
                        mMatrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    }
                    mLastDist = dist;
                } else if (mMoving) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                setImageMatrix(mMatrix);
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the drag resumes only with a new touch, so the lifted finger's place is not a jump
                mMoving = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Both ending a gesture and cancelling it stop dragging, so later moves have no
                // effect until the next ACTION_DOWN.
                mMoving = false;
                break;
        }
        return true;
    }

    private float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }
}
