/*
 * Lets players build the roster for a game and then sends them to a game screen. The roster lives
 * in playerList, which is loaded from PreferenceHelper, shown through AddPlayerNewAdapter, checked
 * against a 20-player cap and exact-name duplicates before each add, and saved back to preferences
 * when a player is deleted. Starting a game needs at least two players. The game mode then comes
 * from a saved selection when the user asked to remember it, and otherwise from
 * showGameTypeDialog, whose radio group and checkbox write that selection and flag into
 * preferences. Subscribers see neither the crown button nor the banner.
 */
package truth.or.dare.game.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import truth.or.dare.game.R;
import truth.or.dare.game.adapter.AddPlayerNewAdapter;
import truth.or.dare.game.base.BaseActivity;
import truth.or.dare.game.databinding.ActivityAddPlayerNewBinding;
import truth.or.dare.game.model.AddPlayerModel;
import truth.or.dare.game.utils.CommonUtils;
import truth.or.dare.game.utils.PreferenceHelper;
import truth.or.dare.game.utils.SoundUtils;

public class AddPlayerNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Generated binding for activity_add_player_new. It is set in onCreate and every other method
     * reads it, so none of them may run before onCreate.
     */
    ActivityAddPlayerNewBinding binding;
    private AddPlayerNewAdapter addPlayerAdapter;
    private PreferenceHelper preferenceHelper;
    /**
     * Roster backing the adapter. setAddPlayerAdapterData can reassign this field to the list read
     * from preferences, after which it refers to that list rather than the one created here.
     */
    ArrayList<AddPlayerModel> playerList = new ArrayList<>();
    /**
     * Gender stored with each new player. It starts as Female, which matches the selectGenders(2)
     * call made when the listeners are wired.
     */
    String selectGender = "Female";

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws. The layout flags
        // let the content draw behind the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        loadLanguage();
        binding =
                DataBindingUtil.setContentView(
                        AddPlayerNewActivity.this, R.layout.activity_add_player_new);
        // Because the layout extends under the status bar, the top view is pushed down by the
        // status bar height so its controls are not covered.
        binding.mllTopView.setPadding(0, CommonUtils.getStatusBarHeight(AddPlayerNewActivity.this),0,0);
        initializeWidgets();
        onClickListener();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initializeWidgets() {
        // The helper must exist before checkPurchasedForAds and setAddPlayerAdapterData, since
        // both read from it.
        preferenceHelper = new PreferenceHelper(this);
        binding.mEdtName.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);
        // The crown is shown only to non-subscribers, and tapping it opens the subscription
        // screen.
        binding.mIvCrown.setVisibility(preferenceHelper.isSubscription() ? View.GONE : View.VISIBLE);
        checkPurchasedForAds();
        setAddPlayerAdapterData();
    }

    private void setAddPlayerAdapterData() {
        // Saved players replace the current list only when preferences hold at least one. For
        // example, after the last player is deleted the saved list is empty, so the now-empty
        // in-memory list is kept.
        if (preferenceHelper.getPlayerNameData() != null && preferenceHelper.getPlayerNameData().size() > 0) {
            playerList.clear();
            playerList = preferenceHelper.getPlayerNameData();
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        binding.mRVAddPlayer.setLayoutManager(linearLayoutManager);
        // A new adapter is built on every call, so deletePlayerData gets a fresh adapter over the
        // reloaded list instead of notifying the old one.
        addPlayerAdapter = new AddPlayerNewAdapter(this, playerList, preferenceHelper);
        binding.mRVAddPlayer.setAdapter(addPlayerAdapter);
        binding.mRVAddPlayer.setNestedScrollingEnabled(false);
    }

    /**
     * Called with an adapter position, which must be a valid index into playerList or remove
     * throws. The shortened list is saved before the reload, so setAddPlayerAdapterData reads back
     * the updated roster.
     */
    public void deletePlayerData(int position) {
        SoundUtils.buttonOnClick(this);
        playerList.remove(position);
        preferenceHelper.putPlayerNameData(playerList);
        setAddPlayerAdapterData();
    }

    private void onClickListener() {
        binding.mIvBack.setOnClickListener(this);
        binding.mTvLetsBegin.setOnClickListener(this);
        binding.mllBtnAddPlayer.setOnClickListener(this);
        binding.genderMale.setOnClickListener(this);
        binding.genderFemale.setOnClickListener(this);
        binding.mIvCrown.setOnClickListener(this);
        binding.mIvRatting.setOnClickListener(this);
        binding.mIvSettings.setOnClickListener(this);
        // Highlights the female button at startup so the screen matches the initial selectGender
        // value.
        selectGenders(2);
    }

    public void redirectToPlayStore() {
        CommonUtils.rateUsApp(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvBack:
                SoundUtils.buttonOnClick(this);
                onBackPressed();
                break;
            case R.id.mIvRatting:
                SoundUtils.buttonOnClick(this);
                redirectToPlayStore();
                break;
            case R.id.mIvSettings:
                SoundUtils.buttonOnClick(this);
                CommonUtils.openActivity(this, SettingActivity.class);
                break;
            case R.id.mTvLetsBegin:
                // The button is disabled for 1500 ms and the keyboard is hidden before any checks,
                // so rapid taps do not run the start logic twice.
                CommonUtils.disableViewForSeconds(binding.mTvLetsBegin, 1500);
                CommonUtils.hideKeyboard(this);
                SoundUtils.buttonOnClick(this);
                // The unbraced outer if owns the final else, so a null or empty list and a single
                // player both end in the same two-players toast. For example, size 1 fails the
                // inner check and size 0 fails this one.
                if (playerList != null && playerList.size() > 0)
                    if (playerList.size() > 1) {
                        // The dialog is skipped only when the user chose to remember a selection
                        // and a non-empty type is saved. The saved text is matched
                        // case-insensitively against the three mode strings, and an unrecognised
                        // value falls back to the dialog.
                        if (preferenceHelper.getIsShowPopUp() && !TextUtils.isEmpty(preferenceHelper.getSaveSelectionType().trim())) {
                            if (preferenceHelper.getSaveSelectionType().equalsIgnoreCase(getResources().getString(R.string.auto_next_turn))) {
                                // Auto-next resets the stored position to -1 before opening the
                                // type screen, while random turn opens the same screen without
                                // resetting it.
                                preferenceHelper.putAutoNextPosition(-1);
                                CommonUtils.openActivity(this, SelectTruthOrDareTypeActivity.class);
                            } else if (preferenceHelper.getSaveSelectionType().equalsIgnoreCase(getResources().getString(R.string.random_turn))) {
                                CommonUtils.openActivity(this, SelectTruthOrDareTypeActivity.class);
                            } else if (preferenceHelper.getSaveSelectionType().equalsIgnoreCase(getResources().getString(R.string.spin_the_bottle))) {
                                CommonUtils.openActivity(this, PlayActivity.class);
                            } else {
                                showGameTypeDialog(this, preferenceHelper);
                            }
                        } else {

                            showGameTypeDialog(this, preferenceHelper);
                        }
                    } else {
                        CommonUtils.showToast(getResources().getString(R.string.minimum_two_players_required), this);
                    }
                else
                    CommonUtils.showToast(getResources().getString(R.string.minimum_two_players_required), this);
                break;
            case R.id.mllBtnAddPlayer:
                SoundUtils.buttonOnClick(this);
                // Adds are refused once the roster holds exactly 20 players.
                if (playerList.size() == 20) {
                    CommonUtils.showToast(getResources().getString(R.string.maximum_twenty_player_added), AddPlayerNewActivity.this);
                } else {
                    // The add goes through the adapter, not through playerList directly. The cap
                    // above and the duplicate scan below read playerList, so they see new names
                    // only if addItem writes into that same list.
                    if (addPlayerAdapter != null)
                        if (!binding.mEdtName.getText().toString().isEmpty()) {
                            // With an empty roster there is nothing to compare, so the name is
                            // added at once. Both add paths clear the field and refresh the list
                            // in the same way.
                            if (playerList.size() == 0) {
                                addPlayerAdapter.addItem(binding.mEdtName.getText().toString(), selectGender, true);
                                binding.mEdtName.setText("");
                                addPlayerAdapter.notifyDataSetChanged();
                            } else {
                                // Scans for an exact, case-sensitive title match. For example,
                                // with "Sam" already listed, "Sam" is rejected but "sam" is added.
                                // pos stays -1 when nothing matches.
                                int pos = -1;
                                for (int i = 0; i < playerList.size(); i++) {
                                    if (playerList.get(i).getTitle().equals(binding.mEdtName.getText().toString())) {
                                        pos = i;
                                        break;
                                    }
                                }

                                if (pos != -1) {
                                    CommonUtils.showToast(getResources().getString(R.string.this_name_already_exist_please_enter_unique_name), AddPlayerNewActivity.this);
                                } else {
                                    addPlayerAdapter.addItem(binding.mEdtName.getText().toString(), selectGender, true);
                                    binding.mEdtName.setText("");
                                    addPlayerAdapter.notifyDataSetChanged();
                                }

                            }
                        } else {
                            CommonUtils.showToast(getResources().getString(R.string.please_enter_name), this);
                        }
                }
                break;
            case R.id.genderMale:
                SoundUtils.buttonOnClick(this);
                selectGenders(1);
                break;
            case R.id.genderFemale:
                SoundUtils.buttonOnClick(this);
                selectGenders(2);
                break;
            case R.id.mIvCrown:
                SoundUtils.buttonOnClick(this);
                // The static redirect flag is cleared before the subscription screen opens.
                CommonUtils.isRedirectToMain = false;
                CommonUtils.openActivity(this, SubscriptionActivity.class);
                break;
        }
    }

    /**
     * Type 1 selects Male and every other value selects Female. The highlight follows 1 for male
     * and 2 for female, so callers pass only 1 or 2 to keep the stored text and the highlight in
     * step.
     */
    private void selectGenders(int type) {
        selectGender = type == 1 ? "Male" : "Female";
        binding.genderMale.setBackgroundResource(type == 1 ? R.drawable.select_sq_bg : R.drawable.unselect_sq_bg);
        binding.genderFemale.setBackgroundResource(type == 2 ? R.drawable.select_sq_bg : R.drawable.unselect_sq_bg);
    }

    /**
     * Builds and shows a mode picker whose controls write straight into preferenceHelper. Each
     * radio change saves the checked button's text as the selection type, the checkbox saves
     * whether to skip this dialog next time, and Play routes by the saved type. Any exception
     * during setup is caught and printed, leaving the user on this screen.
     */
    public void showGameTypeDialog(Activity activity, PreferenceHelper preferenceHelper) {
        try {
            final View dialogView;
            final RadioButton mRBSpinTheBottle;
            AlertDialog notifyDialog;
            LayoutInflater layoutInflaterAndroid = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialogView = layoutInflaterAndroid.inflate(R.layout.dialog_custom_layout, null, false);
            final RadioGroup mRadioGroup = dialogView.findViewById(R.id.mRadioGroup);
            mRBSpinTheBottle = dialogView.findViewById(R.id.mRBSpinTheBottle);
            final CheckBox mChkSaveSelection = dialogView.findViewById(R.id.mChkSaveSelection);
            final TextView mTvPlay = dialogView.findViewById(R.id.mTvPlay);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity).setView(dialogView).setCancelable(true);
            notifyDialog = alertDialogBuilder.create();
            notifyDialog.getWindow().setWindowAnimations(R.style.dialog_animation_fade);
            notifyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            notifyDialog.setCanceledOnTouchOutside(true);
            // A dialog created just above is not yet showing, so this always shows it. The
            // listeners attached afterwards still take effect.
            if (!notifyDialog.isShowing()) {
                notifyDialog.show();
            }
            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    int radioButtonID = mRadioGroup.getCheckedRadioButtonId();
                    RadioButton radioButton = dialogView.findViewById(radioButtonID);
                    if (radioButton != null) {
                        String selectedtext = radioButton.getText().toString();
                        preferenceHelper.putSaveSelectionType(selectedtext);
                    }
                }
            });
            // Checking spin-the-bottle after the group listener is attached fires that listener,
            // unless the button is already checked in the layout. Its text is then saved as the
            // default selection type even if the user changes nothing.
            mRBSpinTheBottle.setChecked(true);
            mChkSaveSelection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    preferenceHelper.putIsShowPopUp(isChecked);
                }
            });
            mTvPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundUtils.buttonOnClick(activity);
                    notifyDialog.dismiss();
                    // Play dismisses the dialog first and then routes. An empty saved type opens
                    // PlayActivity, the three known types open their screens, and any other text
                    // only closes the dialog.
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
        } catch (Exception ec) {
            ec.printStackTrace();
        }
    }

    /**
     * Subscribers get the banner hidden, and everyone else goes to loadBannerAd.
     */
    private void checkPurchasedForAds() {
        if (preferenceHelper.isSubscription()) {
            binding.adsBannerAddPlayer.setVisibility(View.GONE);
        } else {
            loadBannerAd();
        }


    }

    private void loadBannerAd() {
    }
}
