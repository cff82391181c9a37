/*
 * Presents the lifetime purchase offer over a muted, looping background video, with a pulsing
 * subscribe button. The close button stays hidden for five seconds, and the back action does
 * nothing until then. Its own BillingHelper delivers product details, which refresh the cached
 * price shown on screen. It also delivers purchase results, which set the lifetime flag in
 * PreferenceHelper. Subscribe starts the purchase flow and Restore queries purchase history. A
 * completed purchase clears the stack and opens MainActivity. Closing goes to MainActivity when
 * the splash or intro set CommonUtils.isRedirectToMain, and otherwise performs a normal back.
 */
package truth.or.dare.game.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.yqritc.scalablevideoview.ScalableType;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import truth.or.dare.game.R;
import truth.or.dare.game.animation.Attention;
import truth.or.dare.game.animation.Render;
import truth.or.dare.game.base.BaseActivity;
import truth.or.dare.game.billing.BillingHelper;
import truth.or.dare.game.databinding.ActivitySubscriptionBinding;
import truth.or.dare.game.utils.CommonUtils;
import truth.or.dare.game.utils.ConstantManager;
import truth.or.dare.game.utils.PreferenceHelper;
import truth.or.dare.game.utils.SoundUtils;

public class SubscriptionActivity extends BaseActivity implements BillingHelper.IAPHelperListener, View.OnClickListener {

    private static final String KEY_LIFETIME_SUBS = "truth.or.dare.game.lifetime";

