/*
 * The screen where the current player picks truth or dare. Each resume, except the one that
 * follows a closed interstitial, seeds zero scores once per game, moves the selected player on in
 * auto or random mode through PreferenceHelper, and shows that player's name and gender icon. A
 * truth or dare tap plays a bounce, then stores the choice in the static
 * ConstantManager.SELECT_TYPE_TRUTH_OR_DARE and opens QuestionActivity. An interstitial is loaded
 * in onCreate and shown on resume when a question counter reaches its threshold for a
 * non-subscriber; closing it resets the counters and loads the next ad.
 */
package truth.or.dare.game.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.databinding.DataBindingUtil;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Random;

import truth.or.dare.game.R;
import truth.or.dare.game.base.BaseActivity;
import truth.or.dare.game.databinding.ActivitySelectTruthOrDareTypeBinding;
import truth.or.dare.game.model.PlayerModel;
import truth.or.dare.game.utils.CommonUtils;
import truth.or.dare.game.utils.ConstantManager;
import truth.or.dare.game.utils.PreferenceHelper;
import truth.or.dare.game.utils.SoundUtils;

public class SelectTruthOrDareTypeActivity extends BaseActivity implements View.OnClickListener {

    private ActivitySelectTruthOrDareTypeBinding binding;
    private PreferenceHelper preferenceHelper;
    private ArrayList<PlayerModel> playerResultList;
    private InterstitialAd mInterstitialAd;
    /**
     * True from the moment an interstitial is shown until it is dismissed or fails to show.
     */
    private boolean isAdShowing = false;
    /**
     * Copied from isAdShowing on each pause, so it is true only when the ad's own screen caused
     * the pause; onResume reads it to skip setData.
     */
    private boolean isPausedForAd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();

        // The layout is drawn behind the status bar, which is why the top view is padded by the
        // status bar height just below.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_truth_or_dare_type);
        binding.mllTopView.setPadding(0, CommonUtils.getStatusBarHeight(SelectTruthOrDareTypeActivity.this), 0, 0);

