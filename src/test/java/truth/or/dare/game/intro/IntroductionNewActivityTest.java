/*
 * Steps IntroductionNewActivity through its pages with the Next button. On each page it checks the
 * button text, the title, the description, the category view, the indicator drawables and how many
 * review flows the shadow ReviewManager has recorded. Static state is reset first, because the
 * shadow's counter and CommonUtils.isRedirectToMain outlive a test. The final clicks check where
 * the intro goes, first for a user without the subscription and then for a subscriber.
 */
package truth.or.dare.game.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import truth.or.dare.game.R;
import truth.or.dare.game.activity.MainActivity;
import truth.or.dare.game.activity.SubscriptionActivity;
import truth.or.dare.game.utils.CommonUtils;
import truth.or.dare.game.utils.PreferenceHelper;

/** The intro: Next walks four pages, the last one asks for a review, then the intro ends. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IntroductionNewActivityTest.ShadowReviewManager.class)
public class IntroductionNewActivityTest {

    /** Counts the review flows launched (the stand-in shows nothing). */
    @Implements(ReviewManager.class)
    public static class ShadowReviewManager {
        /**
         * Static, so it survives between tests; the test resets it to 0 before use.
         */
        static int launched;

        @Implementation
        protected Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
            launched++;
            // Hands back a task holding null, so no review UI follows.
            return new Task<>(null);
        }
    }

    @Test
    public void nextWalksTheFourPagesAsksForAReviewAndLeavesForSubscription() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(RuntimeEnvironment.getApplication());
        ShadowReviewManager.launched = 0;
        // Preset to false so that the final Next setting it to true can be seen.
        CommonUtils.isRedirectToMain = false;
        IntroductionNewActivity activity = Robolectric.buildActivity(IntroductionNewActivity.class).setup().get();
        TextView next = activity.findViewById(R.id.btn_next);
        TextView title = activity.findViewById(R.id.numberOfData);
        TextView text = activity.findViewById(R.id.nameOfData);
        int[] titles = {R.string.intro_1_title, R.string.intro_2_title, R.string.intro_3_title, R.string.intro_4_title};
        // Only three descriptions: the fourth page shows an empty text and the category view
        // instead.
        int[] texts = {R.string.intro_1_desc, R.string.intro_2_desc, R.string.intro_3_desc};
        int[] indicators = {R.id.first_indicator, R.id.second_indicator, R.id.third_indicator, R.id.fourth_indicator};
        for (int page = 0; page < 4; page++) {
            // The first page's button reads lets_begin and later pages read Next.
            assertEquals(activity.getString(page == 0 ? R.string.lets_begin : R.string.Next), next.getText().toString());
            assertEquals(activity.getString(titles[page]), title.getText().toString());
            assertEquals(page < 3 ? activity.getString(texts[page]) : "", text.getText().toString());
            assertEquals(page < 3 ? View.GONE : View.VISIBLE, activity.findViewById(R.id.categoryView).getVisibility());
            for (int i = 0; i < 4; i++) {
                ImageView indicator = activity.findViewById(indicators[i]);
                // getCreatedFromResId gives the drawable resource set on each indicator; only the
                // current page's indicator uses the selected drawable.
                assertEquals(i == page ? R.drawable.ic_intro_select_indicat : R.drawable.ic_intro_deselect_indicat,
                        shadowOf(indicator.getDrawable()).getCreatedFromResId());
            }
            // The review flow is launched once, when the fourth page is reached, and never before.
            assertEquals(page < 3 ? 0 : 1, ShadowReviewManager.launched);
            if (page < 3) {
                next.performClick();
                // Runs the work posted by the page change before the next page is checked.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // The first-launch flag stays set until the intro is left.
        assertTrue(preferenceHelper.isFirstTimeLaunch());

        // Next on the last page clears first-launch, sets the redirect flag and opens the
        // subscription screen.
        next.performClick();
        assertFalse(preferenceHelper.isFirstTimeLaunch());
        assertTrue(CommonUtils.isRedirectToMain);
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A subscriber goes to the main screen instead.
        preferenceHelper.putSubscriptionLifeTime(true);
        // Pressing Next again, now with a lifetime purchase stored, must open MainActivity.
        next.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
