/*
 * Shows a screen where the user picks a question category from a horizontal list and sees up to
 * ten random questions from it. Tapping a question either copies it into the custom question store
 * or opens a purchase dialog for that category's pack. Category taps set categoryId and count,
 * then rebuild the question list. Billing runs through IAPHelperInAppPurchase callbacks: SKU
 * details are cached for launchInApp, and completed purchases set preference flags that
 * checkPurchasedForAds reads to hide the banner ad. onDestroy closes the billing connection.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import truth.or.dare.game.R;
import truth.or.dare.game.adapter.CustomCategoryAdapter;
import truth.or.dare.game.adapter.DisplayQuestionAdapter;
import truth.or.dare.game.base.BaseActivity;
import truth.or.dare.game.database.TruthOrDareDB;
import truth.or.dare.game.databinding.ActivitySelectCategoryBinding;
import truth.or.dare.game.inAppSubscription.IAPHelperInAppPurchase;
import truth.or.dare.game.model.QuestionDataModel;
import truth.or.dare.game.model.TruthOrDareTypeModel;
import truth.or.dare.game.utils.CommonUtils;
import truth.or.dare.game.utils.ConstantManager;
import truth.or.dare.game.utils.PreferenceHelper;
import truth.or.dare.game.utils.SoundUtils;

/**
 * Serves as its own click listener for the toolbar back icon, and as the billing listener handed
 * to IAPHelperInAppPurchase in initIabInAppHelper.
 */
public class SelectCategoryActivity extends BaseActivity implements View.OnClickListener, IAPHelperInAppPurchase.IAPHelperListenerINAPP {

    private ActivitySelectCategoryBinding binding;
    private PreferenceHelper preferenceHelper;
    private TruthOrDareDB truthOrDareDB;
    private DisplayQuestionAdapter displayQuestionAdapter;
    private IAPHelperInAppPurchase iapHelperInAppPurchase;

    /**
     * These SKU literals are matched again, as plain strings, in launchInApp calls,
     * updatePurchaseInAPPData and checkInAppPurchasedItems, so renaming one here needs the same
     * change in each of those places.
     */
    private final List<String> inAppSkuList = Arrays.asList(
            "truth.or.dare.game.lifetime",
            "truth.or.dare.game.hardclick",
            "truth.or.dare.game.crazyclick",
            "truth.or.dare.game.coupleclick",
            "truth.or.dare.game.naughtyclick",
            "truth.or.dare.game.extremeclick",
            "truth.or.dare.game.packbuttonclick");

    /**
     * Starts empty and is replaced wholesale by onSkuListResponseINAPP; launchInApp does nothing
     * while it is still empty.
     */
    HashMap<String, SkuDetails> skuDetailsHashMapINAPP = new HashMap<>();

