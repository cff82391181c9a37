/*
 * Shows the list of app languages and switches the app to the one the user taps. The list comes
 * from preferences when one is saved, otherwise from CommonUtils, and it is written back so the
 * selected flag persists. Picking an entry marks it alone as selected, saves the list, and updates
 * the activity's locale from the entry's name. It then clears shared category data in
 * ConstantManager, empties the saved question list and restarts MainActivity on a cleared back
 * stack.
 */
package truth.or.dare.game.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import truth.or.dare.game.R;
import truth.or.dare.game.adapter.LanguageListAdapter;
import truth.or.dare.game.base.BaseActivity;
import truth.or.dare.game.databinding.ActivityLanguageBinding;
import truth.or.dare.game.model.LanguageModel;
import truth.or.dare.game.utils.CommonUtils;
import truth.or.dare.game.utils.ConstantManager;
import truth.or.dare.game.utils.PreferenceHelper;
import truth.or.dare.game.utils.SoundUtils;

public class LanguageActivity extends BaseActivity implements View.OnClickListener {
       ActivityLanguageBinding binding;
    private PreferenceHelper preferenceHelper;
    /**
     * Placeholder list that initializeWidgets replaces before the adapter is built, so the adapter
     * and the click handler work on the loaded list.
     */
    private List<LanguageModel> languageList = new ArrayList<>();
    LanguageListAdapter languageListAdapter;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        loadLanguage();
        binding =
                DataBindingUtil.setContentView(
                        LanguageActivity.this, R.layout.activity_language);
        binding.mllTopView.setPadding(0, CommonUtils.getStatusBarHeight(LanguageActivity.this),0,0);
        initializeWidgets();
        onClickListener();
    }

    private void initializeWidgets() {
        preferenceHelper = new PreferenceHelper(this);
        // The saved list wins when it has entries. Otherwise the default list is built and saved
        // at once, so the next visit reads the same list with its selection flags.
        if (preferenceHelper.getSelectLanguageList() != null && preferenceHelper.getSelectLanguageList().size() > 0) {
            languageList.clear();
            languageList = preferenceHelper.getSelectLanguageList();
        } else {
            languageList = CommonUtils.getLanguageList(this);
            preferenceHelper.putSelectLanguageList(languageList);
        }
        setLanguageAdapter();
    }

    private void setLanguageAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(LanguageActivity.this);
        binding.mRVLanguage.setLayoutManager(linearLayoutManager);
        binding.mRVLanguage.setHasFixedSize(true);
        languageListAdapter = new LanguageListAdapter(LanguageActivity.this, languageList,
                (languageModel, position) -> {
                    CommonUtils.showSimpleProgressDialog(LanguageActivity.this);
                    // runOnUiThread runs the block at once when already on the UI thread and
                    // queues it otherwise. The progress dialog shown just before is removed right
                    // before navigation.
                    runOnUiThread(() -> {
                        if (languageList != null && languageList.size() > 0) {
                            // Clearing every flag before setting the tapped one keeps exactly one
                            // language selected. For example, switching from entry 0 to entry 2
                            // leaves only entry 2 true.
                            for (int i = 0; i < languageList.size(); i++) {
                                languageList.get(i).setSelected(false);
                            }
                            languageList.get(position).setSelected(true);
                            preferenceHelper.putSelectLanguageList(languageList);
                            languageListAdapter.updateList(languageList);

                            // The entry's language name, lowercased, is used as the locale code.
                            setAppLocale(LanguageActivity.this, languageList.get(position).getLanguageName());
                            ConstantManager.setLanguage = languageList.get(position);
                            // The cached category lists and the saved question list are emptied so
                            // that no data held for the previous language remains in them.
                            // isChangeLanguage records the switch in ConstantManager.
                            ConstantManager.GroupCategoryData.clear();
                            ConstantManager.CoupleCategoryData.clear();
                            ConstantManager.isChangeLanguage = true;
                            preferenceHelper.putQuestionList(new ArrayList<>(), "6");
                            CommonUtils.removeSimpleProgressDialog();
                            // Opening MainActivity with the previous stack cleared drops screens
                            // that were inflated under the old locale.
                            CommonUtils.openActivityAndClearPreviousStack(LanguageActivity.this, MainActivity.class);

                        }
                    });


                });

        binding.mRVLanguage.setAdapter(languageListAdapter);
        binding.mRVLanguage.setItemAnimator(new DefaultItemAnimator());
        binding.mRVLanguage.addItemDecoration(new DividerItemDecoration(binding.mRVLanguage.getContext(), DividerItemDecoration.VERTICAL));
    }


    /**
     * An empty or null code leaves the configuration untouched. Otherwise the locale is set and
     * applied to this activity's Resources with the current display metrics.
     */
    private void setAppLocale(Activity activity, String localeCode) {
        Resources resources = activity.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        if (!TextUtils.isEmpty(localeCode)) {
            config.setLocale(new Locale(localeCode.toLowerCase()));
            resources.updateConfiguration(config, dm);
        }
    }

    private void onClickListener() {
        binding.mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mIvBack) {
            SoundUtils.buttonOnClick(this);
            onBackPressed();
        }
    }
}
