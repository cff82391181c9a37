/*
 * Drives the home screen of a truth-or-dare game. On creation it restores the chosen language and
 * locale, fills the stored question list from a per-language JSON asset when that list is empty,
 * starts ads and analytics, and builds a tab pager whose page changes restyle the group and couple
 * selectors. The static selectData holds the picked category; it is cleared on creation and on
 * each page change, and Play refuses to continue while it is null. Each resume fetches review info
 * and may show a rating dialog after a player has left a game, gated by a stored date and a stored
 * rated flag.
 */
package truth.or.dare.game.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import truth.or.dare.game.R;
import truth.or.dare.game.adapter.TabFragmentAdapter;
import truth.or.dare.game.base.BaseActivity;
import truth.or.dare.game.databinding.ActivityMainHomeBinding;
import truth.or.dare.game.fragment.CategoryFragment;
import truth.or.dare.game.fragment.CoupleCategoryFragment;
import truth.or.dare.game.fragment.GroupCategoryFragment;
import truth.or.dare.game.model.LanguageModel;
import truth.or.dare.game.model.QuestionDataModel;
import truth.or.dare.game.model.TruthOrDareTypeModel;
import truth.or.dare.game.utils.CommonUtils;
import truth.or.dare.game.utils.ConstantManager;
import truth.or.dare.game.utils.PreferenceHelper;
import truth.or.dare.game.utils.SoundUtils;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private ActivityMainHomeBinding binding;
    private final ArrayList<TruthOrDareTypeModel> arrayList = new ArrayList<>();
    private PreferenceHelper preferenceHelper;
    /**
     * Filled asynchronously by getReviewInfo and left null until a request succeeds; while null,
     * showRateApp skips the in-app review flow.
     */
    ReviewInfo reviewInfo = null;
    private ReviewManager reviewManager;
    /**
     * Static, so it is shared with other screens. It is cleared in onCreate and on every page
     * change so that a stale category cannot start a game.
     */
    public static TruthOrDareTypeModel selectData;
    /**
     * Replaced rather than merged: it comes either from preferences or from the defaults in
     * CommonUtils.
     */
    private List<LanguageModel> languageList = new ArrayList<>();
    /**
     * Created with the activity and reused by setPager and the page-change callback, so each
     * callback reaches the same instances.
     */
    CategoryFragment categoryFragment = new CategoryFragment();
    GroupCategoryFragment groupCategoryFragment = new GroupCategoryFragment();
    CoupleCategoryFragment coupleCategoryFragment = new CoupleCategoryFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView below, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These flags let the layout draw under the status bar, which is why the top view is
        // padded by the status bar height just below.
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        loadLanguage();
        MainActivity.selectData = null;
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main_home);
        binding.mllTopView.setPadding(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        initAds();
        // Must follow setContentView because it touches binding. It also sets
        // ConstantManager.setLanguage, which loadJSONFromAsset reads when the question list is
        // seeded.
        initializeWidgets();
        onClickListener();
        // onCreate already runs on the UI thread, so runOnUiThread runs this runnable immediately
        // rather than queuing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setPager();
            }
        });
    }

    /**
     * Parses the "Questions" array into QuestionDataModel objects, each tagged "no", and stores
     * them with key "1". Missing Category, Type or Language become empty strings through
     * optString. A missing ID or Question makes getString throw; the catch below then stores
     * nothing.
     */
    private void getJSONData() {
        String jsonDataString = loadJSONFromAsset();
        // Missing or unreadable asset text returns early with preferences untouched, so the empty
        // list makes the next launch try again.
        if (jsonDataString == null || TextUtils.isEmpty(jsonDataString)) {
            return;
        }
        try {
            JSONObject jSonObject = new JSONObject(jsonDataString);
            JSONArray jsonArray = jSonObject.getJSONArray("Questions");
            ArrayList<QuestionDataModel> questionDataList = new ArrayList<>();
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String qID = jsonObject.getString("ID");
                    String qCategory = jsonObject.optString("Category");
                    String question = jsonObject.getString("Question");
                    String qType = jsonObject.optString("Type");
                    String qLanguage = jsonObject.optString("Language");
                    questionDataList.add(new QuestionDataModel(qID, qCategory, question, qType, qLanguage, "no"));
                }
            }
            // Runs even for an empty array, storing an empty list, which keeps the size check in
            // initializeWidgets true on later launches.
            preferenceHelper.putQuestionList(questionDataList, "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The asset name is the language label plus "Questions.json"; for example a label "fr" opens
     * "frQuestions.json". The stream is read into one buffer sized by available() and decoded as
     * UTF-8. An IOException yields null. ConstantManager.setLanguage must already be set.
     */
    public String loadJSONFromAsset() {
        String json = null;
        final String JSON_FILE = ConstantManager.setLanguage.getLanLable() + "Questions.json";
        try {
            InputStream is = getAssets().open(JSON_FILE);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    private void setPager() {
        // The adapter holds a single fragment titled "Category", and setupWithViewPager makes the
        // tab strip mirror the pager's pages.
        TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        tabFragmentAdapter.addFragment(categoryFragment, "Category");
        binding.mViewPager.setAdapter(tabFragmentAdapter);
        binding.mTabs.setupWithViewPager(binding.mViewPager);
        binding.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MainActivity.selectData = null;
                // Position 0 refreshes the group fragment and position 1 the couple fragment; any
                // other position only clears the selection and restyles.
                if (position == 0) {
                    groupCategoryFragment.updateList();
                }
                if (position == 1) {
                    coupleCategoryFragment.updateList();
                }
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Selects the matching tab, then swaps icon, text colour and indicator visibility for the two
     * custom selectors. Position 0 highlights group and position 1 highlights couple.
     */
    private void selectTab(int position) {
        binding.mTabs.getTabAt(position).select();

        binding.mIvGroupIcon.setImageResource(position == 0 ? R.drawable.icon_group_select : R.drawable.icon_group_unselect);
        binding.mIvCoupleIcon.setImageResource(position == 1 ? R.drawable.icon_couples_select : R.drawable.icon_couples_unselect);

        binding.mTvGroupSelect.setTextColor(position == 0 ? getColor(R.color.colorPrimary) : getColor(R.color.white50));
        binding.mTvCoupleSelect.setTextColor(position == 1 ? getColor(R.color.colorPrimary) : getColor(R.color.white50));

        binding.mIvGroupSelect.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        binding.mIvCoupleSelect.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    private void initAds() {
        // The completion callback ignores the status, so nothing here waits for ads to be ready.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    private void initializeWidgets() {

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // A Handler created on the main thread posts to the main looper, so the strict-mode policy
        // is applied after initializeWidgets and onCreate return.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                setup_strict_mode();
            }
        });
        preferenceHelper = new PreferenceHelper(this);
        // Questions are parsed only while the stored list is empty, so a later language change
        // does not reload them here.
        if (preferenceHelper.getQuestionList().size() <= 0) {
            try {
                getJSONData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Seeded only once. Until that date has passed, getDateDiffFromNow returns zero or less,
        // so the "more than 4 days" rule in onResume cannot fire.
        if (TextUtils.isEmpty(preferenceHelper.getReviewPopUpDate())) {
            preferenceHelper.putReviewPopUpDate(CommonUtils.getDateAfterFiveDays());
        }
        // The crown, which opens the subscription screen, is shown only to non-subscribers.
        binding.mIvCrown.setVisibility(preferenceHelper.isSubscription() ? View.GONE : View.VISIBLE);
        // A stored non-empty list wins. Otherwise the defaults are saved, so the check below finds
        // them on this same run.
        if (preferenceHelper.getSelectLanguageList() != null && preferenceHelper.getSelectLanguageList().size() > 0) {
            languageList.clear();
            languageList = preferenceHelper.getSelectLanguageList();
        } else {
            languageList = CommonUtils.getLanguageList(this);
            preferenceHelper.putSelectLanguageList(languageList);
        }
        if (preferenceHelper.getSelectLanguageList() != null && preferenceHelper.getSelectLanguageList().size() > 0) {
            // Takes a language flagged as selected as the active one. If several are flagged,
            // findAny may return any of them.
            ConstantManager.setLanguage = preferenceHelper.getSelectLanguageList().stream()
                    .filter(LanguageModel::isSelected)
                    .findAny()
                    .orElse(null);
            setAppLocale(this, ConstantManager.setLanguage.getLanguageName());
        }
    }

    private void setup_strict_mode() {
        // permitAll lifts every strict-mode check for the main thread, so disk or network work
        // there is not reported.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }

    private void onClickListener() {
        binding.mIvSettings.setOnClickListener(this);
        binding.mIvCrown.setOnClickListener(this);
        binding.mIvRatting.setOnClickListener(this);
        binding.mIvPlay.setOnClickListener(this);
        binding.mIvCoupleIcon.setOnClickListener(this);
        binding.mTvCoupleSelect.setOnClickListener(this);
        binding.mIvGroupIcon.setOnClickListener(this);
        binding.mTvGroupSelect.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Review info is requested again on every resume so it is likely ready by the time a
        // rating dialog leads to showRateApp.
        getReviewInfo();
        // Once the rated flag is true, neither prompt path runs again.
        if (!preferenceHelper.getRatingBar()) {
            // On the first exit from a game the dialog shows once and clears the first-exit flag.
            // The return keeps the date-based path below from showing a second dialog.
            if (preferenceHelper.getIsFirstGameExit() && ConstantManager.isPlayerExits) {
                preferenceHelper.putIsFirstGameExit(false);
                showRatingDialog(this);
                ConstantManager.isPlayerExits = false;
                return;
            }
            // For example, a stored date five whole days back gives 5, which exceeds 4. Resetting
            // isPlayerExits stops the dialog from reappearing on the next resume.
            if (getDateDiffFromNow(preferenceHelper.getReviewPopUpDate()) > 4 && ConstantManager.isPlayerExits) {
                showRatingDialog(this);
                ConstantManager.isPlayerExits = false;
            }
        }
    }

    /**
     * Parses a dd-MM-yyyy date as local midnight and returns whole days elapsed, truncated. A null
     * or unparsable date yields 0, and a future date yields zero or a negative value.
     */
    public int getDateDiffFromNow(String date1) {
        int days = 0;
        try {
            SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            Date date2 = new Date();

            long difference = date2.getTime() - myFormat.parse(date1).getTime();
            // The int cast applies to the hour count before dividing by 24; for example, 4 days 23
            // hours is 119 hours, and 119 / 24 = 4.
            days = (int) (difference / 1000L / 60L / 60L) / 24;
        } catch (Exception exception) {
            exception.printStackTrace();
            days = 0;
        }
        return days;
    }

    @Override
    public void onClick(View view) {
        // Routes by view id, and each handled button plays the click sound first.
        switch (view.getId()) {
            case R.id.mIvSettings:
                SoundUtils.buttonOnClick(this);
                CommonUtils.openActivity(this, SettingActivity.class);
                break;
            case R.id.mIvPlay:
                SoundUtils.buttonOnClick(this);
                // Without a picked category it shows a toast and returns, so no player screen
                // opens.
                if (MainActivity.selectData == null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.please_select_any_category), Toast.LENGTH_LONG).show();
                    return;
                }
                CommonUtils.openActivity(this, AddPlayerNewActivity.class);
                break;
            case R.id.mIvCrown:
                SoundUtils.buttonOnClick(this);
                CommonUtils.isRedirectToMain = false;
                CommonUtils.openActivity(this, SubscriptionActivity.class);
                break;
            case R.id.mIvRatting:
                SoundUtils.buttonOnClick(this);
                redirectToPlayStore();
                break;
            // Icon and label share one action: an animated move to the page, which in turn fires
            // onPageSelected and restyles the selectors.
            case R.id.mIvGroupIcon:
            case R.id.mTvGroupSelect:
                SoundUtils.buttonOnClick(this);
                binding.mViewPager.setCurrentItem(0, true);
                break;
            case R.id.mIvCoupleIcon:
            case R.id.mTvCoupleSelect:
                SoundUtils.buttonOnClick(this);
                binding.mViewPager.setCurrentItem(1, true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Runs only when the quit dialog is confirmed. finishAffinity closes the task's activities
        // and System.exit then ends the process.
        Runnable okRunnable = new Runnable() {
            public void run() {
                finishAffinity();
                System.exit(0);
                ConstantManager.playerScoreDetail = false;
            }
        };
        // Replaces the default back behaviour with a confirmation dialog.
        CommonUtils.showAppQuitDialog(this, getResources().getString(R.string.are_you_sure_you_want_to_quit_this_game), okRunnable);
    }

    /**
     * Lowercases the code before building the Locale; for example, "FR" becomes locale "fr".
     * updateConfiguration changes the resources in place, so strings loaded afterwards use the new
     * locale.
     */
    private void setAppLocale(Activity activity, String localeCode) {
        Resources resources = activity.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        if (!TextUtils.isEmpty(localeCode)) {
            // An empty code leaves the current configuration untouched.
            config.setLocale(new Locale(localeCode.toLowerCase()));
            resources.updateConfiguration(config, dm);
        }
    }

    /**
     * Builds a cancellable custom dialog with a transparent background. A submit with 4 or more
     * stars triggers showRateApp, while "not now" only dismisses. Any exception during setup is
     * printed and no further steps run.
     */
    public void showRatingDialog(Activity mContext) {
        try {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialog = inflater.inflate(R.layout.rating_dialog_layout, null, false);
            TextView submitButton = dialog.findViewById(R.id.mTvSubmit);
            TextView notNowButton = dialog.findViewById(R.id.mTvNotnow);
            RatingBar simpleRatingBar = dialog.findViewById(R.id.simpleRatingBar); // initiate a rating bar
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext).setView(dialog).setCancelable(true);
            AlertDialog notifyDialog = dialogBuilder.create();
            notifyDialog.getWindow().setWindowAnimations(R.style.dialog_animation_fade);
            notifyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            notifyDialog.setCanceledOnTouchOutside(true);
            if (notifyDialog != null && !notifyDialog.isShowing()) {
                notifyDialog.show();
            }
            // Stored as soon as the dialog appears, so even a dismissal restarts the wait that
            // onResume measures.
            preferenceHelper.putReviewPopUpDate(CommonUtils.getDateToday());
            simpleRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // A zero rating is raised to one star, so a submit always carries at least one
                    // star.
                    if (simpleRatingBar.getRating() <= 0.0f) {
                        simpleRatingBar.setRating(1.0f);
                    }
                }
            });
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For example, 3.5 stars only dismisses the dialog, while 4.0 starts the
                    // review path.
                    if (simpleRatingBar.getRating() >= 4.0f) {
                        showRateApp();
                    }
                    notifyDialog.dismiss();
                }
            });
            notNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates a new manager on each call, and the request completes asynchronously. On failure it
     * shows a toast and leaves reviewInfo as it was.
     */
    private void getReviewInfo() {
        reviewManager = ReviewManagerFactory.create(getApplicationContext());
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.review_failed), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Launches the in-app review only when review info is ready. After the flow completes
     * successfully it also opens the store page through CommonUtils.rateUsApp.
     */
    public void showRateApp() {
        if (reviewInfo != null) {
            Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
            flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        redirectToPlayStore();
                    }
                }
            });
        }
        // Set whether or not a review flow ran, so onResume never prompts again after a high
        // rating.
        preferenceHelper.putRatingBar(true);
    }

    public void redirectToPlayStore() {
        CommonUtils.rateUsApp(this);
    }

    private void setAdvertisement() {
        // Subscribers get the banner view hidden, and everyone else goes through loadBannerAd.
        if (!preferenceHelper.isSubscription()) {
            loadBannerAd();
        } else {
            binding.adsBannerHome.setVisibility(View.GONE);
        }
    }

    private void loadBannerAd() {
    }
}
