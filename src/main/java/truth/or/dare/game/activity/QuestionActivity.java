/*
 * Shows one truth-or-dare question for the selected player and category and ends the turn on Done,
 * Forfeit, Skip or a one-minute countdown. The full question list is read from PreferenceHelper
 * into questionsList, changed in place and written back; the question on screen is kept in
 * preferences, and setQuestion, skipQuestion and updateRecord each read it there. Questions are
 * picked at random from the unplayed ones of the selected category and type; when none are left,
 * the category's flags are reset and the pick is made again. Done also adds a point to the
 * player's score, and Skip may show an interstitial ad first.
 */
package truth.or.dare.game.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import truth.or.dare.game.R;
import truth.or.dare.game.animation.Attention;
import truth.or.dare.game.animation.Render;
import truth.or.dare.game.base.BaseActivity;
import truth.or.dare.game.databinding.ActivityQuestionBinding;
import truth.or.dare.game.model.PlayerModel;
import truth.or.dare.game.model.QuestionDataModel;
import truth.or.dare.game.utils.CommonUtils;
import truth.or.dare.game.utils.ConstantManager;
import truth.or.dare.game.utils.PreferenceHelper;
import truth.or.dare.game.utils.SoundUtils;

public class QuestionActivity extends BaseActivity implements View.OnClickListener {

