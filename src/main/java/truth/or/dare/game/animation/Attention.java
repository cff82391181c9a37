/*
 * Builds animator sets for a Render to play; Pulse scales a view on both axes together, from
 * normal size to 110% and back, and sets no duration of its own.
 */
package truth.or.dare.game.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Attention-seeking animations for Render.
 */
public class Attention {

    /**
     * Grows the view by a tenth and back.
     */
    public static AnimatorSet Pulse(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.1f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.1f, 1f));
        return animatorSet;
    }
}
