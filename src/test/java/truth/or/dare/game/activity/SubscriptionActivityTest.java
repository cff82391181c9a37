/*
 * Exercises SubscriptionActivity against a BillingClient whose next purchase the test queues.
 * open() sets the redirect flag the activity reads and then runs pending looper work. idle() moves
 * the clock to reach timed UI. nextScreen() pops the started intent. Purchases queued on the
 * static BillingClient outlive a test, so clearPurchase runs after each one.
 */
package truth.or.dare.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import truth.or.dare.game.R;
import truth.or.dare.game.utils.CommonUtils;
import truth.or.dare.game.utils.ConstantManager;
import truth.or.dare.game.utils.PreferenceHelper;

/** The subscription screen: price, close after five seconds, subscribe, restore and policy links. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {

    private final PreferenceHelper preferenceHelper = new PreferenceHelper(RuntimeEnvironment.getApplication());

    @After
    public void clearPurchase() {
        // Leaves no queued purchase, so the next test's subscribe is answered unpaid.
        BillingClient.setNextPurchaseForTest(null);
    }

    /** Opens the screen as start/intro (redirect to main) or another screen (back) does, billing connected. */
    private SubscriptionActivity open(boolean redirectToMain) {
        // Static flag read by the activity: true sends close to MainActivity, false just finishes.
        CommonUtils.isRedirectToMain = redirectToMain;
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        // Runs looper tasks that are due now, such as the billing connection callbacks, before the
        // test touches the screen.
        idle(0);
        return activity;
    }

    private static void idle(long millis) {
        // Moves the paused looper's clock forward and runs every task that comes due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String nextScreen(SubscriptionActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Null means the last action started no activity.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void fromStartShowsThePriceAndClosesToMainAfterFiveSeconds() {
        // Showing the screen moves the clock on, so the five seconds count from the opening.
        long opened = SystemClock.uptimeMillis();
        SubscriptionActivity activity = open(true);
        assertEquals("$4.99", ((TextView) activity.findViewById(R.id.mTvOneTimePrice)).getText().toString());
        View close = activity.findViewById(R.id.closePro);
        // Idles up to 4800 ms after opening. For example, if showing the screen took 300 ms, this
        // idles 4500 ms, and close must still be hidden.
        idle(opened + 4800 - SystemClock.uptimeMillis());
        assertEquals(View.GONE, close.getVisibility());
        // Back before close appears is ignored and does not finish.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Brings the total to 5200 ms, past the five seconds, so close is now shown.
        idle(400);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void fromAnotherScreenCloseGoesBack() {
        SubscriptionActivity activity = open(false);
        // 5000 ms reveals close; with redirect false, close finishes without opening anything.
        idle(5000);
        activity.findViewById(R.id.closePro).performClick();
        assertTrue(activity.isFinishing());
        assertNull(nextScreen(activity));
    }

    @Test
    public void subscribeIsAnsweredUnpaidUnlessTheTestCompletesThePurchase() {
        SubscriptionActivity activity = open(false);
        View subscribe = activity.findViewById(R.id.mTvSubscribe);
        subscribe.performClick();
        // With nothing queued, 1500 ms passes with no subscription and no navigation.
        idle(1500);
        assertFalse(preferenceHelper.isSubscription());
        assertNull(nextScreen(activity));

        // A purchased lifetime item that the next launch of the billing flow returns.
        BillingClient.setNextPurchaseForTest(new Purchase("truth.or.dare.game.lifetime", "token", Purchase.PurchaseState.PURCHASED));
        subscribe.performClick();
        // The purchase is answered without delay, so running the due tasks is enough.
        idle(0);
        assertTrue(preferenceHelper.isSubscription());
        assertEquals(activity.getString(R.string.purchase_successfully_completed), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void restoreWithoutPurchasesTurnsTheSubscriptionOff() {
        // Preset to subscribed, so that a restore which finds no purchases must clear it.
        preferenceHelper.putSubscriptionLifeTime(true);
        SubscriptionActivity activity = open(false);
        activity.findViewById(R.id.mTvRestore).performClick();
        idle(0);
        assertFalse(preferenceHelper.isSubscription());
    }

    @Test
    public void privacyPolicyAndTermsOpenThePolicyScreenWithTheirFlag() {
        SubscriptionActivity activity = open(false);
        // Preset to false so that the privacy tap must set it; the terms tap then has to clear it
        // again.
        ConstantManager.isPrivacyPolicy = false;
        activity.findViewById(R.id.mTvPrivacyPolicy).performClick();
        assertTrue(ConstantManager.isPrivacyPolicy);
        assertEquals(PrivacyPolicyActivity.class.getName(), nextScreen(activity));
        activity.findViewById(R.id.mTvTermsOfUse).performClick();
        assertFalse(ConstantManager.isPrivacyPolicy);
        assertEquals(PrivacyPolicyActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void subscribeWithoutNetworkShowsTheNoInternetToast() {
        SubscriptionActivity activity = open(false);
        // No active network: even with a purchase queued, subscribe stops at the no_internet
        // toast.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        BillingClient.setNextPurchaseForTest(new Purchase("truth.or.dare.game.lifetime", "token", Purchase.PurchaseState.PURCHASED));
        activity.findViewById(R.id.mTvSubscribe).performClick();
        idle(0);
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertFalse(preferenceHelper.isSubscription());
    }
}
