/*
 * Holds one AnimatorSet and a duration, and plays a copy of the set on each start. setAnimation
 * must come before start, or start returns without playing. The duration, 1000 ms unless set, is
 * read at every start, so a change applies from the next run.
 */
package truth.or.dare.game.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;

/**
 * Plays an animation from Attention with a set duration.
 */
public class Render {

    private final Context context;
    private AnimatorSet animatorSet;
    private long duration = 1000;

    public Render(Context context) {
        this.context = context;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setAnimation(AnimatorSet animatorSet) {
        this.animatorSet = animatorSet;
    }

    public void start() {
        start(null);
    }

    /**
     * Plays the animation once; onEnd, when given, runs when it ends.
     */
    public void start(Runnable onEnd) {
        if (animatorSet == null) {
            return;
        }
        // Each run plays a copy, so a run started from onEnd does not carry this run's listener.
        AnimatorSet set = animatorSet.clone();
        // Applies to every child animator in the set, so both scales of a Pulse take the whole
        // duration.
        set.setDuration(duration);
        if (onEnd != null) {
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onEnd.run();
                }
            });
        }
        set.start();
    }
}