    private ArrayList<TruthOrDareTypeModel> categoryList = new ArrayList<>();
    private ArrayList<QuestionDataModel> displayQuestionList = new ArrayList<>();
    /**
     * Starts at 7, the id of the Naughty entry in the default category list, so the first load
     * shows that category's questions before any tap.
     */
    private int categoryId = 7;
    /**
     * Holds getRawCountOfCategory for the selected category, forced to 0 for ids 1 and 2; the
     * purchase dialog can only open once it reaches 2.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        binding = DataBindingUtil.setContentView(SelectCategoryActivity.this, R.layout.activity_select_category);
        initializeWidgets();
    }

    private void initializeWidgets() {
        preferenceHelper = new PreferenceHelper(this);
        truthOrDareDB = new TruthOrDareDB(this);
        // Needs preferenceHelper and binding, so it must run after both are set and after
        // setContentView.
        checkPurchasedForAds();
        setToolbar();
        onClickListener();
        initIabInAppHelper();
        setCategoryAdapter();
        setQuestionList();
    }

    private void setQuestionList() {
        // Loads the stored questions for the current category, passing its id as a string.
        ArrayList<QuestionDataModel> questionList = truthOrDareDB.getCustomQuestionData(String.valueOf(categoryId));
        if (questionList != null && questionList.size() > 0) {
            // Shuffles, then keeps the first min(10, size): 25 rows give 10 random questions, 4
            // rows give all 4 in random order. The result is copied into a new ArrayList because
            // subList only views questionList.
            Collections.shuffle(questionList);
            displayQuestionList = new ArrayList<>(questionList.subList(0, Math.min(10, questionList.size())));
        } else {
            // An empty list, rather than null, lets the adapter and the tap handler's size checks
            // work unchanged.
            displayQuestionList = new ArrayList<>();
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SelectCategoryActivity.this);
        binding.mRvRandomQuestion.setLayoutManager(linearLayoutManager);
        // A new adapter replaces the old one on every call; its tap handler reads the
        // displayQuestionList field as it stands at tap time.
        displayQuestionAdapter = new DisplayQuestionAdapter(SelectCategoryActivity.this, displayQuestionList, preferenceHelper, new DisplayQuestionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // count is recomputed on each tap, so questions stored since the category was
                // chosen are included.
                if (categoryId == 1 || categoryId == 2) {
                    count = 0;
                } else {
                    count = truthOrDareDB.getRawCountOfCategory(String.valueOf(categoryId));
                }

                String mCategoryText = "";
                String mCategoryPrice = "";
                // Picks a pack name and price only for paid category ids 3, 5, 6, 7 and 8 whose
                // pack is not yet owned; for ids 1, 2 or an owned pack, both strings stay empty.
                if (!preferenceHelper.getIsHardAutoRenew() && categoryId == 3) {
                    mCategoryText = getResources().getString(R.string.hard);
                    mCategoryPrice = preferenceHelper.getHardPackPrice();
                } else if (!preferenceHelper.getIsCrazyAutoRenew() && categoryId == 5) {
                    mCategoryText = getResources().getString(R.string.crazy);
                    mCategoryPrice = preferenceHelper.getCrazyPackPrice();

                } else if (!preferenceHelper.getIsCoupleAutoRenew() && categoryId == 6) {
                    mCategoryText = getResources().getString(R.string.couple);
                    mCategoryPrice = preferenceHelper.getCouplePackPrice();

                } else if (!preferenceHelper.getIsNaughtyAutoRenew() && categoryId == 7) {
                    mCategoryText = getResources().getString(R.string.naughty);
                    mCategoryPrice = preferenceHelper.getNaughtyPackPrice();

                } else if (!preferenceHelper.getIsExtremeAutoRenew() && categoryId == 8) {
                    mCategoryText = getResources().getString(R.string.extreme);
                    mCategoryPrice = preferenceHelper.getExtremePackPrice();

                }

                // The dialog opens only when count is at least 2, lifetime is not owned, and both
                // name and price are non-empty. For example, Crazy (5) unowned with count 3 and a
                // stored price opens it; count 1 falls through and adds the question.
                if (count >= 2 && !preferenceHelper.getIsOneTimeAutoRenew() && !TextUtils.isEmpty(mCategoryText.trim()) && !TextUtils.isEmpty(mCategoryPrice.trim())) {
                    dialogSubscription(SelectCategoryActivity.this, preferenceHelper, mCategoryText, mFirebaseAnalytics, mCategoryPrice);

                } else {
                    if (displayQuestionList != null && displayQuestionList.size() > 0) {
                        ArrayList<String> customQuestionList = truthOrDareDB.getCustomQuestionList();
                        if (customQuestionList != null && customQuestionList.size() > 0) {
                            int customQuestionIndex = -1;
                            // Case-insensitive linear search of every stored custom question for
                            // the tapped text; the first match ends the loop.
                            for (int i = 0; i < customQuestionList.size(); i++) {
                                if (!TextUtils.isEmpty(customQuestionList.get(i)) && customQuestionList.get(i).equalsIgnoreCase(displayQuestionList.get(position).getQuestion())) {
                                    customQuestionIndex = i;
                                    break;
                                }
                            }
                            // A duplicate only shows a toast; nothing is written to the database.
                            if (customQuestionIndex != -1) {
                                CommonUtils.showToast(getResources().getString(R.string.this_question_already_exist_please_enter_other_question), SelectCategoryActivity.this);
                            } else {
                                if (displayQuestionAdapter != null) {
                                    CommonUtils.showToast(getResources().getString(R.string.question_add_successfully), SelectCategoryActivity.this);
                                    // Marks the row as added and redraws the list; the database
                                    // write below runs even when the adapter is null.
                                    displayQuestionList.get(position).setIsAddQuestion("true");
                                    displayQuestionAdapter.notifyDataSetChanged();
                                }
                                // Stores the question with the same gender, category, type and
                                // played values as the tapped row.
                                truthOrDareDB.addCustomQuestion(displayQuestionList.get(position).getQuestion(), displayQuestionList.get(position).getGender(), displayQuestionList.get(position).getCategory(),
                                        displayQuestionList.get(position).getType(), displayQuestionList.get(position).getPlayed(), "1");
                            }
                        } else {
                            // With no custom questions stored yet, there is nothing to compare
                            // against, so the question is added directly.
                            if (displayQuestionAdapter != null) {
                                CommonUtils.showToast(getResources().getString(R.string.question_add_successfully), SelectCategoryActivity.this);
                                displayQuestionList.get(position).setIsAddQuestion("true");
                                displayQuestionAdapter.notifyDataSetChanged();
                            }
                            truthOrDareDB.addCustomQuestion(displayQuestionList.get(position).getQuestion(), displayQuestionList.get(position).getGender(), displayQuestionList.get(position).getCategory(),
                                    displayQuestionList.get(position).getType(), displayQuestionList.get(position).getPlayed(), "1");
                        }
                    }

                }
            }
        });
        binding.mRvRandomQuestion.setAdapter(displayQuestionAdapter);
        binding.mRvRandomQuestion.setNestedScrollingEnabled(false);
    }

    private void setCategoryAdapter() {
        // Reuses the shared static list when it is already filled, so categoryList and
        // ConstantManager.CustomCategoryData become the same object. Otherwise the code builds the
        // seven default entries and publishes them there.
        if (ConstantManager.CustomCategoryData != null && ConstantManager.CustomCategoryData.size() > 0) {
            categoryList = ConstantManager.CustomCategoryData;
        } else {
            categoryList.clear();
            ConstantManager.CustomCategoryData.clear();
            // The insertion order here is the display order and does not follow the ids: 7, 6, 8,
            // 5, 3, 2, 1.
            categoryList.add(new TruthOrDareTypeModel(R.drawable.ic_wink, getResources().getString(R.string.naughty), getResources().getString(R.string.naughty_description), 7));
            categoryList.add(new TruthOrDareTypeModel(R.drawable.ic_couple, getResources().getString(R.string.couple), getResources().getString(R.string.couple_description), 6));
            categoryList.add(new TruthOrDareTypeModel(R.drawable.ic_laugh, getResources().getString(R.string.extreme), getResources().getString(R.string.extreme_description), 8));
            categoryList.add(new TruthOrDareTypeModel(R.drawable.ic_crazy, getResources().getString(R.string.crazy), getResources().getString(R.string.crazy_description), 5));
            categoryList.add(new TruthOrDareTypeModel(R.drawable.ic_brain, getResources().getString(R.string.hard), getResources().getString(R.string.hard_description), 3));
            categoryList.add(new TruthOrDareTypeModel(R.drawable.ic_happy, getResources().getString(R.string.funny), getResources().getString(R.string.funny_description), 2));
            categoryList.add(new TruthOrDareTypeModel(R.drawable.ic_guitar, getResources().getString(R.string.classic), getResources().getString(R.string.classic_description), 1));
            ConstantManager.CustomCategoryData = categoryList;
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SelectCategoryActivity.this, LinearLayoutManager.HORIZONTAL, false);
        binding.mRvCategory.setLayoutManager(linearLayoutManager);
        CustomCategoryAdapter customCategoryAdapter = new CustomCategoryAdapter(SelectCategoryActivity.this, categoryList, preferenceHelper, new CustomCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (categoryList != null && categoryList.size() > 0) {
                    // The tapped position maps to a category id; count follows the same rule as in
                    // the question tap handler.
                    categoryId = categoryList.get(position).getCategoryId();
                    if (categoryId == 1 || categoryId == 2) {
                        count = 0;
                    } else {
                        count = truthOrDareDB.getRawCountOfCategory(String.valueOf(categoryId));
                    }

                }
                // Rebuilds the random question list, with a new adapter, for the newly selected
                // category.
                setQuestionList();

            }
        });
        binding.mRvCategory.setAdapter(customCategoryAdapter);
        binding.mRvCategory.setNestedScrollingEnabled(false);
        customCategoryAdapter.notifyDataSetChanged();

    }


    private void setToolbar() {

        // Only the left back icon and a text title are shown; the share text is set even though
        // that view is hidden.
        binding.mToolBar.mIvLeftIcon.setVisibility(View.VISIBLE);
        binding.mToolBar.mIvLeftIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_back));
        binding.mToolBar.mIvLeftIcon.setColorFilter(ContextCompat.getColor(this, R.color.red_new), PorterDuff.Mode.SRC_IN);
        binding.mToolBar.mIvTitle.setVisibility(View.GONE);
        binding.mToolBar.mTvTitleName.setVisibility(View.VISIBLE);
        binding.mToolBar.mTvTitleName.setText(getResources().getString(R.string.add));
        binding.mToolBar.mCardViewBack.setVisibility(View.GONE);
        binding.mToolBar.mTvShare.setVisibility(View.GONE);
        binding.mToolBar.mTvShare.setText(getResources().getString(R.string.share));
        binding.mToolBar.mIvRightIcon.setVisibility(View.GONE);
        binding.mToolBar.mTvSkip.setVisibility(View.GONE);

    }

    private void onClickListener() {
        binding.mToolBar.mIvLeftIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the back icon is registered in onClickListener, so this is the only id handled.
            case R.id.mIvLeftIcon:
                SoundUtils.buttonOnClick(SelectCategoryActivity.this);
                onBackPressed();
                break;

        }
    }

    private void initIabInAppHelper() {
        // The activity is passed both as context and as listener; SKU details, history and
        // purchases come back through the INAPP callbacks below.
        iapHelperInAppPurchase = new IAPHelperInAppPurchase(SelectCategoryActivity.this, SelectCategoryActivity.this, inAppSkuList, preferenceHelper);
    }


    /**
     * Is a no-op until SKU details arrive; an id absent from the map makes get return null, and
     * that null is what the helper receives.
     */
    private void launchInApp(String productId) {
        if (!skuDetailsHashMapINAPP.isEmpty()) {
            iapHelperInAppPurchase.launchBillingFLowInAppPurchase(skuDetailsHashMapINAPP.get(productId));

        }
    }

