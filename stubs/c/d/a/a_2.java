/*
 * Working replacement for an outside touch listener (obfuscated name as called): one finger drags
 * the view it is set on.
 */
package c.d.a;

import android.view.MotionEvent;
import android.view.View;

public class a_2 implements View.OnTouchListener {
    private float lastX;
    private float lastY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            view.setTranslationX(view.getTranslationX() + event.getRawX() - this.lastX);
            view.setTranslationY(view.getTranslationY() + event.getRawY() - this.lastY);
        }
        this.lastX = event.getRawX();
        this.lastY = event.getRawY();
        return true;
    }
}
