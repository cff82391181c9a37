/*
 * Loads and shows an app-open ad when the app process comes to the foreground. The class registers
 * both as activity lifecycle callbacks, which record the current activity, and as a process
 * lifecycle observer, whose ON_START hands that activity to initAppOpenAds. A load is requested
 * only while MyApplication.isOpen is set. The ad is shown from the load callback as soon as it
 * arrives, unless the stored subscription flag is on.
 */
package truth.or.dare.game.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import truth.or.dare.game.R;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private final AppOpenAd appOpenAd = null;
    private Activity currentActivity;
    private long loadTime = 0;

    private PreferenceHelper preferenceHelper;


    public AppOpenManager(final MyApplication myApplication, Context context) {
        myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        preferenceHelper = new PreferenceHelper(context);


    }

    public boolean isAdAvailable() {
        // Both an ad object and a load less than four hours old are required.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * For numHours 4, the limit is 4 × 3,600,000 = 14,400,000 ms. While loadTime is still 0, the
     * difference equals the current epoch time, far above the limit, so the result is false.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return dateDifference < (numMilliSecondsPerHour * numHours);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // currentActivity is whichever activity the lifecycle callbacks recorded last, and it
        // becomes null after any activity is destroyed.
        initAppOpenAds(currentActivity);
    }


    private void initAppOpenAds(Activity currentActivity) {
        if (isAdAvailable()) {
            return;
        }

        AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                loadTime = (new Date()).getTime();
                if(!preferenceHelper.isSubscription()){
                    // The ad is shown on the activity captured when the load was started, which
                    // may no longer be in front once the load finishes.
                    showAdIfAvailable(ad,currentActivity);

                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

            }
        };
        // currentActivity must be non-null here, because its resources supply the ad unit string.
        // The ad is requested in portrait orientation.
        if (MyApplication.isOpen) {
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(currentActivity, currentActivity.getResources().getString(R.string.app_open_ads), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        }
    }

    public void showAdIfAvailable(AppOpenAd appOpenAd, Activity currentActivity) {
        // Every callback is empty, so showing has no follow-up action.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
            }

            @Override
            public void onAdShowedFullScreenContent() {
            }
        });
        appOpenAd.show(currentActivity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Both started and resumed update the tracked activity, so it follows whichever activity
        // most recently reached either state.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared on any activity's destruction, even one that is not the current
        // activity.
        currentActivity = null;
    }

}
