/*
 * Settings screen where three checkboxes mirror the sound, pop-up and timer preferences and can be
 * toggled either directly or by tapping the row that holds them. The other rows open the language,
 * feedback, privacy and subscription screens, or call the rate and share helpers. onCreate and
 * onConfigurationChanged run the same setup on a freshly inflated layout. The privacy and terms
 * rows share PrivacyPolicyActivity, telling it apart through the static
 * ConstantManager.isPrivacyPolicy flag.
 */
package truth.or.dare.game.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;

import truth.or.dare.game.R;
import truth.or.dare.game.base.BaseActivity;
import truth.or.dare.game.databinding.ActivitySettingBinding;
import truth.or.dare.game.utils.CommonUtils;
import truth.or.dare.game.utils.ConstantManager;
import truth.or.dare.game.utils.PreferenceHelper;
import truth.or.dare.game.utils.SoundUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private ActivitySettingBinding binding;
    private PreferenceHelper preferenceHelper;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-inflates the layout for the new configuration, and sets the new views up as onCreate
        // does, before the superclass handles the change.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        binding.mllTopView.setPadding(0, CommonUtils.getStatusBarHeight(SettingActivity.this), 0, 0);
        initializeWidgets();
        onClickListener();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        // The layout is drawn behind the status bar, so the top view is padded down by its height.
        binding.mllTopView.setPadding(0, CommonUtils.getStatusBarHeight(SettingActivity.this), 0, 0);

        initializeWidgets();
        onClickListener();
    }

    /**
     * Creates a new PreferenceHelper on each call, including after a configuration change, and
     * reads stored values into the new views.
     */
    private void initializeWidgets() {
        preferenceHelper = new PreferenceHelper(this);
        checkPurchasedForAds();
        // Shows the app version with a "v " prefix.
        binding.mTvAppVersion.setText("v " + CommonUtils.getAppVersion(this));
        // The boxes are set from preferences before any listener is attached, so this first
        // setChecked does not play the click sound or write preferences back.
        binding.mChkSound.setChecked(preferenceHelper.getIsSound());
        binding.mChkPopUp.setChecked(preferenceHelper.getIsShowPopUp());
        binding.mChkTimer.setChecked(preferenceHelper.getIsTimerOnOff());
        // Attached last for the reason above; on a configuration change the new views have no
        // listeners yet, so the same order holds.
        setCheckBoxClick();
    }

    private void onClickListener() {
        binding.mIvBack.setOnClickListener(this);
        binding.mRLSound.setOnClickListener(this);
        binding.mRLPopUpHideShow.setOnClickListener(this);
        binding.mRLTimer.setOnClickListener(this);
        binding.mTvUpgradeNow.setOnClickListener(this);
        binding.mLLLanguage.setOnClickListener(this);
        binding.mLLFeedback.setOnClickListener(this);
        binding.mLLRateUs.setOnClickListener(this);
        binding.mLLShareApp.setOnClickListener(this);
        binding.mLLPrivacyPolicy.setOnClickListener(this);
        binding.mLLTermAndCondition.setOnClickListener(this);
    }

    private void setCheckBoxClick() {
        binding.mChkSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SoundUtils.buttonOnClick(SettingActivity.this);
                // Stores the new state; the setChecked call repeats the state the box already has,
                // and a CompoundButton only notifies on an actual change, so the listener does not
                // run again.
                if (isChecked) {
                    preferenceHelper.putIsSound(true);
                    binding.mChkSound.setChecked(true);
                } else {
                    preferenceHelper.putIsSound(false);
                    binding.mChkSound.setChecked(false);
                }
            }
        });

        binding.mChkPopUp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SoundUtils.buttonOnClick(SettingActivity.this);
                if (isChecked) {
                    preferenceHelper.putIsShowPopUp(true);
                    binding.mChkPopUp.setChecked(true);
                } else {
                    preferenceHelper.putIsShowPopUp(false);
                    binding.mChkPopUp.setChecked(false);
                }
            }
        });

        binding.mChkTimer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SoundUtils.buttonOnClick(SettingActivity.this);
                if (isChecked) {
                    preferenceHelper.putIsTimerOnOff(true);
                    binding.mChkTimer.setChecked(true);
                } else {
                    preferenceHelper.putIsTimerOnOff(false);
                    binding.mChkTimer.setChecked(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBack:
                SoundUtils.buttonOnClick(SettingActivity.this);
                onBackPressed();
                break;

            // The row reads the current state from preferences rather than from the box;
            // setChecked with the opposite value changes the box, so its listener also runs and
            // stores the same value.
            case R.id.mRLSound:
                SoundUtils.buttonOnClick(SettingActivity.this);
                if (preferenceHelper.getIsSound()) {
                    binding.mChkSound.setChecked(false);
                    preferenceHelper.putIsSound(false);
                } else {
                    binding.mChkSound.setChecked(true);
                    preferenceHelper.putIsSound(true);
                }
                break;

            // Same toggle as the sound row, applied to the pop-up preference and its box.
            case R.id.mRLPopUpHideShow:
                SoundUtils.buttonOnClick(SettingActivity.this);
                if (preferenceHelper.getIsShowPopUp()) {
                    binding.mChkPopUp.setChecked(false);
                    preferenceHelper.putIsShowPopUp(false);
                } else {
                    binding.mChkPopUp.setChecked(true);
                    preferenceHelper.putIsShowPopUp(true);
                }
                break;

            // Same toggle for the timer, storing the preference before updating the box.
            case R.id.mRLTimer:
                SoundUtils.buttonOnClick(SettingActivity.this);
                if (preferenceHelper.getIsTimerOnOff()) {
                    preferenceHelper.putIsTimerOnOff(false);
                    binding.mChkTimer.setChecked(false);
                } else {
                    preferenceHelper.putIsTimerOnOff(true);
                    binding.mChkTimer.setChecked(true);
                }
                break;

            case R.id.mLLLanguage:
                SoundUtils.buttonOnClick(SettingActivity.this);
                CommonUtils.openActivity(SettingActivity.this, LanguageActivity.class);
                break;

            case R.id.mLLFeedback:
                SoundUtils.buttonOnClick(SettingActivity.this);
                CommonUtils.openActivity(SettingActivity.this, FeedbackActivity.class);
                break;

            case R.id.mLLRateUs:
                SoundUtils.buttonOnClick(SettingActivity.this);
                CommonUtils.rateUsApp(SettingActivity.this);
                break;

            case R.id.mLLShareApp:
                SoundUtils.buttonOnClick(SettingActivity.this);
                CommonUtils.shareAPP(SettingActivity.this);
                break;
            case R.id.mLLPrivacyPolicy:
                SoundUtils.buttonOnClick(SettingActivity.this);
                // Both the privacy and terms rows open the same activity; this flag is true for
                // the privacy row and false for the terms row.
                ConstantManager.isPrivacyPolicy = true;
                CommonUtils.openActivity(SettingActivity.this, PrivacyPolicyActivity.class);
                break;
            case R.id.mLLTermAndCondition:
                SoundUtils.buttonOnClick(SettingActivity.this);
                ConstantManager.isPrivacyPolicy = false;
                CommonUtils.openActivity(SettingActivity.this, PrivacyPolicyActivity.class);
                break;

            case R.id.mTvUpgradeNow:
                SoundUtils.buttonOnClick(SettingActivity.this);
                CommonUtils.isRedirectToMain = false;
                CommonUtils.openActivity(SettingActivity.this, SubscriptionActivity.class);
                break;
        }
    }

    private void checkPurchasedForAds() {
        // Subscribers get the banner view hidden; everyone else goes through loadBannerAd.
        if (!preferenceHelper.isSubscription()) {
            loadBannerAd();
        } else {
            binding.adsBannerSetting.setVisibility(View.GONE);
        }
    }

    private void loadBannerAd() {
    }
}
