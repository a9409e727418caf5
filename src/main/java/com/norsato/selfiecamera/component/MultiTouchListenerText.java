/*
 * Touch listener that moves its view by changing the view's translation. A drag starts only after
 * the finger travels past the system touch slop, and a gesture that never starts a drag is
 * reported as a click. Every touch reports onEdit at ACTION_DOWN.
 */
package com.norsato.selfiecamera.component;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Drags the view it is set on by its translation; a touch that does not move counts as a click.
 */
public class MultiTouchListenerText implements View.OnTouchListener {

    private OperationListener operationListener;
    private float lastX, lastY;
    /**
     * Set once the touch slop is crossed. From then on, every move translates the view.
     */
    private boolean moved;

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // raw coordinates, because the view's own coordinates move with it
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                moved = false;
                // Every touch reports onEdit first, whether it turns into a drag or a click.
                if (operationListener != null) operationListener.onEdit(this);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX, dy = event.getRawY() - lastY;
                // Before a drag starts, the offset is measured from the down point. For example, a
                // slop of 24 px and a 10 px wiggle leave the view in place and still count as a
                // click.
                if (moved || Math.hypot(dx, dy) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                    moved = true;
                    view.setTranslationX(view.getTranslationX() + dx);
                    view.setTranslationY(view.getTranslationY() + dy);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved && operationListener != null) operationListener.onClick(this);
                break;
        }
        // Every event is consumed, so the view keeps getting the whole gesture.
        return true;
    }

    public interface OperationListener {
        void onClick(MultiTouchListenerText text);

        void onEdit(MultiTouchListenerText text);
    }
}
