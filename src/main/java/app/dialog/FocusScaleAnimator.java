/*
 * Base for focus listeners, offering static helpers that animate a view's scaleX or scaleY to a
 * target value over 150 ms; subclasses supply onFocusChange.
 */
package app.dialog;

import android.animation.ObjectAnimator;
import android.view.View;

public abstract class FocusScaleAnimator implements View.OnFocusChangeListener {
    public static void animateScaleX(View view, float scale) {

        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "scaleX", scale);
        anim.setDuration(150);
        anim.start();

    }

    public static void animateScaleY(View view, float scale) {

        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "scaleY", scale);
        anim.setDuration(150);
        anim.start();

    }
}