    private ActivitySubscriptionBinding binding;
    private PreferenceHelper preferenceHelper;
    /**
     * Set when Restore is tapped.
     */
    boolean isRestoreClicked = false;
    BillingHelper iapHelper;
    /**
     * Flipped to true by the five-second timer; it gates both the close button and onBackPressed.
     */
    boolean isTimerEnd = false;
    private final List<String> skuList = Arrays.asList(KEY_LIFETIME_SUBS);
    /**
     * Empty until onSkuListResponse runs, so launchSubscription is a no-op before product details
     * arrive.
     */
    HashMap<String, ProductDetails> skuDetailsHashMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        loadLanguage();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_subscription);

        // Top padding equal to the status bar height keeps the content below the status bar, since
        // the layout is drawn full screen.
        binding.mllTopView.setPadding(0, CommonUtils.getStatusBarHeight(this), 0, 0);

        initializeWidgets();
        initializeIntroVideo();
        initAnimation();
        onClickListener();

        // The close button starts hidden and appears only after five seconds, when the timer also
        // unlocks back.
        isTimerEnd = false;
        binding.closePro.setVisibility(View.GONE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isTimerEnd = true;
                binding.closePro.setVisibility(View.VISIBLE);
            }
        }, 5000);
    }

    private void initializeIntroVideo() {
        try {
            // The raw video is muted, looped and centre-cropped; playback starts only once
            // preparation finishes. The completion listener starts it again as well.
            binding.playerView.setRawData(R.raw.pro_new);
            binding.playerView.setVolume(0.0f, 0.0f);
            binding.playerView.setLooping(true);
            binding.playerView.setScalableType(ScalableType.CENTER_CROP);
            binding.playerView.prepare(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    binding.playerView.start();
                }

            });
            binding.playerView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    binding.playerView.start();
                }

            });
        } catch (IOException e) {
        }
    }

    private void initAnimation() {
        // An 800 ms pulse on the subscribe button; the runnable given to start calls start again,
        // which restarts the animation.
        Render render = new Render(SubscriptionActivity.this);
        render.setDuration(800);
        render.setAnimation(Attention.Pulse(binding.mTvSubscribe));
        render.start(new Runnable() {
            @Override
            public void run() {
                render.start();
            }
        });
    }

    private void onClickListener() {
        binding.closePro.setOnClickListener(this);
        binding.mTvSubscribe.setOnClickListener(this);
        binding.mTvPrivacyPolicy.setOnClickListener(this);
        binding.mTvTermsOfUse.setOnClickListener(this);
        binding.mTvRestore.setOnClickListener(this);
    }

    private void initializeWidgets() {
        preferenceHelper = new PreferenceHelper(SubscriptionActivity.this);
        // Shows the cached price at once, before billing responds; onSkuListResponse overwrites it
        // later.
        if (!CommonUtils.isCheckStringNullOrEmpty(preferenceHelper.getLifeTimePrice())){
            binding.mTvOneTimePrice.setText(preferenceHelper.getLifeTimePrice());
        }
        // The helper needs preferenceHelper to exist first, because its callbacks write prices and
        // flags through it.
        initIabSubsHelper();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.closePro:
                SoundUtils.buttonOnClick(this);
                onBackPressed();
                break;

            case R.id.mTvSubscribe:
                // Disabling the button for 1.5 seconds blocks repeated taps from starting the flow
                // twice.
                CommonUtils.disableViewForSeconds(binding.mTvSubscribe,1500);
                SoundUtils.buttonOnClick(this);
                if (CommonUtils.isNetworkAvailable(this)){
                    Bundle params24 = new Bundle();
                    params24.putString("PurchaseScreenType","SettingsScreen");
                    mFirebaseAnalytics.logEvent("PurchaseClick",params24);
                    launchSubscription();
                }else {
                    CommonUtils.showToast(getResources().getString(R.string.no_internet),this);
                }
                break;

            case R.id.mTvPrivacyPolicy:
                // Both links open the same activity; this shared static flag is the only thing
                // that tells them apart.
                ConstantManager.isPrivacyPolicy = true;
                CommonUtils.openActivity(this,PrivacyPolicyActivity.class);
                break;

            case R.id.mTvTermsOfUse:
                ConstantManager.isPrivacyPolicy = false;
                CommonUtils.openActivity(this,PrivacyPolicyActivity.class);
                break;

            case R.id.mTvRestore:
                // Restore asks the helper for past purchases; results come back through
                // onPurchasehistoryResponse.
                isRestoreClicked = true;
                restoreSubscription();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the billing connection opened in initIabSubsHelper; a failure here is only printed.
        try{
            if (iapHelper!=null){
                iapHelper.endConnection();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Before the timer ends, back is ignored entirely.
        if (isTimerEnd) {
            // When the splash or intro sent the user here, closing continues to MainActivity
            // instead of returning to a finished screen.
            if (CommonUtils.isRedirectToMain) {
                nextScreen();
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    private void nextScreen() {
        Intent intent = new Intent(SubscriptionActivity.this, MainActivity.class);
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task, so it
        // isn't stacked twice.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void initIabSubsHelper(){
        iapHelper = new BillingHelper(this,this,skuList);
    }

    private void restoreSubscription(){
        iapHelper.getPurchasedItems();
    }

    private void launchSubscription() {
        // Uses the lifetime entry from the map that onSkuListResponse stored.
        if (!skuDetailsHashMap.isEmpty()){
            ProductDetails skuDetails = skuDetailsHashMap.get(KEY_LIFETIME_SUBS);
            iapHelper.launchBillingFLow(skuDetails);
        }
    }

    @Override
    public void onSkuListResponse(HashMap<String, ProductDetails> skuDetailsHashMap) {
        try{
            this.skuDetailsHashMap = skuDetailsHashMap;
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
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.mTvOneTimePrice.setText(preferenceHelper.getLifeTimePrice());
                    }
                });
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
        // The success toast shows only if the user wasn't already subscribed. Then it logs the
        // event, sets the lifetime flag and opens MainActivity with the previous stack cleared;
        // exceptions are ignored.
        switch (purchases.getProducts().get(0)) {
            case KEY_LIFETIME_SUBS: {
                try{
                    if (!preferenceHelper.isSubscription()){
                        Toast.makeText(this, getString(R.string.purchase_successfully_completed), Toast.LENGTH_SHORT).show();
                    }
                    Bundle params25 = new Bundle();
                    params25.putString("PurchaseSuccessScreenType","SettingsScreen");
                    mFirebaseAnalytics.logEvent("PurchaseSuccess",params25);
                    preferenceHelper.putSubscriptionLifeTime(true);
                    CommonUtils.openActivityAndClearPreviousStack(this, MainActivity.class);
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