        initAds();
        // Must run before setAdvertisement and before the first onResume, since both read
        // preferenceHelper.
        initializeWidgets();
        onClickListener();
        animationEnter();
        setAdvertisement();
    }

    private void animationEnter() {
        Animation bounceAnim = AnimationUtils.loadAnimation(this, R.anim.image_rotate_with_zoom_in);
        binding.viewAnimate.startAnimation(bounceAnim);
    }

    /**
     * The runnable runs when the bounce ends, so the next screen opens only after the button has
     * finished animating.
     */
    private void animationExit(View view, Runnable run) {
        Animation bounceAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        view.startAnimation(bounceAnim);
        bounceAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                run.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void initAds() {
        // Loads only when no ad is held; the dismiss callback nulls the field first so this call
        // fetches a fresh ad.
        if (mInterstitialAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, getResources().getString(R.string.full_screen_ads), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    mInterstitialAd = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    mInterstitialAd = null;
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause while an ad is showing sets true; any other pause sets false, so a normal return
        // from a question advances the turn.
        isPausedForAd = isAdShowing;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void onClickListener() {
        binding.mTvTruth.setOnClickListener(this);
        binding.mTvDare.setOnClickListener(this);
        binding.mIvSound.setOnClickListener(this);
        binding.mIvBack.setOnClickListener(this);
    }

    private void initializeWidgets() {
        preferenceHelper = new PreferenceHelper(this);
    }

    private void loadBannerAd() {
    }

    /**
     * Runs on every resume but the one after a closed ad, so each return from a question moves the
     * turn on in auto or random mode.
     */
    private void setData() {
        playerResultList = new ArrayList<>();
        // The playerScoreDetail flag makes the seeding happen once per game; the quit path in
        // onBackPressed clears it so the next game seeds again.
        if (preferenceHelper.getPlayerNameData() != null && preferenceHelper.getPlayerNameData().size() > 0 && !ConstantManager.playerScoreDetail) {
            for (int i = 0; i < preferenceHelper.getPlayerNameData().size(); i++) {
                playerResultList.add(new PlayerModel(preferenceHelper.getPlayerNameData().get(i).getTitle(), 0));
                // Written on every pass with the growing list, so with three players it is stored
                // three times and the last write holds all three at score 0.
                preferenceHelper.putPlayerResultData(playerResultList);
            }
            ConstantManager.playerScoreDetail = true;
        }

        if (!TextUtils.isEmpty(preferenceHelper.getSaveSelectionType().trim()) && preferenceHelper.getSaveSelectionType().equalsIgnoreCase(SelectTruthOrDareTypeActivity.this.getString(R.string.auto_next_turn))) {
            autoNextTurn();
        }

        if (!TextUtils.isEmpty(preferenceHelper.getSaveSelectionType().trim()) && preferenceHelper.getSaveSelectionType().equalsIgnoreCase(SelectTruthOrDareTypeActivity.this.getString(R.string.random_turn))) {
            randomList();
        }

        // Any gender other than "Male", ignoring case, gets the female icon.
        if (!TextUtils.isEmpty(preferenceHelper.getSelectedPlayerName().trim())) {
            binding.mTvNameOfTurn.setText(preferenceHelper.getSelectedPlayerName() + "'s");
            binding.mIvGenderView.setImageResource(preferenceHelper.getSelectedPlayerGender().equalsIgnoreCase("Male") ? R.drawable.ic_male : R.drawable.ic_female);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first branch needs the question counter at its threshold and the first-show flag
        // still set; the second uses the separate ads counter. Subscribers never see the
        // interstitial.
        if (preferenceHelper.getQuestionCount() == ConstantManager.CountOfQuestion && preferenceHelper.getIsFirstShowInAppDialog() && !preferenceHelper.isSubscription()) {
            setFullAdvertisement();
        } else if (preferenceHelper.getQuestionCountForAds() == ConstantManager.CountOfQuestionForAds && !preferenceHelper.isSubscription()) {
            setFullAdvertisement();
        }

        // The resume after a closed ad is no return from a question, so the turn stays.
        if (!isPausedForAd) {
            setData();
        }

        // In spin-the-bottle mode a completed answer closes this screen; the flag is cleared first
        // so the finish happens once per answer.
        if (!TextUtils.isEmpty(preferenceHelper.getSaveSelectionType().trim()) && preferenceHelper.getSaveSelectionType().equalsIgnoreCase(this.getResources().getString(R.string.spin_the_bottle))) {
            if (ConstantManager.isAnswerCompleted) {
                ConstantManager.isAnswerCompleted = false;
                finish();
            }
        }

        // Refreshed on every resume because the settings screen can change the sound preference
        // meanwhile.
        if (preferenceHelper.getIsSound()) {
            binding.mIvSound.setImageDrawable(getResources().getDrawable(R.drawable.icon_sound));
        } else {
            binding.mIvSound.setImageDrawable(getResources().getDrawable(R.drawable.icon_sound_off));
        }
    }

    private void autoNextTurn() {
        // Wraps the position: at the last index it is set to -1 so the increment below gives 0,
        // e.g. three players at position 2 go back to player 0.
        if (preferenceHelper.getPlayerNameData() != null && preferenceHelper.getAutoNextPosition() == preferenceHelper.getPlayerNameData().size() - 1) {
            preferenceHelper.putAutoNextPosition(-1);
        }

        preferenceHelper.putAutoNextPosition(preferenceHelper.getAutoNextPosition() + 1);

        if (preferenceHelper.getPlayerNameData() != null && preferenceHelper.getPlayerNameData().size() > 0) {
            // Picks the entry whose index equals the stored position; if the position is past the
            // list, e.g. 5 with three players, nothing matches and the previous selection stays.
            for (int i = 0; i < preferenceHelper.getPlayerNameData().size(); i++) {
                if (preferenceHelper.getAutoNextPosition() == i) {
                    preferenceHelper.putSelectedPlayerName(preferenceHelper.getPlayerNameData().get(i).getTitle());
                    preferenceHelper.putSelectedPlayerGender(preferenceHelper.getPlayerNameData().get(i).getGender());
                }
            }
        }
    }

    private void randomList() {
        Random rand = new Random();
        if (preferenceHelper.getPlayerNameData() != null && preferenceHelper.getPlayerNameData().size() > 0) {
            // nextInt gives an index from 0 to size-1, so the same player can be picked twice in a
            // row.
            int randomValue = rand.nextInt(preferenceHelper.getPlayerNameData().size());
            preferenceHelper.putSelectedPlayerName(preferenceHelper.getPlayerNameData().get(randomValue).getTitle());
            preferenceHelper.putSelectedPlayerGender(preferenceHelper.getPlayerNameData().get(randomValue).getGender());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvSound:
                SoundUtils.buttonOnClick(SelectTruthOrDareTypeActivity.this);
                if (preferenceHelper.getIsSound()) {
                    preferenceHelper.putIsSound(false);
                    binding.mIvSound.setImageDrawable(getResources().getDrawable(R.drawable.icon_sound_off));
                } else {
                    preferenceHelper.putIsSound(true);
                    binding.mIvSound.setImageDrawable(getResources().getDrawable(R.drawable.icon_sound));
                }
                break;

            case R.id.mIvBack:
                SoundUtils.buttonOnClick(SelectTruthOrDareTypeActivity.this);
                onBackPressed();
                break;

            case R.id.mTvDare:
                // The button is disabled for 1500 ms before the bounce starts, so a quick second
                // tap cannot start another launch.
                CommonUtils.disableViewForSeconds(binding.mTvDare, 1500);
                SoundUtils.buttonOnClick(SelectTruthOrDareTypeActivity.this);
                animationExit(binding.mTvDare, new Runnable() {
                    @Override
                    public void run() {
                        // The choice travels to QuestionActivity through the static field, not an
                        // intent extra: "2" for dare here and "1" for truth below.
                        ConstantManager.SELECT_TYPE_TRUTH_OR_DARE = "2";
                        CommonUtils.openActivity(SelectTruthOrDareTypeActivity.this, QuestionActivity.class);
                    }
                });
                break;

            case R.id.mTvTruth:
                CommonUtils.disableViewForSeconds(binding.mTvTruth, 1500);
                SoundUtils.buttonOnClick(SelectTruthOrDareTypeActivity.this);
                animationExit(binding.mTvTruth, new Runnable() {
                    @Override
                    public void run() {
                        ConstantManager.SELECT_TYPE_TRUTH_OR_DARE = "1";
                        CommonUtils.openActivity(SelectTruthOrDareTypeActivity.this, QuestionActivity.class);
                    }
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Nothing is reset unless the player confirms; the runnable then clears scores, both
        // question counters, the skip count and both dialog flags before returning to
        // MainActivity.
        CommonUtils.showAppQuitDialog(SelectTruthOrDareTypeActivity.this, getResources().getString(R.string.are_you_sure_you_want_to_quit_this_game),
                new Runnable() {
                    @Override
                    public void run() {
                        preferenceHelper.putPlayerResultData(null);
                        preferenceHelper.putQuestionCount(0);
                        preferenceHelper.putIsFirstShowInAppDialog(true);
                        preferenceHelper.putQuestionSkipCount(0);
                        preferenceHelper.putIsFirstSkipInAppDialog(true);
                        preferenceHelper.putQuestionCountForAds(0);
                        ConstantManager.playerScoreDetail = false;
                        ConstantManager.isPlayerExits = true;
                        MainActivity.selectData = null;
                        CommonUtils.openActivity(SelectTruthOrDareTypeActivity.this, MainActivity.class);
                    }
                });
    }

    private void clearQuestionCount() {
        // Acts only when the counter sits exactly at its threshold; setting the first-show flag to
        // false stops the first onResume branch from firing again until a quit sets it back to
        // true.
        if (preferenceHelper.getQuestionCount() == ConstantManager.CountOfQuestion) {
            preferenceHelper.putQuestionCount(0);
            preferenceHelper.putIsFirstShowInAppDialog(false);
        }
    }

    private void setAdvertisement() {
        if (!preferenceHelper.isSubscription()) {
            loadBannerAd();
        } else {
            binding.adsBannerSelectType.setVisibility(View.GONE);
        }
    }

    private void setFullAdvertisement() {
        // Does nothing when no ad has loaded, so the counters keep their values and a later resume
        // can try again.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
            // Set straight after show, which is before the ad's screen pauses this one, so onPause
            // records the pause as caused by the ad.
            isAdShowing = true;
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    isAdShowing = false;
                    // Both counters are reset only after the ad is actually closed, then a new ad
                    // is requested.
                    preferenceHelper.putQuestionCountForAds(0);
                    clearQuestionCount();
                    mInterstitialAd = null;
                    initAds();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // On a failed show the ad object is kept and no reload is started.
                    isAdShowing = false;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // The shown ad is dropped so a later resume cannot show the same ad again.
                    mInterstitialAd = null;
                }
            });
        }
    }
}
