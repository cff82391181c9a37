/*
 * Shows a splash screen for two seconds and then decides where the user goes next. It starts a
 * BillingHelper right away, and that helper reports back through the IAPHelperListener callbacks
 * below. Those callbacks cache the lifetime product's price and record lifetime ownership in
 * PreferenceHelper. After the delay, non-subscribers get an app-open ad, and subscribers skip it.
 * Every ad outcome (load failure, dismissal, failure to show) ends in initialize. initialize picks
 * the intro, subscription or main screen and finishes the splash. CommonUtils.isRedirectToMain and
 * MyApplication.isOpen are static flags this activity shares with other screens.
 */
package truth.or.dare.game.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import truth.or.dare.game.R;
import truth.or.dare.game.billing.BillingHelper;
import truth.or.dare.game.databinding.ActivitySplashBinding;
import truth.or.dare.game.intro.IntroductionNewActivity;
import truth.or.dare.game.utils.CommonUtils;
import truth.or.dare.game.utils.MyApplication;
import truth.or.dare.game.utils.PreferenceHelper;

public class SplashActivity extends AppCompatActivity implements BillingHelper.IAPHelperListener {
    /**
     * The one product id, used both to look up product details and to match purchase records.
     */
    private static final String KEY_LIFETIME_SUBS = "truth.or.dare.game.lifetime";

    private ActivitySplashBinding binding;
    private Thread thread;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Static so the static launchSubscription can reach the product list, details map and helper
     * without an activity instance.
     */
    public static List<String> skuList = Arrays.asList(KEY_LIFETIME_SUBS);

    public static HashMap<String, ProductDetails> skuDetailsHashMap = new HashMap<>();
    public static BillingHelper iapHelper;

    AppOpenAd.AppOpenAdLoadCallback loadCallback;

    PreferenceHelper preferenceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content is set, so it comes before the
        // setContentView call below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Created before the two-second delay, so product details and purchase results can arrive
        // while the splash is still showing.
        initIabSubsHelper();
        // Cleared here and set back to true in initialize, once the splash hands off to the next
        // screen.
        MyApplication.isOpen = false;
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash);
        preferenceHelper = new PreferenceHelper(this);

        // The Handler is built on the main thread here, so inits runs on the UI thread after the
        // two seconds.
        new Handler().postDelayed(
                () -> {
                    inits();
                },
                2000  // value in milliseconds
        );

    }

    private void inits() {
        // Subscribers never load an ad; everyone else waits for the ad flow, which always ends in
        // initialize.
        if (!preferenceHelper.isSubscription()){
            initAppOpenAds();
        }else {
            initialize();
        }
    }

    private void initAppOpenAds() {
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                showAdIfAvailable(ad);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load still moves on, so a missing ad never leaves the user stuck on the
                // splash.
                initialize();
            }
        };
        AppOpenAd.load(this, getResources().getString(R.string.app_open_ads), new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * Routing: a first launch goes to the intro; later launches go to main if subscribed,
     * otherwise to the subscription screen. Both non-main routes set isRedirectToMain, so
     * SubscriptionActivity's back action continues to MainActivity.
     */
    private void initialize() {
        MyApplication.isOpen = true;
        if (!preferenceHelper.isFirstTimeLaunch()) {
            if (preferenceHelper.isSubscription()){
                CommonUtils.openActivityAndClearPreviousStack(this, MainActivity.class);
            }else {
                CommonUtils.isRedirectToMain = true;
                CommonUtils.openActivityAndClearPreviousStack(this,SubscriptionActivity.class);
            }
        } else {
            CommonUtils.isRedirectToMain = true;
            CommonUtils.openActivityAndClearPreviousStack(this,IntroductionNewActivity.class);
        }
        // Fade transition for the screen just started, then finish, so back never returns to the
        // splash.
        overridePendingTransition(R.anim.fade_in,
                R.anim.fade_out);
        finish();
    }

    // Shows the loaded ad and moves on to the next screen once it is closed or fails to show.
    public void showAdIfAvailable(final AppOpenAd ad) {

        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
               initialize();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                initialize();
            }

            @Override
            public void onAdShowedFullScreenContent() {
            }
        });
        ad.show(this);
    }

    /**
     * Sleeps three seconds on a background thread, then opens MainActivity; an interrupt during
     * the sleep finishes the activity instead.
     */
    private void normalFlow() {
        try {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                        CommonUtils.openActivity(SplashActivity.this, MainActivity.class);
                    } catch (InterruptedException ie) {
                        finish();
                    }
                }
            });
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initIabSubsHelper(){
        iapHelper = new BillingHelper(this,this,skuList);
    }

    private void restoreSubscription(){
        iapHelper.getPurchasedItems();
    }

    /**
     * Does nothing until onSkuListResponse has stored a non-empty map, then starts the purchase
     * flow for the lifetime product.
     */
    public static void launchSubscription() {
        if (!skuDetailsHashMap.isEmpty()){
            ProductDetails skuDetails = skuDetailsHashMap.get(KEY_LIFETIME_SUBS);
            iapHelper.launchBillingFLow(skuDetails);
        }
    }

    @Override
    public void onSkuListResponse(HashMap<String, ProductDetails> skuDetailsHashMap) {
        try{
            SplashActivity.skuDetailsHashMap = skuDetailsHashMap;
            if (skuDetailsHashMap!=null && skuDetailsHashMap.size()>0){
                if (CommonUtils.isCheckStringNullOrEmpty(preferenceHelper.getLifeTimePrice())){
                    if (!TextUtils.isEmpty(skuDetailsHashMap.get(KEY_LIFETIME_SUBS).getProductId().trim()) &&
                            (skuDetailsHashMap.get(KEY_LIFETIME_SUBS).getProductId().equalsIgnoreCase(KEY_LIFETIME_SUBS))) {
                        preferenceHelper.putLifeTimePrice(skuDetailsHashMap.get(KEY_LIFETIME_SUBS).getOneTimePurchaseOfferDetails().getFormattedPrice());
                    }
                }else {
                    if (!preferenceHelper.getLifeTimePrice().equals(skuDetailsHashMap.get(KEY_LIFETIME_SUBS).getOneTimePurchaseOfferDetails().getFormattedPrice())){
                        preferenceHelper.putLifeTimePrice(skuDetailsHashMap.get(KEY_LIFETIME_SUBS).getOneTimePurchaseOfferDetails().getFormattedPrice());
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchasehistoryResponse(List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
        try {
            if (purchaseHistoryRecordList != null && purchaseHistoryRecordList.size() > 0) {
                for (int i = 0; i < purchaseHistoryRecordList.size(); i++) {
                    switch (purchaseHistoryRecordList.get(i).getProducts().get(0)){
                        case KEY_LIFETIME_SUBS: {
                            preferenceHelper.putSubscriptionLifeTime(true);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchaseCompleted(Purchase purchases) {
        switch (purchases.getProducts().get(0)) {
            case KEY_LIFETIME_SUBS: {
                try{
                    Bundle params25 = new Bundle();
                    params25.putString("PurchaseSuccessScreenType","SettingsScreen");
                    mFirebaseAnalytics.logEvent("PurchaseSuccess",params25);
                    preferenceHelper.putSubscriptionLifeTime(true);
                }catch (Exception e){

                }
            }
        }
    }

    @Override
    public void onPurchaseCompletedNoSubscription() {
        preferenceHelper.putSubscriptionLifeTime(false);
    }

}
