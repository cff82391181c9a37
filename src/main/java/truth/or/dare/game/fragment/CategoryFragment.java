package truth.or.dare.game.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import truth.or.dare.game.R;
import truth.or.dare.game.activity.MainActivity;
import truth.or.dare.game.activity.SubscriptionActivity;
import truth.or.dare.game.adapter.CoupleCategoryListAdapter;
import truth.or.dare.game.databinding.FragmentCoupleBinding;
import truth.or.dare.game.model.TruthOrDareTypeModel;
import truth.or.dare.game.utils.CommonUtils;
import truth.or.dare.game.utils.ConstantManager;
import truth.or.dare.game.utils.PreferenceHelper;

/**
 * Lists the categories with ids 1 to 3. Without a subscription only the item at position 0 can be
 * selected; any other tap opens SubscriptionActivity.
 */
public class CategoryFragment extends Fragment {

    /**
     * These are static so the static updateList can reach them. Each onCreateView overwrites them,
     * so they always refer to the most recently created view; onDestroy lets go of its activity,
     * binding and adapter.
     */
    public static Activity mActivity;
    public static FragmentCoupleBinding binding;
    public static ArrayList<TruthOrDareTypeModel> categoryList = new ArrayList<>();
    PreferenceHelper preferenceHelper;

    public static CoupleCategoryListAdapter categoryAdapter;


    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_couple, container, false);
        View view = binding.getRoot();

        mActivity =  getActivity();
        preferenceHelper = new PreferenceHelper(mActivity);

        // The date is written only when none is stored, so the first view creation saves a date
        // five days ahead and later ones keep it.
        if (TextUtils.isEmpty(preferenceHelper.getReviewPopUpDate())) {
            preferenceHelper.putReviewPopUpDate(CommonUtils.getDateAfterFiveDays());
        }

        binding.subView.setVisibility(preferenceHelper.isSubscription() ? View.GONE : View.VISIBLE);

        binding.subscriptionViewContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.isRedirectToMain = false;
                CommonUtils.openActivity(mActivity, SubscriptionActivity.class);
            }
        });

        // The empty-string prefix makes the argument a String, so setText never takes its int
        // resource-id overload.
        binding.priceLifetime.setText(""+preferenceHelper.getLifeTimePrice());

        // setAdapter must run before updateList, because updateList pushes the list into
        // categoryAdapter.
        setAdapter();

        updateList();
        return view;

    }

    private void setAdapter() {

        categoryAdapter = new CoupleCategoryListAdapter(mActivity, categoryList, new CoupleCategoryListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TruthOrDareTypeModel selectData, int pos) {
                if (selectData != null) {

                    // Only the first category is free without a subscription
                    if (pos!=0 && !preferenceHelper.isSubscription()){
                        CommonUtils.isRedirectToMain = false;
                        CommonUtils.openActivity(mActivity, SubscriptionActivity.class);
                    }else {

                        // Every flag is cleared first so that exactly one item stays selected.
                        for (int i = 0; i < categoryList.size(); i++) {
                            categoryList.get(i).setSelect(false);
                        }
                        categoryList.get(pos).setSelect(true);

                        preferenceHelper.putSelectedCategoryId(String.valueOf(selectData.getCategoryId()));

                        MainActivity.selectData = selectData;
                        categoryAdapter.updateList(categoryList);
                    }
                }
            }
        });

        // A single span in a vertical staggered grid lays the items out as one column.
        StaggeredGridLayoutManager mGLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        binding.mRecyclerView.setLayoutManager(mGLayoutManager);
        binding.mRecyclerView.setHasFixedSize(true);
        binding.mRecyclerView.setAdapter(categoryAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets go of the closed screen's activity and views, unless a newer view holds the fields.
        if (mActivity == getActivity()) {
            mActivity = null;
            binding = null;
            categoryAdapter = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Needs mActivity and categoryAdapter from onCreateView. Any exception, such as one caused by
     * either being null, is caught and ignored, and the list is left as it stood.
     */
    public static void updateList() {
        try {
            categoryList.clear();
            // Reads and writes the same ConstantManager.CoupleCategoryData as
            // CoupleCategoryFragment, so whichever fragment fills it first decides what both show.
            if (ConstantManager.CoupleCategoryData != null && ConstantManager.CoupleCategoryData.size() > 0) {

                // From here categoryList and the shared list are one object, so the clear() at the
                // top of the next call empties the shared data too and the defaults are rebuilt.
                categoryList = ConstantManager.CoupleCategoryData;
            } else {
                categoryList.clear();
                ConstantManager.CoupleCategoryData.clear();

                categoryList.add(new TruthOrDareTypeModel(
                        R.drawable.icon_normal, mActivity.getResources().getString(R.string.Normal), "",1,false));

                categoryList.add(new TruthOrDareTypeModel(
                        R.drawable.icon_casual, mActivity.getResources().getString(R.string.Casual), "",2,false));
                categoryList.add(new TruthOrDareTypeModel(
                        R.drawable.icon_hot, mActivity.getResources().getString(R.string.Hot), "",3,false));

                ConstantManager.CoupleCategoryData = categoryList;
            }
            if (categoryList.size() > 0) {
                categoryAdapter.updateList(categoryList);
            }
        } catch (Exception ignored) {
        }
    }
}
