/*
 * Lets the player write custom truth or dare questions, store them in TruthOrDareDB, list them
 * newest-first, and then pick a game mode from a dialog. onCreate creates the preference helper
 * and database, checks whether ads should show, wires the toolbar and click handlers, and starts
 * with Truth selected. onResume rebuilds the list, and so does every add or delete. The shared
 * questionType ("1" for Truth, "2" for Dare) is what addQuestion stores. questionList holds the
 * order the RecyclerView shows, and deleteQuestion looks up entries in it by position.
 */
package truth.or.dare.game.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Collections;

import truth.or.dare.game.R;
import truth.or.dare.game.adapter.CustomQuestionAdapter;
import truth.or.dare.game.base.BaseActivity;
import truth.or.dare.game.database.TruthOrDareDB;
import truth.or.dare.game.databinding.ActivityAddQuestionBinding;
import truth.or.dare.game.model.QuestionDataModel;
import truth.or.dare.game.utils.CommonUtils;
import truth.or.dare.game.utils.PreferenceHelper;
import truth.or.dare.game.utils.SoundUtils;

public class AddQuestionActivity extends BaseActivity implements View.OnClickListener {

    private ActivityAddQuestionBinding binding;
    private PreferenceHelper preferenceHelper;
    private TruthOrDareDB truthOrDareDB;
    /**
     * Replaced by the database's display list on each rebuild when custom questions exist, then
     * reversed in place; deleteQuestion reads entries from it by index.
     */
    private ArrayList<String> questionList = new ArrayList<>();
    private CustomQuestionAdapter customQuestionAdapter;
    /**
     * Stays empty only until initializeWidgets calls selectedTruth, which sets "1"; the Dare tab
     * sets "2".
     */
    private String questionType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_question);
        initializeWidgets();
    }

    private void initializeWidgets() {

        preferenceHelper = new PreferenceHelper(this);
        truthOrDareDB = new TruthOrDareDB(this);
        // Must run after preferenceHelper is assigned above, because it reads the purchase flags
        // through it.
        checkPurchasedForAds();
        setToolbar();
        onClickListener();
        // Makes Truth the default tab, so a question added before any tab is tapped is stored with
        // type "1".
        selectedTruth();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setQuestionAdapter();
    }

    /**
     * Called from onResume, addQuestion and deleteQuestion, and each call builds a new layout
     * manager and adapter. Nothing is updated incrementally.
     */
    private void setQuestionAdapter() {

        addCategoryQuestion();
        // Reverses the list returned by the database so it shows in the opposite order.
        // deleteQuestion indexes this same reversed list, so positions passed to it must follow
        // this order.
        Collections.reverse(questionList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        binding.mRVQuestion.setLayoutManager(layoutManager);
        customQuestionAdapter = new CustomQuestionAdapter(this, questionList);
        binding.mRVQuestion.setAdapter(customQuestionAdapter);
        binding.mRVQuestion.setNestedScrollingEnabled(false);
        customQuestionAdapter.notifyDataSetChanged();
    }

    private void addCategoryQuestion(){

        // When the custom table has rows, questionList is replaced with
        // getCustomQuestionListShow("1"). Otherwise rows from getCustomQuestionData("4") are
        // copied into the custom table with a last argument of "0", and questionList is not
        // reassigned on that branch.
        if (truthOrDareDB.getCustomQuestionList() != null && truthOrDareDB.getCustomQuestionList().size() > 0){

            questionList = truthOrDareDB.getCustomQuestionListShow("1");
        } else {

            ArrayList<QuestionDataModel> questionDataModelArrayList = truthOrDareDB.getCustomQuestionData("4");
            if (questionDataModelArrayList != null && questionDataModelArrayList.size() > 0){
                for (int i = 0; i < questionDataModelArrayList.size(); i++){

                    // Arguments go in this order: question, gender, category, type, played, and a
                    // final flag. addQuestion uses the same order.
                    truthOrDareDB.addCustomQuestion(questionDataModelArrayList.get(i).getQuestion(), questionDataModelArrayList.get(i).getGender(), questionDataModelArrayList.get(i).getCategory(), questionDataModelArrayList.get(i).getType(), questionDataModelArrayList.get(i).getPlayed(), "0");
                }
            }
        }
    }

    /**
     * The back arrow is tinted red_new with SRC_IN, so the drawable's own colours are replaced.
     * Only the text title is shown, and the share, skip and right-icon views stay hidden.
     */
    private void setToolbar() {

        binding.mToolBar.mIvLeftIcon.setVisibility(View.VISIBLE);
        binding.mToolBar.mIvLeftIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_back));
        binding.mToolBar.mIvLeftIcon.setColorFilter(ContextCompat.getColor(this, R.color.red_new), PorterDuff.Mode.SRC_IN);
        binding.mToolBar.mIvTitle.setVisibility(View.GONE);
        binding.mToolBar.mTvTitleName.setVisibility(View.VISIBLE);
        binding.mToolBar.mTvTitleName.setText(getResources().getString(R.string.add_truths_or_dares));
        binding.mToolBar.mCardViewBack.setVisibility(View.GONE);
        binding.mToolBar.mTvShare.setVisibility(View.GONE);
        binding.mToolBar.mTvShare.setText(getResources().getString(R.string.share));
        binding.mToolBar.mIvRightIcon.setVisibility(View.GONE);
        binding.mToolBar.mTvSkip.setVisibility(View.GONE);
    }

    private void onClickListener() {

        binding.mToolBar.mIvLeftIcon.setOnClickListener(this);
        binding.mTvTruth.setOnClickListener(this);
        binding.mTvDare.setOnClickListener(this);
        binding.mLLAddQuestion.setOnClickListener(this);
        binding.mTvLetsBeginCustomQuestion.setOnClickListener(this);
        binding.mTvNeedHelp.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Plays the click sound before going back. The Truth and Dare tabs play no sound.
            case R.id.mIvLeftIcon:
                SoundUtils.buttonOnClick(this);
                onBackPressed();
                break;
            case R.id.mTvTruth:
                selectedTruth();
                break;
            case R.id.mTvDare:
                questionType = "2";
                binding.mTvTruth.setBackground(getResources().getDrawable(R.drawable.left_radius_dark_gray));
                binding.mTvDare.setBackground(getResources().getDrawable(R.drawable.right_radius_bg));
                binding.mEdtQuestion.setHint(getResources().getString(R.string.add_dare));
                break;
            case R.id.mLLAddQuestion:
                SoundUtils.buttonOnClick(this);
                // The text is not trimmed, so whitespace-only input passes this check. The
                // duplicate test below is an exact, case-sensitive equals against every entry in
                // questionList.
                if (!binding.mEdtQuestion.getText().toString().isEmpty()) {

                    boolean isMatched = false;
                    // With a null or empty list, nothing can match, so the question is added
                    // without the duplicate scan.
                    if (questionList != null && questionList.size() > 0){

                        for(int i=0;i<questionList.size();i++){

                            if(questionList.get(i).equals(binding.mEdtQuestion.getText().toString())){

                                isMatched = true;
                                break;
                            }
                        }

                        if(isMatched){

                            CommonUtils.showToast(getResources().getString(R.string.this_question_already_exist_please_enter_other_question), this);
                        } else {

                            addQuestion(binding.mEdtQuestion, questionType);
                        }
                    } else {

                        addQuestion(binding.mEdtQuestion, questionType);
                    }

                } else {
                    CommonUtils.showToast(getResources().getString(R.string.please_enter_question), this);
                }
                break;
            case R.id.mTvLetsBeginCustomQuestion:
                CommonUtils.hideKeyboard(this);

                // The custom-question display flag is stored as true only when at least one custom
                // question is listed. It is saved before the mode dialog opens.
                if (questionList != null && questionList.size() > 0){

                    preferenceHelper.putDisplayCustomQuestion(true);
                } else {

                    preferenceHelper.putDisplayCustomQuestion(false);
                }
                showGameTypeDialog(this,preferenceHelper);
                break;
            case R.id.mTvNeedHelp:
                // Opens SelectCategoryActivity without closing this screen.
                CommonUtils.openActivity(this, SelectCategoryActivity.class);
                break;
        }
    }

    private void selectedTruth() {

        questionType = "1";
        binding.mTvTruth.setBackground(getResources().getDrawable(R.drawable.left_radius_bg));
        binding.mTvDare.setBackground(getResources().getDrawable(R.drawable.right_radius_dark_gray));
        binding.mEdtQuestion.setHint(getResources().getString(R.string.add_truth));
    }

    /**
     * Stores the text with the current questionType and fixed values: "3" and "4" in the gender
     * and category positions, "no" for played, and "1" as the final flag. It then clears the field
     * and rebuilds the list.
     */
    public void addQuestion(EditText mEdtQuestion, String questionType) {

        truthOrDareDB.addCustomQuestion(mEdtQuestion.getText().toString(), "3", "4", questionType,"no", "1");
        mEdtQuestion.setText("");
        setQuestionAdapter();
    }

    /**
     * index must be a valid position in the reversed questionList. The row is deleted by its
     * question text, not by a database id.
     */
    public void deleteQuestion(int index) {

        String mQuestion = questionList.get(index);
        truthOrDareDB.deleteSingleCustomQuestion(mQuestion);
        setQuestionAdapter();
    }

    /**
     * Any exception while building the dialog is caught and printed. If it happens before show, no
     * dialog appears and nothing is opened.
     */
    public void showGameTypeDialog(final Activity activity, final PreferenceHelper preferenceHelper) {
        try {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.dialog_custom_layout, null, false);

            final RadioGroup mRadioGroup = dialogView.findViewById(R.id.mRadioGroup);
            final RadioButton mSpinTheBottle = dialogView.findViewById(R.id.mRBSpinTheBottle);
            final CheckBox mCBSaveSelection = dialogView.findViewById(R.id.mChkSaveSelection);
            final TextView mTvPlay = dialogView.findViewById(R.id.mTvPlay);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setView(dialogView)
                    .setCancelable(true);
            AlertDialog notifyDialog = builder.create();

            notifyDialog.getWindow().setWindowAnimations(R.style.dialog_animation_fade);
            notifyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            notifyDialog.setCanceledOnTouchOutside(true);
            // The dialog was just created, so this check always passes and the dialog is shown
            // once.
            if (!notifyDialog.isShowing()) {

                notifyDialog.show();
            }

            // Saves the text of the checked radio button as the selection type, and the Play
            // handler later matches on that text. A null check covers a lookup that finds no
            // button.
            mRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
                int selectedId = mRadioGroup.getCheckedRadioButtonId();
                RadioButton radioButton = dialogView.findViewById(selectedId);

                if (radioButton != null) {

                    String mRadioType = radioButton.getText().toString();
                    preferenceHelper.putSaveSelectionType(mRadioType);

                }
            });

            // The listener is already attached when this line runs, so checking Spin the Bottle
            // here stores its label as the default selection if it was not already checked.
            mSpinTheBottle.setChecked(true);

            // Saves whether "save selection" is ticked; this dialog only writes the flag and never
            // reads it back.
            mCBSaveSelection.setOnCheckedChangeListener((compoundButton, checked) -> {

                preferenceHelper.putIsShowPopUp(checked);

            });

            mTvPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundUtils.buttonOnClick(activity);
                    notifyDialog.dismiss();

                    // Compares the saved text, ignoring case, with localized strings. Auto next
                    // turn resets the position to -1 and then opens SelectTruthOrDareTypeActivity.
                    // Random turn opens the same screen without the reset. Spin the bottle opens
                    // PlayActivity, and a blank selection also opens PlayActivity. Any other
                    // non-blank text only dismisses the dialog.
                    if (!TextUtils.isEmpty(preferenceHelper.getSaveSelectionType().trim())) {

                        if (preferenceHelper.getSaveSelectionType().equalsIgnoreCase(getResources().getString(R.string.auto_next_turn))) {
                            preferenceHelper.putAutoNextPosition(-1);
                            CommonUtils.openActivity(activity, SelectTruthOrDareTypeActivity.class);
                        } else if (preferenceHelper.getSaveSelectionType().equalsIgnoreCase(getResources().getString(R.string.random_turn))) {

                            CommonUtils.openActivity(activity, SelectTruthOrDareTypeActivity.class);

                        } else if (preferenceHelper.getSaveSelectionType().equalsIgnoreCase(getResources().getString(R.string.spin_the_bottle))) {

                            CommonUtils.openActivity(activity, PlayActivity.class);
                        }
                    } else {

                        CommonUtils.openActivity(activity, PlayActivity.class);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the banner only when the stored show-ads flag is true. Otherwise the banner keeps its
     * layout visibility.
     */
    private void setAdvertisement(){

        if (preferenceHelper.getShowAds()){

            loadBannerAd();
        }
    }

    private void loadBannerAd() {
        // The banner is made visible before loading, and the request is built with default
        // settings.
        binding.adsBannerCustomQuestion.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        binding.adsBannerCustomQuestion.loadAd(adRequest);
    }

    private void checkPurchasedForAds(){

        // Any one of the six auto-renew flags is enough to store show-ads as false and hide the
        // banner. Because the flag is stored, later reads of getShowAds also return false.
        if (preferenceHelper.getIsHardAutoRenew() || preferenceHelper.getIsCrazyAutoRenew() || preferenceHelper.getIsCoupleAutoRenew() || preferenceHelper.getIsNaughtyAutoRenew() || preferenceHelper.getIsExtremeAutoRenew() || preferenceHelper.getIsOneTimeAutoRenew()){

            preferenceHelper.putShowAds(false);
            binding.adsBannerCustomQuestion.setVisibility(View.GONE);
        } else {

            setAdvertisement();
        }
    }

}