    private ActivityQuestionBinding binding;
    private PreferenceHelper preferenceHelper;
    private CountDownTimer timer;
    /**
     * Full question list from preferences; played flags are set on these objects and the whole
     * list is saved back after each change.
     */
    ArrayList<QuestionDataModel> questionsList = new ArrayList<>();
    private ArrayList<PlayerModel> playerResultList;
    /**
     * Stays null until an interstitial has loaded, and is set back to null after one is shown or
     * fails to load.
     */
    private InterstitialAd mInterstitialAds;
    Render render;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_question);
        binding.mllTopView.setPadding(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        initializeWidgets();
        onClickListener();
        initAnimation();

    }

    /**
     * Pulses the category image for 800 ms; the Runnable passed to the first start() runs start()
     * on the same Render once more.
     */
    private void initAnimation() {
        render = new Render(this);
        render.setDuration(800);
        render.setAnimation(Attention.Pulse(binding.mCategoryImage));
        render.start(new Runnable() {
            @Override
            public void run() {
                render.start();
            }
        });
    }

    private void onClickListener() {
        binding.mTvDone.setOnClickListener(this);
        binding.mTvForfeit.setOnClickListener(this);
        binding.mTvSkip.setOnClickListener(this);
        binding.mIvBack.setOnClickListener(this);
        binding.mIvSound.setOnClickListener(this);
    }

    /**
     * Runs once per creation of this screen, so the ads question counter goes up by one for each
     * question shown. The second counter only goes up while the first-in-app-dialog flag is still
     * true.
     */
    private void initializeWidgets() {
        preferenceHelper = new PreferenceHelper(QuestionActivity.this);
        questionsList = preferenceHelper.getQuestionList();
        initAds();
        binding.adsBannerQuestion.setVisibility(View.GONE);
        if (!preferenceHelper.isSubscription()) {
            loadBannerAd();
        }
        playerResultList = new ArrayList<>();
        preferenceHelper.putQuestionCountForAds(preferenceHelper.getQuestionCountForAds() + 1);
        if (preferenceHelper.getIsFirstShowInAppDialog()) {
            preferenceHelper.putQuestionCount(preferenceHelper.getQuestionCount() + 1);
        }
        if (preferenceHelper.getIsSound()) {
            binding.mIvSound.setImageDrawable(getResources().getDrawable(R.drawable.icon_sound));
        } else {
            binding.mIvSound.setImageDrawable(getResources().getDrawable(R.drawable.icon_sound_off));

        }
        setQuestion();
    }

    /**
     * A random pick comes from shuffling a copy of the matching questions and taking index 0. If
     * the category has no unplayed question of the current type, every question of that category
     * (of any type) is marked "no" and saved, and the pick is tried once more.
     */
    private void setQuestion() {
        // get Category wise Question List
        ArrayList<QuestionDataModel> categoryWiseQuestionList = getCategoryDataList();
        if (categoryWiseQuestionList.size() > 0) {
            // choose random category wise Question
            Collections.shuffle(categoryWiseQuestionList, new Random());
            preferenceHelper.putQuestion(categoryWiseQuestionList.get(0).getQuestion());
        } else {
            // update question list
            for (int i = 0; i < questionsList.size(); i++) {
                if (questionsList.get(i).getCategory().equalsIgnoreCase(preferenceHelper.getSelectedCategoryId())) {
                    questionsList.get(i).setPlayed("no");
                }
            }
            preferenceHelper.putQuestionList(questionsList, "2");
            ArrayList<QuestionDataModel> categoryWiseQuestionList2 = getCategoryDataList();
            if (categoryWiseQuestionList2.size() > 0) {
                Collections.shuffle(categoryWiseQuestionList2, new Random());
                preferenceHelper.putQuestion(categoryWiseQuestionList2.get(0).getQuestion());
            }
        }
        // Nothing is shown when the stored question is blank or the text "null", for example when
        // the category has no questions at all.
        if (!TextUtils.isEmpty(preferenceHelper.getQuestion().trim()) && !preferenceHelper.getQuestion().equalsIgnoreCase("null")) {
            String selectedType = ConstantManager.SELECT_TYPE_TRUTH_OR_DARE;
            // Truth wording and icon when the shared type value is "1", dare wording and icon for
            // any other value.
            boolean isTrue = selectedType.equalsIgnoreCase("1");
            binding.mTvQuestion.setText(preferenceHelper.getQuestion());
            binding.mTvTruthOrDareTitle.setText(isTrue ? getString(R.string.truth) : getString(R.string.dare));
            binding.mCategoryImage.setImageResource(isTrue ? R.drawable.icon_truth_heart : R.drawable.icon_dare_heart);
            binding.mTvNameOfTurn.setText(preferenceHelper.getSelectedPlayerName());
            binding.mIvGenderView.setImageResource(preferenceHelper.getSelectedPlayerGender().equalsIgnoreCase("Male") ? R.drawable.ic_male : R.drawable.ic_female);
            // The countdown only runs when the timer preference is on; otherwise the timer block
            // is hidden.
            if (preferenceHelper.getIsTimerOnOff()) {
                binding.mRlTimer.setVisibility(View.VISIBLE);
                timerShow();
            } else {
                binding.mRlTimer.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Builds a new list of questions in the selected category (case-insensitive) that are marked
     * "no" and whose type matches ConstantManager.SELECT_TYPE_TRUTH_OR_DARE; the items are the
     * same objects as in questionsList.
     */
    private ArrayList<QuestionDataModel> getCategoryDataList() {
        ArrayList<QuestionDataModel> categoryWiseQuestionList = new ArrayList<>();
        for (QuestionDataModel cat : questionsList) {
            if (cat.getCategory().equalsIgnoreCase(preferenceHelper.getSelectedCategoryId()) && cat.getPlayed().equalsIgnoreCase("no") && cat.getType().equalsIgnoreCase(ConstantManager.SELECT_TYPE_TRUTH_OR_DARE)) {
                categoryWiseQuestionList.add(cat);
            }
        }
        return categoryWiseQuestionList;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBack:
                SoundUtils.buttonOnClick(this);
                onBackPressed();
                break;

            case R.id.mIvSound:
                SoundUtils.buttonOnClick(this);
                if (preferenceHelper.getIsSound()) {
                    preferenceHelper.putIsSound(false);
                    binding.mIvSound.setImageDrawable(getResources().getDrawable(R.drawable.icon_sound_off));
                } else {
                    preferenceHelper.putIsSound(true);
                    binding.mIvSound.setImageDrawable(getResources().getDrawable(R.drawable.icon_sound));
                }
                break;
            case R.id.mTvDone:
                // Skip is held off for 1000 ms after each of Done, Forfeit and Skip.
                CommonUtils.disableViewForSeconds(binding.mTvSkip, 1000);
                SoundUtils.buttonOnClick(this);
                // Done adds a point and then closes the turn; Forfeit only closes it, so its score
                // stays the same.
                updateScore();
                updateRecord();
                break;

            case R.id.mTvForfeit:
                CommonUtils.disableViewForSeconds(binding.mTvSkip, 1000);
                SoundUtils.buttonForfeitOnClick(this);
                updateRecord();
                break;

            case R.id.mTvSkip:
                CommonUtils.disableViewForSeconds(binding.mTvSkip, 1000);
                SoundUtils.buttonOnClick(this);
                // For players without a subscription, when the skip count reaches
                // ConstantManager.CountOfSkip this tap shows an ad instead of skipping; the skip
                // then comes from the ad callback, and the count goes back to 0 when the ad is
                // dismissed.
                if (!preferenceHelper.isSubscription() && preferenceHelper.getQuestionSkipCount() == ConstantManager.CountOfSkip) {
                    setFullAdvertisement();
                } else {
                    preferenceHelper.putQuestionSkipCount(preferenceHelper.getQuestionSkipCount() + 1);
                    skipQuestionClick();
                }
                break;
        }
    }

    /**
     * Restarts the countdown before loading the next question, so a skip gets a full minute.
     */
    private void skipQuestionClick() {
        timerHideShow();
        skipQuestion();
    }

    private void timerHideShow() {
        if (preferenceHelper.getIsTimerOnOff()) {
            // The old countdown is cancelled first so two timers never tick on the same views.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            binding.mRlTimer.setVisibility(View.VISIBLE);
            timerShow();
        } else {
            binding.mRlTimer.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the current question "yes" by matching category and text without regard to case, saves
     * the list, then picks a new one as setQuestion does. With a single question in the category,
     * the skipped question is marked, no unplayed ones remain, the category is reset and that same
     * question is picked again. Any exception is printed and the old text stays on screen.
     */
    private void skipQuestion() {
        try {
            if (!TextUtils.isEmpty(preferenceHelper.getSelectedCategoryId().trim()) && !TextUtils.isEmpty(preferenceHelper.getQuestion().trim()) && !preferenceHelper.getQuestion().equalsIgnoreCase("null")) {
                for (int i = 0; i < questionsList.size(); i++) {
                    if (questionsList.get(i).getCategory().equalsIgnoreCase(preferenceHelper.getSelectedCategoryId()) && questionsList.get(i).getQuestion().equalsIgnoreCase(preferenceHelper.getQuestion())) {
                        questionsList.get(i).setPlayed("yes");
                    }
                }
            }
            preferenceHelper.putQuestionList(questionsList, "3");
            ArrayList<QuestionDataModel> unplayedQuestionList = getCategoryDataList();
            if (unplayedQuestionList.size() > 0) {
                Collections.shuffle(unplayedQuestionList, new Random());
                preferenceHelper.putQuestion(unplayedQuestionList.get(0).getQuestion());
            } else {
                // update question list
                for (int i = 0; i < questionsList.size(); i++) {
                    if (questionsList.get(i).getCategory().equalsIgnoreCase(preferenceHelper.getSelectedCategoryId())) {
                        questionsList.get(i).setPlayed("no");
                    }
                }
                preferenceHelper.putQuestionList(questionsList, "4");
                ArrayList<QuestionDataModel> noPlayedData = getCategoryDataList();
                if (noPlayedData.size() > 0) {
                    Collections.shuffle(noPlayedData, new Random());
                    preferenceHelper.putQuestion(noPlayedData.get(0).getQuestion());
                }
            }
            if (!TextUtils.isEmpty(preferenceHelper.getQuestion().trim()) && !preferenceHelper.getQuestion().equalsIgnoreCase("null")) {
                binding.mTvQuestion.setText(preferenceHelper.getQuestion());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The reset only happens when the quit dialog is confirmed; it clears the scores, the
        // question and skip counters, the in-app dialog flags and the shared selection before
        // opening MainActivity.
        CommonUtils.showAppQuitDialog(this, getResources().getString(R.string.are_you_sure_you_want_to_quit_this_game), new Runnable() {
            @Override
            public void run() {
                if (timer != null) {
                    timer.cancel();
                }
                preferenceHelper.putPlayerResultData(null);
                preferenceHelper.putQuestionCount(0);
                preferenceHelper.putIsFirstShowInAppDialog(true);
                preferenceHelper.putQuestionSkipCount(0);
                preferenceHelper.putIsFirstSkipInAppDialog(true);
                ConstantManager.playerScoreDetail = false;
                ConstantManager.isPlayerExits = true;
                MainActivity.selectData = null;
                CommonUtils.openActivity(QuestionActivity.this, MainActivity.class);
            }
        });
    }

    /**
     * Finds the first stored player whose trimmed name equals the selected player's trimmed name
     * and replaces that entry with a new PlayerModel whose score is one higher, e.g. 3 becomes 4,
     * then saves the list. Nothing changes when no name matches or no results are stored.
     */
    private void updateScore() {
        int playerIndex = -1;
        if (!TextUtils.isEmpty(preferenceHelper.getSelectedPlayerName().trim()) && preferenceHelper.getPlayerResultData() != null) {
            playerResultList = preferenceHelper.getPlayerResultData();
            for (int i = 0; i < preferenceHelper.getPlayerResultData().size(); i++) {
                if (preferenceHelper.getPlayerResultData().get(i).getName().trim().equals(preferenceHelper.getSelectedPlayerName().trim())) {
                    playerIndex = i;
                    break;
                }
            }
            if (playerIndex != -1) {
                int count = preferenceHelper.getPlayerResultData().get(playerIndex).getScore();
                count++;
                playerResultList.set(playerIndex, new PlayerModel(preferenceHelper.getPlayerResultData().get(playerIndex).getName().trim(), count));
                preferenceHelper.putPlayerResultData(playerResultList);
            }
        }
    }

    /**
     * Stops the countdown, marks the current question as played and saves the list, then closes
     * this screen by turn mode. Auto next turn and random turn just finish; spin the bottle first
     * sets ConstantManager.isAnswerCompleted so the previous screen can see the answer is done.
     * With any other mode the screen stays open.
     */
    private void updateRecord() {
        if (timer != null) {
            timer.cancel();
        }
        if (!TextUtils.isEmpty(preferenceHelper.getSelectedCategoryId().trim()) && !TextUtils.isEmpty(preferenceHelper.getQuestion().trim()) && !preferenceHelper.getQuestion().equalsIgnoreCase("null")) {
            for (int i = 0; i < questionsList.size(); i++) {
                // Category is compared with case here, while the question text is compared without
                // it.
                if (questionsList.get(i).getCategory().equals(preferenceHelper.getSelectedCategoryId()) && questionsList.get(i).getQuestion().equalsIgnoreCase(preferenceHelper.getQuestion())) {
                    questionsList.get(i).setPlayed("yes");
                }
            }
            preferenceHelper.putQuestionList(questionsList, "5");
        }
        if (!TextUtils.isEmpty(preferenceHelper.getSaveSelectionType().trim())) {
            if (preferenceHelper.getSaveSelectionType().equalsIgnoreCase(getResources().getString(R.string.auto_next_turn)) || preferenceHelper.getSaveSelectionType().equalsIgnoreCase(getResources().getString(R.string.random_turn))) {
                finish();
            } else if (preferenceHelper.getSaveSelectionType().equalsIgnoreCase(getResources().getString(R.string.spin_the_bottle))) {
                ConstantManager.isAnswerCompleted = true;
                finish();
            }
        }
    }

    public void timerShow() {
        try {
            // Counts down 60000 ms in 1000 ms ticks. Each tick shows whole seconds left with two
            // digits, e.g. 9400 ms left gives 9 and "09", and puts the same number on the progress
            // bar.
            timer = new CountDownTimer(60000, 1000) {
                public void onTick(long millisUntilFinished) {
                    try {
                        NumberFormat f = new DecimalFormat("00");
                        long sec = (millisUntilFinished / 1000) % 60;
                        binding.mTvTime.setText(f.format(sec));
                        binding.progressBar.setProgress((int) sec);
                    } catch (Exception e) {
                        // A failing tick stops the countdown so the error is not repeated every
                        // second.
                        if (timer != null) {
                            timer.cancel();
                        }
                        e.printStackTrace();
                    }

                }

                // Reaching zero ends the turn without marking the question played and without
                // changing any score.
                public void onFinish() {
                    callNextActivity();
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In spin-the-bottle mode this screen closes with isAnswerCompleted set; in every other mode
     * it opens the truth-or-dare type screen instead.
     */
    private void callNextActivity() {
        if (timer != null) {
            timer.cancel();
        }
        binding.mTvTime.setText("00");
        if (preferenceHelper.getSaveSelectionType().equalsIgnoreCase(getResources().getString(R.string.spin_the_bottle))) {
            ConstantManager.isAnswerCompleted = true;
            finish();
        } else {
            CommonUtils.openActivity(this, SelectTruthOrDareTypeActivity.class);
        }
    }


    /**
     * Does nothing when no ad has loaded yet.
     */
    private void setFullAdvertisement() {
        if (mInterstitialAds != null) {
            mInterstitialAds.show(QuestionActivity.this);
            mInterstitialAds.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            preferenceHelper.putQuestionSkipCount(0);
                            mInterstitialAds = null;
                            initAds();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // If the ad cannot be shown, the skip goes ahead straight away.
                            skipQuestionClick();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Once the ad is on screen, the skip runs 1500 ms later, behind the
                            // ad.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    skipQuestionClick();
                                }
                            }, 1500);
                            // Dropped after showing so a later tap at the skip limit cannot show
                            // the same ad again; a new one is loaded only when this one is
                            // dismissed.
                            mInterstitialAds = null;
                        }
                    });
        }
    }

    /**
     * Starts loading an interstitial for the ad unit in R.string.full_screen_ads; the result
     * arrives later in a callback, so mInterstitialAds may still be null when Skip is tapped.
     */
    private void initAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.full_screen_ads), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAds = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAds = null;
                    }
                });
    }

    private void loadBannerAd() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running would go on to open the next screen from this closed one.
        if (timer != null) {
            timer.cancel();
        }
    }
}
