/*
 * Lists the stored player scores on a screen whose back button closes it. Scores are read from
 * PreferenceHelper, where QuestionActivity adds a point each time a player taps Done, and are
 * handed to a ResultAdapter in a vertical RecyclerView. The banner area is hidden for subscribers.
 */
package truth.or.dare.game.activity;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import truth.or.dare.game.R;
import truth.or.dare.game.adapter.ResultAdapter;
import truth.or.dare.game.base.BaseActivity;
import truth.or.dare.game.databinding.ActivityResultBinding;
import truth.or.dare.game.model.PlayerModel;
import truth.or.dare.game.utils.CommonUtils;
import truth.or.dare.game.utils.PreferenceHelper;
import truth.or.dare.game.utils.SoundUtils;

public class ResultActivity extends BaseActivity implements View.OnClickListener {

    private ActivityResultBinding binding;
    private PreferenceHelper preferenceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_result);
        binding.mllTopView.setPadding(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        initializeWidgets();
        onClickListener();
    }

    private void onClickListener() {
        binding.mIvBack.setOnClickListener(this);
    }


    private void initializeWidgets() {
        preferenceHelper = new PreferenceHelper(ResultActivity.this);
        checkPurchasedForAds();
        // The list is only set up when stored results exist and are not empty; otherwise the
        // RecyclerView is left as the layout defines it.
        if (preferenceHelper.getPlayerResultData() != null && preferenceHelper.getPlayerResultData().size() > 0) {
            setAdapter(preferenceHelper.getPlayerResultData());
        }
    }

    /**
     * Builds a new layout manager and adapter each time it is called; the adapter gets the list
     * exactly as it is stored, in its stored order.
     */
    private void setAdapter(List<PlayerModel> playerResult) {
        binding.mRvResult.setVisibility(View.VISIBLE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ResultActivity.this, LinearLayoutManager.VERTICAL, false);
        binding.mRvResult.setLayoutManager(mLayoutManager);
        ResultAdapter resultAdapter = new ResultAdapter(this, playerResult);
        binding.mRvResult.setAdapter(resultAdapter);
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBack:
                SoundUtils.buttonOnClick(this);
                finish();
                break;
        }
    }

    /**
     * Subscribers get the banner area hidden; everyone else goes through loadBannerAd and the
     * banner view keeps its layout visibility.
     */
    private void checkPurchasedForAds() {
        if (!preferenceHelper.isSubscription()) {
            loadBannerAd();
        } else {
            binding.adsBannerResult.setVisibility(View.GONE);
        }
    }

    private void loadBannerAd() {

    }
}