    @Override
    public void onSkuListResponseINAPP(HashMap<String, SkuDetails> skuDetailsHashMap) {
        // Keeps the helper's map reference as is and replaces any earlier map.
        this.skuDetailsHashMapINAPP = skuDetailsHashMap;
    }

    @Override
    public void onPurchaseHistoryResponseINAPP(ArrayList<String> skuDetailsHashMap) {
        // Despite the parameter name, this is a list of SKU strings.
        checkInAppPurchasedItems(skuDetailsHashMap);
    }

    @Override
    public void onPurchaseCompletedINAPP(Purchase purchase) {
        // A null purchase is ignored; the dialog's Runnable is empty, so closing it triggers
        // nothing further.
        if (purchase != null) {
            updatePurchaseInAPPData(purchase);
            CommonUtils.purchaseCompletedDialog(SelectCategoryActivity.this, new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    private void updatePurchaseInAPPData(Purchase purchase) {
        if (purchase != null) {
            // Each SKU in the purchase is compared case-insensitively; a match logs
            // PurchaseSuccess with its screen type and sets that pack's flag. packbuttonclick and
            // unknown SKUs set no flag.
            for (String sku : purchase.getSkus()) {
                if (sku.equalsIgnoreCase("truth.or.dare.game.hardclick")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("PurchaseSuccessScreenType", "CustomHard");
                    mFirebaseAnalytics.logEvent("PurchaseSuccess", bundle);
                    preferenceHelper.putIsHardAutoRenew(true);

                } else if (sku.equalsIgnoreCase("truth.or.dare.game.naughtyclick")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("PurchaseSuccessScreenType", "CustomNaughty");
                    mFirebaseAnalytics.logEvent("PurchaseSuccess", bundle);
                    preferenceHelper.putIsNaughtyAutoRenew(true);

                } else if (sku.equalsIgnoreCase("truth.or.dare.game.coupleclick")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("PurchaseSuccessScreenType", "CustomCouple");
                    mFirebaseAnalytics.logEvent("PurchaseSuccess", bundle);
                    preferenceHelper.putIsCoupleAutoRenew(true);

                } else if (sku.equalsIgnoreCase("truth.or.dare.game.extremeclick")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("PurchaseSuccessScreenType", "CustomExtreme");
                    mFirebaseAnalytics.logEvent("PurchaseSuccess", bundle);
                    preferenceHelper.putIsExtremeAutoRenew(true);

                } else if (sku.equalsIgnoreCase("truth.or.dare.game.crazyclick")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("PurchaseSuccessScreenType", "CustomCrazy");
                    mFirebaseAnalytics.logEvent("PurchaseSuccess", bundle);
                    preferenceHelper.putIsCrazyAutoRenew(true);

                } else if (sku.equalsIgnoreCase("truth.or.dare.game.lifetime")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("PurchaseSuccessScreenType", "CustomLifeTime");
                    mFirebaseAnalytics.logEvent("PurchaseSuccess", bundle);
                    preferenceHelper.putIsOneTimeAutoRenew(true);
                }
            }
            // Re-runs after the flags change, so the banner is hidden as soon as any pack flag is
            // true.
            checkPurchasedForAds();
        }
    }

    /**
     * Builds a non-cancelable dialog from subscription_dailog with single-pack, lifetime and close
     * actions. Any exception is caught and printed, so a failed inflate simply shows no dialog.
     */
    public void dialogSubscription(Activity activity, PreferenceHelper preferenceHelper, String mPackTitle, FirebaseAnalytics mFirebaseAnalytics, String mCategoryPrice) {
        try {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.subscription_dailog, null, false);
            ImageView ivClose = view.findViewById(R.id.mIvClose);
            TextView tvPackTitile = view.findViewById(R.id.mTvSelectedPackTitle);
            TextView tvSinglePacksPrice = view.findViewById(R.id.mTvSinglePackPrices);
            TextView tvOnTimePacksPrice = view.findViewById(R.id.mTvOneTimePackesPrices);
            // The lifetime price comes from preferences, while the single-pack price is passed in
            // by the caller.
            tvOnTimePacksPrice.setText(activity.getResources().getString(R.string.life_time) + " " + preferenceHelper.getOneTimePrice());
            tvPackTitile.setText(mPackTitle + " " + activity.getResources().getString(R.string.packs_text));
            tvSinglePacksPrice.setText(activity.getResources().getString(R.string.single_time) + " " + mCategoryPrice);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(view).setCancelable(false);
            final AlertDialog notifyDialog = builder.create();
            // The window background is made transparent so only the inflated layout's own
            // background shows; getWindow is used after create.
            notifyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            notifyDialog.setCanceledOnTouchOutside(false);
            tvSinglePacksPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundUtils.buttonOnClick(activity);
                    // clearQuestionCount runs before the billing flow is launched.
                    clearQuestionCount();
                    Bundle bundle = new Bundle();
                    bundle.putString("PurchaseScreenType", "CustomSingle");
                    mFirebaseAnalytics.logEvent("PurchaseClick", bundle);
                    // Maps the pack title back to a SKU by comparing it with the same localized
                    // strings used in onItemClick. A title that matches none launches nothing, but
                    // the dialog still closes.
                    if (mPackTitle.equalsIgnoreCase(getResources().getString(R.string.naughty))) {
                        launchInApp("truth.or.dare.game.naughtyclick");
                    } else if (mPackTitle.equalsIgnoreCase(getResources().getString(R.string.couple))) {
                        launchInApp("truth.or.dare.game.coupleclick");
                    } else if (mPackTitle.equalsIgnoreCase(getResources().getString(R.string.extreme))) {
                        launchInApp("truth.or.dare.game.extremeclick");
                    } else if (mPackTitle.equalsIgnoreCase(getResources().getString(R.string.crazy))) {
                        launchInApp("truth.or.dare.game.crazyclick");
                    } else if (mPackTitle.equalsIgnoreCase(getResources().getString(R.string.hard))) {
                        launchInApp("truth.or.dare.game.hardclick");
                    }

                    notifyDialog.dismiss();
                }
            });

            tvOnTimePacksPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearQuestionCount();
                    SoundUtils.buttonOnClick(activity);
                    Bundle bundle = new Bundle();
                    bundle.putString("PurchaseScreenType", "CustomLifetime");
                    mFirebaseAnalytics.logEvent("PurchaseClick", bundle);
                    // The lifetime SKU is launched whatever pack title the dialog was opened for.
                    launchInApp("truth.or.dare.game.lifetime");
                    notifyDialog.dismiss();
                }
            });

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing without buying also resets the question count when it is at the
                    // limit.
                    clearQuestionCount();
                    notifyDialog.dismiss();
                }
            });
            if (notifyDialog != null && !notifyDialog.isShowing())
                notifyDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Resets only when the stored count equals ConstantManager.CountOfQuestion exactly; any other
     * value is left as it is.
     */
    private void clearQuestionCount() {
        if (preferenceHelper.getQuestionCount() == ConstantManager.CountOfQuestion) {
            preferenceHelper.putQuestionCount(0);
            preferenceHelper.putIsFirstShowInAppDialog(false);
        }

    }

    /**
     * Clears the pending SKU first. A null or empty list sets naughtyclick; a list without
     * naughtyclick sets naughtyclick; one with naughty but no coupleclick sets coupleclick. For
     * example, [naughtyclick, coupleclick] leaves it empty.
     */
    private void checkInAppPurchasedItems(ArrayList<String> stringsSkutList) {
        preferenceHelper.putPendingSkuName("");
        if (stringsSkutList != null && stringsSkutList.size() > 0) {

            if (!stringsSkutList.contains("truth.or.dare.game.naughtyclick")) {
                preferenceHelper.putPendingSkuName("truth.or.dare.game.naughtyclick");
                return;
            } else if (!stringsSkutList.contains("truth.or.dare.game.coupleclick")) {
                preferenceHelper.putPendingSkuName("truth.or.dare.game.coupleclick");
                return;
            }
            // This is reached only when both naughty and couple are owned, and it writes the same
            // empty value already set at the start.
            if (stringsSkutList.contains("truth.or.dare.game.lifetime") || stringsSkutList.contains("truth.or.dare.game.packbuttonclick")) {
                preferenceHelper.putPendingSkuName("");
                return;
            }


        } else {
            preferenceHelper.putPendingSkuName("truth.or.dare.game.naughtyclick");
        }
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first; then the billing connection is ended, with any exception
        // swallowed so teardown continues.
        super.onDestroy();
        try {
            if (iapHelperInAppPurchase != null) {
                iapHelperInAppPurchase.endConnection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAdvertisement() {
        // The banner loads only while the stored showAds preference is true.
        if (preferenceHelper.getShowAds()) {
            loadBannerAd();
        }
    }

    private void loadBannerAd() {
        // The banner is made visible before the request so the loaded ad has room to show.
        binding.adsBannerSelectQuestion.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        binding.adsBannerSelectQuestion.loadAd(adRequest);

    }

    private void checkPurchasedForAds() {
        // With no pack flag set, ads follow the showAds preference. Any owned pack persists
        // showAds as false and hides the banner.
        if (!preferenceHelper.getIsHardAutoRenew() && !preferenceHelper.getIsCrazyAutoRenew() && !preferenceHelper.getIsCoupleAutoRenew() && !preferenceHelper.getIsNaughtyAutoRenew() && !preferenceHelper.getIsExtremeAutoRenew() && !preferenceHelper.getIsOneTimeAutoRenew()) {
            setAdvertisement();
        } else {
            preferenceHelper.putShowAds(false);
            binding.adsBannerSelectQuestion.setVisibility(View.GONE);
        }
    }

}
