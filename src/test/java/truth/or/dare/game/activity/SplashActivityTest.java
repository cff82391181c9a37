/*
 * Runs SplashActivity on Robolectric's paused main looper and advances the clock to reach its
 * delayed navigation. Each test sets the launch and subscription state in preferences and then
 * calls start(). start() fixes the timing window and returns the intent that was launched. The
 * tests then check the target screen and the side effects: the stored price, the redirect flag,
 * and whether an ad load callback exists.
 */
package truth.or.dare.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import truth.or.dare.game.intro.IntroductionNewActivity;
import truth.or.dare.game.utils.CommonUtils;
import truth.or.dare.game.utils.MyApplication;
import truth.or.dare.game.utils.PreferenceHelper;

/** The start: SplashActivity, the launcher, waits two seconds and opens the next screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final PreferenceHelper preferenceHelper = new PreferenceHelper(RuntimeEnvironment.getApplication());

    private SplashActivity activity;

    /**
     * At 1 s the activity must still be open and by 3 s it must be finishing, so the delay falls
     * between those two times.
     */
    private Intent start() {
        activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
        // The splash sets MyApplication.isOpen before leaving, marking the start flow as done.
        assertTrue(MyApplication.isOpen);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLaunchOpensTheIntroAfterTheAdAndStoresTheLifetimePrice() {
        assertEquals(IntroductionNewActivity.class.getName(), start().getComponent().getClassName());
        // The lifetime price is written to preferences during the splash on a first launch.
        assertEquals("$4.99", preferenceHelper.getLifeTimePrice());
        assertNotNull(activity.loadCallback);
    }

    @Test
    public void returningUserWithoutSubscriptionOpensSubscription() {
        preferenceHelper.setFirstTimeLaunch(false);
        // Preset to false so that the splash setting it to true can be seen.
        CommonUtils.isRedirectToMain = false;
        assertEquals(SubscriptionActivity.class.getName(), start().getComponent().getClassName());
        // Closing the subscription screen then leads to MainActivity.
        assertTrue(CommonUtils.isRedirectToMain);
    }

    @Test
    public void returningSubscriberOpensMain() {
        preferenceHelper.setFirstTimeLaunch(false);
        // A stored lifetime purchase makes isSubscription true and skips both the subscription
        // screen and the ad load.
        preferenceHelper.putSubscriptionLifeTime(true);
        assertEquals(MainActivity.class.getName(), start().getComponent().getClassName());
        assertTrue(preferenceHelper.isSubscription());
        // No app-open ad is requested for a subscriber.
        assertNull(activity.loadCallback);
    }
}
