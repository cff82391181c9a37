/*
 * Draws a bottle from rounded rectangles, rotated about the view's centre by bottleRotation, and
 * animates that angle for a spin. A caller sets the speed and the listeners, then calls
 * startRotating; the angle eases to its start value plus speed × 25 degrees, redrawing each frame.
 * At the end the angle is wrapped into [0, 360) and passed to the stop listener. The colour comes
 * from PreferenceHelper on construction and changeBottle stores it back.
 */
package truth.or.dare.game.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import truth.or.dare.game.utils.PreferenceHelper;

/**
 * A bottle drawn over the player wheel that spins and slows to a stop. Its angle is measured in
 * degrees clockwise from pointing straight up, the way the wheel's slices are laid out.
 */
public class SpinBottleView extends View {

    /** Body colours of the bottles, chosen by the stored bottle number (1 to 3). */
    private static final int[] BOTTLE_COLORS = {0xFF2E7D32, 0xFF6D4C41, 0xFF1565C0};
    private static final int CAP_COLOR = 0xFFFFC107;
    /** Degrees turned in a whole spin per unit of speed. */
    private static final int DEGREES_PER_SPEED = 25;
    private static final long SPIN_DURATION = 3000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final PreferenceHelper preferenceHelper;
    private OnStartRotatingListener onStartRotatingListener;
    private OnStopRotatingListener onStopRotatingListener;
    /**
     * Non-null exactly while a spin runs; startRotating, the end listener and onDetachedFromWindow
     * all use it as the running flag.
     */
    private ValueAnimator animator;
    private float bottleRotation = 0;
    /**
     * Read once when a spin starts, so changing it mid-spin affects only the next one; 0 gives a
     * spin that does not move but still fires both listeners.
     */
    private int rotationSpeed = 0;
    private int bottle;

    public SpinBottleView(Context context) {
        this(context, null);
    }

    public SpinBottleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preferenceHelper = new PreferenceHelper(context);
        bottle = preferenceHelper.getIntBottleChange();
        // A stored number outside 1 to 3 falls back to the first bottle, which keeps the colour
        // lookup in onDraw in range.
        if (bottle < 1 || bottle > BOTTLE_COLORS.length) {
            bottle = 1;
        }
    }

    public void setRotationSpeed(int speed) {
        rotationSpeed = speed;
    }

    public void setOnStartRotatingListener(OnStartRotatingListener listener) {
        onStartRotatingListener = listener;
    }

    public void setOnStopRotatingListener(OnStopRotatingListener listener) {
        onStopRotatingListener = listener;
    }

    /**
     * Spins at the set speed (negative turns anticlockwise), slowing to a stop over three seconds.
     * Does nothing while a spin is running.
     */
    public void startRotating() {
        if (animator != null) {
            return;
        }
        final int speed = rotationSpeed;
        // From 90 degrees at speed 20 the target is 90 + 20 × 25 = 590; at speed −20 it is 90 −
        // 500 = −410.
        final float target = bottleRotation + speed * DEGREES_PER_SPEED;
        animator = ValueAnimator.ofFloat(bottleRotation, target);
        animator.setDuration(SPIN_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            bottleRotation = (Float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before the callback, so the stop listener can call startRotating again
                // straight away.
                animator = null;
                // Wraps in both directions: 590 gives 230, and −410 gives (−50 + 360) % 360 = 310,
                // the same place the bottle was last drawn.
                bottleRotation = ((target % 360) + 360) % 360;
                invalidate();
                if (onStopRotatingListener != null) {
                    onStopRotatingListener.onStopRotating(bottleRotation, speed);
                }
            }
        });
        if (onStartRotatingListener != null) {
            onStartRotatingListener.onStartRotating(speed);
        }
        animator.start();
    }

    /**
     * Shows the next bottle, after the last the first again, and stores its number.
     */
    public void changeBottle() {
        // Cycles through 1, 2, 3 and back: with three colours, 3 % 3 + 1 = 1 and 1 % 3 + 1 = 2.
        bottle = bottle % BOTTLE_COLORS.length + 1;
        preferenceHelper.putIntBottleChange(bottle);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A spin cut short by the screen closing reports nothing.
        if (animator != null) {
            // The listeners are removed first, since cancel would otherwise also fire
            // onAnimationEnd and report a stop.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float length = Math.min(getWidth(), getHeight()) * 0.6f;
        float bodyWidth = length * 0.28f;
        float neckWidth = bodyWidth * 0.4f;
        canvas.save();
        // Rotating the canvas instead of the shapes lets the bottle be drawn upright; restore
        // undoes the rotation so later drawing is not rotated.
        canvas.rotate(bottleRotation, cx, cy);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(BOTTLE_COLORS[bottle - 1]);
        // Body in the lower part, neck pointing up to the top end.
        rect.set(cx - bodyWidth / 2, cy - length * 0.1f, cx + bodyWidth / 2, cy + length / 2);
        canvas.drawRoundRect(rect, bodyWidth * 0.3f, bodyWidth * 0.3f, paint);
        rect.set(cx - neckWidth / 2, cy - length / 2, cx + neckWidth / 2, cy);
        canvas.drawRoundRect(rect, neckWidth * 0.3f, neckWidth * 0.3f, paint);
        paint.setColor(CAP_COLOR);
        rect.set(cx - neckWidth / 2, cy - length / 2, cx + neckWidth / 2, cy - length * 0.44f);
        canvas.drawRect(rect, paint);
        canvas.restore();
    }

    public interface OnStartRotatingListener {
        void onStartRotating(int speed);
    }

    public interface OnStopRotatingListener {
        void onStopRotating(float rotation, int speed);
    }
}
