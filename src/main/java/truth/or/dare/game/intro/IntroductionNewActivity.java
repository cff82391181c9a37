/*
 * Runs a four-page onboarding pager. onCreate sets a full-screen layout, and initializeWidgets
 * fills the pager with four intro fragments. setTextData then redraws the shared title,
 * description, button label and dot indicators for whichever page is selected. Both the
 * page-change listener and the Next button drive the pager: the button moves forward one page at a
 * time. On the last page (index 3), the button records that the intro is done and opens either the
 * main screen or the subscription screen, depending on the stored subscription flag.
 */
package truth.or.dare.game.intro;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import truth.or.dare.game.R;
import truth.or.dare.game.activity.MainActivity;
import truth.or.dare.game.activity.SubscriptionActivity;
import truth.or.dare.game.databinding.ActivityIntroBinding;
import truth.or.dare.game.intro.fragment.FragmentIntroFirstNew;
import truth.or.dare.game.intro.fragment.FragmentIntroFourthNew;
import truth.or.dare.game.intro.fragment.FragmentIntroSecondNew;
import truth.or.dare.game.intro.fragment.FragmentIntroThirdNew;
import truth.or.dare.game.utils.CommonUtils;
import truth.or.dare.game.utils.PreferenceHelper;

public class IntroductionNewActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int REQUEST_ACTION_OPEN_DOCUMENT_TREE = 12;
    private FragmentPagerViewAdapter adapter;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static IntroductionNewActivity activity;
    PreferenceHelper preferenceHelper;

    ActivityIntroBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // LAYOUT_FULLSCREEN draws content under the status bar, which is why the top view is
        // padded by the status bar height further down.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        preferenceHelper = new PreferenceHelper(this);
        activity = this;
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        binding = ActivityIntroBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        // The top padding equals the status bar height, so the header starts below the status bar
        // rather than under it.
        binding.mllTopView.setPadding(0, CommonUtils.getStatusBarHeight(this), 0,0);
        setContentView(view);
        initializeWidgets();
        // Selecting the first page fires no onPageSelected call, and the listener is only attached
        // inside initializeWidgets, so page 0's texts and indicator are drawn explicitly here.
        setTextData(0);

    }


    public void initializeWidgets() {
        onClickListener();
        // The add order fixes the page indices 0 to 3. Index 3 is hard-coded as the last page in
        // onClick, onPageSelected and setTextData, so changing the page count means updating all
        // three.
        this.adapter = new FragmentPagerViewAdapter(getSupportFragmentManager());
        adapter.add(new FragmentIntroFirstNew(), "");
        adapter.add(new FragmentIntroSecondNew(), "");
        adapter.add(new FragmentIntroThirdNew(), "");
        adapter.add(new FragmentIntroFourthNew(), "");
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.setCurrentItem(0);
        // Keeps one neighbouring page on each side of the current one alive while the user swipes.
        binding.viewPager.setOffscreenPageLimit(1);
        binding.viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
    }

    public void onClickListener() {
        binding.btnNext.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    // viewpager change listener
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {


        @Override
        public void onPageSelected(int position) {
            setTextData(position);

            // This runs every time page 3 becomes selected, including when the user swipes back to
            // it, so the rate prompt can be requested more than once per visit.
            if (position == 3) {
                CommonUtils.showRateAppGoogleDefault(IntroductionNewActivity.this);
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_next) {
            // On the last page, the button leaves the intro. On any other page it animates one
            // page forward, which fires onPageSelected and therefore setTextData; for example, a
            // press on page 1 moves to page 2 and relabels the screen.
            if (binding.viewPager.getCurrentItem() == 3) {
                launchHomeScreen();
            } else {
                binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() + 1, true);
            }
        }
    }

    private void launchHomeScreen() {
        // The first-launch flag is cleared before either screen opens, so the flag is set no
        // matter which branch runs.
        preferenceHelper.setFirstTimeLaunch(false);
        if (preferenceHelper.isSubscription()) {
            CommonUtils.openActivityAndClearPreviousStack(IntroductionNewActivity.this, MainActivity.class);
        } else {
            // This static flag is set only on the non-subscriber path, right before the
            // subscription screen replaces the whole back stack.
            CommonUtils.isRedirectToMain = true;
            CommonUtils.openActivityAndClearPreviousStack(IntroductionNewActivity.this, SubscriptionActivity.class);
        }

    }

    /**
     * Every indicator is first reset to the deselected drawable, and then only the matching one is
     * selected, so positions 0 to 3 each end with exactly one selected dot. Any other position
     * leaves all dots deselected and the texts unchanged. Page 0 labels the button lets_begin, and
     * pages 1 to 3 label it Next.
     */
    private void setTextData(int position) {
        binding.firstIndicator.setImageResource(R.drawable.ic_intro_deselect_indicat);
        binding.secondIndicator.setImageResource(R.drawable.ic_intro_deselect_indicat);
        binding.thirdIndicator.setImageResource(R.drawable.ic_intro_deselect_indicat);
        binding.fourthIndicator.setImageResource(R.drawable.ic_intro_deselect_indicat);
        if (position == 0) {
            binding.btnNext.setText(getString(R.string.lets_begin));
            binding.numberOfData.setText(getString(R.string.intro_1_title));
            binding.nameOfData.setText(getString(R.string.intro_1_desc));
            binding.nameOfData.setVisibility(View.VISIBLE);
            binding.categoryView.setVisibility(View.GONE);
            binding.firstIndicator.setImageResource(R.drawable.ic_intro_select_indicat);
        }
        if (position == 1) {
            binding.btnNext.setText(getString(R.string.Next));
            binding.numberOfData.setText(getString(R.string.intro_2_title));
            binding.nameOfData.setText(getString(R.string.intro_2_desc));
            binding.nameOfData.setVisibility(View.VISIBLE);
            binding.categoryView.setVisibility(View.GONE);
            binding.secondIndicator.setImageResource(R.drawable.ic_intro_select_indicat);
        }

        if (position == 2) {
            binding.btnNext.setText(getString(R.string.Next));
            binding.numberOfData.setText(getString(R.string.intro_3_title));
            binding.nameOfData.setText(getString(R.string.intro_3_desc));
            binding.nameOfData.setVisibility(View.VISIBLE);
            binding.categoryView.setVisibility(View.GONE);

            binding.thirdIndicator.setImageResource(R.drawable.ic_intro_select_indicat);

        }
        if (position == 3) {
            binding.btnNext.setText(getString(R.string.Next));
            binding.numberOfData.setText(getString(R.string.intro_4_title));
            // Page 3 is the only page that clears and hides the description; it shows the category
            // view in its place.
            binding.nameOfData.setText("");
            binding.nameOfData.setVisibility(View.GONE);
            binding.categoryView.setVisibility(View.VISIBLE);
            binding.fourthIndicator.setImageResource(R.drawable.ic_intro_select_indicat);


        }


    }


}
