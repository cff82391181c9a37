/*
 * Moves MainActivity through background and foreground with an ActivityController while
 * ShadowAppOpenAd records each call to show. MyApplication.isOpen and the stored subscription are
 * changed between the cycles to check when AppOpenManager may show. The process lifecycle owner is
 * started by hand, so these activity transitions reach AppOpenManager as app foreground events.
 */
package truth.or.dare.game.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import truth.or.dare.game.activity.MainActivity;

/**
 * The app-open ad: when the app comes to the foreground after the start flow, AppOpenManager loads
 * an ad and shows it to a user without the subscription. The shadow records each show; its own
 * sandbox keeps out the managers that earlier tests' applications left on the process lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppOpenManagerTest.ShadowAppOpenAd.class)
public class AppOpenManagerTest {

    @Implements(AppOpenAd.class)
    public static class ShadowAppOpenAd {
        /**
         * Static, so it is cleared at the start of the test.
         */
        static final List<Activity> shownOn = new ArrayList<>();

        @Implementation
        protected void show(Activity activity) {
            shownOn.add(activity);
        }
    }

    @Test
    public void foregroundShowsAnAppOpenAdAfterTheStartFlowAndNotToASubscriber() {
        ShadowAppOpenAd.shownOn.clear();
        // Runs the androidx initializer so ProcessLifecycleOwner follows this test's activities;
        // without it, no foreground event would fire.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        PreferenceHelper preferenceHelper = new PreferenceHelper(RuntimeEnvironment.getApplication());

        // While the start flow runs, the ad is left to the splash screen.
        MyApplication.isOpen = false;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs any ad load posted during setup; no show may follow while isOpen is false.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowAppOpenAd.shownOn.size());

        MyApplication.isOpen = true;
        toBackgroundAndBack(controller);
        assertEquals(1, ShadowAppOpenAd.shownOn.size());
        // The ad is shown on the activity that came back to the foreground.
        assertEquals(controller.get(), ShadowAppOpenAd.shownOn.get(0));

        preferenceHelper.putSubscriptionLifeTime(true);
        // With the subscription stored, a further foreground adds no show, so the count stays at
        // 1.
        toBackgroundAndBack(controller);
        assertEquals(1, ShadowAppOpenAd.shownOn.size());
    }

    private static void toBackgroundAndBack(ActivityController<MainActivity> controller) {
        controller.pause().stop();
        // ProcessLifecycleOwner reports the app stopped only after a short delay, so a full second
        // is idled before returning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.restart().resume();
        // Runs the load and show that the foreground event starts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
