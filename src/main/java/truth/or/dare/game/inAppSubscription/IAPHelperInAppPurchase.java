/*
 * Wraps the Play Billing client for one-time in-app products: it connects on construction and,
 * once setup succeeds, restores already-owned purchases and loads product details for the given
 * SKU list. Purchases started through launchBillingFLowInAppPurchase come back through the
 * listener registered at build time. That listener acknowledges each purchased item whose
 * signature checks out. Every owned or newly bought SKU is mapped by setOneTimeDataNew to unlock
 * flags in the shared PreferenceHelper, and results are reported to the IAPHelperListenerINAPP
 * callbacks. endConnection must be the last call, since it nulls the client that every other
 * method uses.
 */
package truth.or.dare.game.inAppSubscription;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import truth.or.dare.game.utils.PreferenceHelper;

public class IAPHelperInAppPurchase {

    private static final String TAG = "IAPHelperInApp";
    private final Context context;
    /**
     * Not final because endConnection sets it to null after closing the connection.
     */
    private BillingClient mBillingClient;
    /**
     * Kept so that each successful setup, including a reconnect, reloads details for the same
     * SKUs.
     */
    private final List<String> skuList;
    private final PreferenceHelper preferenceHelper;
    private final IAPHelperListenerINAPP IAPHelperListenerINAPP;

    public IAPHelperInAppPurchase(
            Context context,
            IAPHelperListenerINAPP IAPHelperListenerINAPP,
            List<String> skuList,
            PreferenceHelper preferenceHelper
    ) {

        this.context = context;
        this.IAPHelperListenerINAPP = IAPHelperListenerINAPP;
        this.skuList = skuList;

        // The purchases-updated listener is attached at build time, so every purchase result for
        // this client, including ones from launchBillingFlow, is routed through
        // getPurchaseUpdatedListener.
        this.mBillingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(getPurchaseUpdatedListener()).build();

        this.preferenceHelper = preferenceHelper;

        // A freshly built client is not yet connected, so in practice this starts the connection
        // on every construction.
        if (!mBillingClient.isReady()) startConnection();

    }


    private void startConnection() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            // A disconnect is not handled here; a reconnect is only attempted when a later
            // purchase update reports SERVICE_DISCONNECTED.
            @Override
            public void onBillingServiceDisconnected() {

            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                // Any non-OK setup result skips both queries, so the listener receives neither the
                // product map nor the purchase history.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    // Both queries are asynchronous, so their callbacks may arrive in either order
                    // even though the owned-purchase query is started first.
                    getAlreadyPurchased(preferenceHelper);
                    getSKUDetailsInAppPurchase(skuList);

                }
            }
        });
    }

    /**
     * getSKUDetails
     * <p>
     * used for  loading sku details
     */
    public void getSKUDetailsInAppPurchase(List<String> skuList) {
        // A new map is built on each call and keyed by SKU id, so a caller can look up the
        // SkuDetails it needs to pass to launchBillingFLowInAppPurchase.
        final HashMap<String, SkuDetails> skuDetailsHashMap = new HashMap<>();
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setType(BillingClient.SkuType.INAPP)
                .setSkusList(skuList)
                .build();
        mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // Process the result.
                int billingResponseCode = billingResult.getResponseCode();
                // On a non-OK code or a null list, the listener is never called, so callers get no
                // empty-result signal.
                if (billingResponseCode == BillingClient.BillingResponseCode.OK) {

                    if (skuDetailsList != null) {

                        for (SkuDetails skuDetails : skuDetailsList) {
                            skuDetailsHashMap.put(skuDetails.getSku(), skuDetails);

                        }
                        if (IAPHelperListenerINAPP != null) {
                            IAPHelperListenerINAPP.onSkuListResponseINAPP(skuDetailsHashMap);
                        }

                    }
                }
            }
        });
    }


    /**
     * launchBillingFlow
     * isReady() -> check play store
     * flowParams -> get details of product sku to get popup from google play
     * launchBillingFlow -> open google play popup with product
     */
    public void launchBillingFLowInAppPurchase(SkuDetails skuDetails) {
        // When the client is not ready, the call returns without launching anything and without
        // notifying the listener.
        if (mBillingClient.isReady()) {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();
            // The constructor's context must be an Activity, or this cast throws
            // ClassCastException.
            mBillingClient.launchBillingFlow((Activity) context, flowParams);

        }
    }


    private PurchasesUpdatedListener getPurchaseUpdatedListener() {
        return (billingResult, purchases) -> {
            int responseCode = billingResult.getResponseCode();
            if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    // Pending purchases and purchases whose signature fails verification are
                    // skipped, and the listener hears nothing about them.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                            && isSignatureValid(purchase)) {
                        acknowledgePurchaseInAppPurchase(purchase);
                    }

                }

            } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                startConnection();
            }
        };
    }

    /**
     * acknowledgePurchaseInAppPurchase
     * <p>
     * acknowledge purchase and store the bought products in preferences
     *
     * @param purchase -> required to acknowledge
     */

    public void acknowledgePurchaseInAppPurchase(Purchase purchase) {
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken()).build();

        // The acknowledgement result is not inspected; preferences and the listener are updated
        // right away, without waiting for this callback.
        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            }
        });

        // Unlock flags are written only when a listener was supplied, so with a null listener an
        // acknowledged purchase leaves preferences untouched.
        if (IAPHelperListenerINAPP != null) {
            if (purchase != null) {
                // Every SKU in the purchase is applied, unlike the restore path in
                // getAlreadyPurchased.
                for (String sku : purchase.getSkus()) {
                    setOneTimeDataNew(sku, preferenceHelper);

                }
            }
            IAPHelperListenerINAPP.onPurchaseCompletedINAPP(purchase);
        }
    }


    /**
     * Callbacks arrive on whatever thread the billing client uses for its responses.
     */
    public interface IAPHelperListenerINAPP {
        void onSkuListResponseINAPP(HashMap<String, SkuDetails> IAPSkuDetailsList);

        void onPurchaseCompletedINAPP(Purchase IAPPurchaseDetails);

        /**
         * Receives the SKU ids restored from owned purchases, or an empty list when none are
         * owned.
         */
        void onPurchaseHistoryResponseINAPP(ArrayList<String> IAPPurchaseHistoryDetails);
    }

    /**
     * getAlreadyPurchased()
     * call to get already in app purchased user
     */
    public void getAlreadyPurchased(PreferenceHelper preferenceHelper) {
        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                ArrayList<String> purchaseHistoryArrayList = new ArrayList<>();
                purchaseHistoryArrayList.clear();
                // Both branches notify the listener, so an empty purchase list still produces a
                // callback with an empty list.
                if (!list.isEmpty()) {
                    for (Purchase purchase : list) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                && isSignatureValid(purchase)) {
                            // Only the first SKU of each purchase is applied and reported, so any
                            // further SKUs in a multi-SKU purchase are not restored here.
                            setOneTimeDataNew(purchase.getSkus().get(0), preferenceHelper);
                            purchaseHistoryArrayList.add(purchase.getSkus().get(0));
                        }
                    }
                    if (IAPHelperListenerINAPP != null) {
                        IAPHelperListenerINAPP.onPurchaseHistoryResponseINAPP(purchaseHistoryArrayList);
                    }
                } else {
                    if (IAPHelperListenerINAPP != null)
                        IAPHelperListenerINAPP.onPurchaseHistoryResponseINAPP(purchaseHistoryArrayList);
                }
            }
        });

    }

    /**
     * Maps one SKU id to stored unlock flags. For example, "truth.or.dare.game.lifetime" sets all
     * five pack flags to false and the one-time flag to true. "truth.or.dare.game.removeads"
     * changes only the ads flag. An unrecognised non-empty id changes nothing. A null or empty id
     * clears every unlock flag and turns ads back on.
     */
    private void setOneTimeDataNew(String skuID, PreferenceHelper preferenceHelper) {
        if (!TextUtils.isEmpty(skuID)) {

            // Only the hardclick id is compared ignoring case; every other id must match exactly.
            if (skuID.equals("truth.or.dare.game.lifetime") || skuID.equals("truth.or.dare.game.packbuttonclick")) {
                preferenceHelper.putIsHardAutoRenew(false);
                preferenceHelper.putIsCrazyAutoRenew(false);
                preferenceHelper.putIsCoupleAutoRenew(false);
                preferenceHelper.putIsNaughtyAutoRenew(false);
                preferenceHelper.putIsExtremeAutoRenew(false);
                preferenceHelper.putIsOneTimeAutoRenew(true);
            } else if (skuID.equalsIgnoreCase("truth.or.dare.game.hardclick")) {

                // The other five flags are written back with their current values, so the only
                // effective change in this branch is setting the hard flag to true.
                preferenceHelper.putIsOneTimeAutoRenew(preferenceHelper.getIsOneTimeAutoRenew());
                preferenceHelper.putIsCrazyAutoRenew(preferenceHelper.getIsCrazyAutoRenew());
                preferenceHelper.putIsCoupleAutoRenew(preferenceHelper.getIsCoupleAutoRenew());
                preferenceHelper.putIsNaughtyAutoRenew(preferenceHelper.getIsNaughtyAutoRenew());
                preferenceHelper.putIsExtremeAutoRenew(preferenceHelper.getIsExtremeAutoRenew());

                preferenceHelper.putIsHardAutoRenew(true);
            } else if (skuID.equals("truth.or.dare.game.crazyclick")) {

                preferenceHelper.putIsOneTimeAutoRenew(preferenceHelper.getIsOneTimeAutoRenew());
                preferenceHelper.putIsHardAutoRenew(preferenceHelper.getIsHardAutoRenew());
                preferenceHelper.putIsCoupleAutoRenew(preferenceHelper.getIsCoupleAutoRenew());
                preferenceHelper.putIsNaughtyAutoRenew(preferenceHelper.getIsNaughtyAutoRenew());
                preferenceHelper.putIsExtremeAutoRenew(preferenceHelper.getIsExtremeAutoRenew());

                preferenceHelper.putIsCrazyAutoRenew(true);
            } else if (skuID.equals("truth.or.dare.game.coupleclick")) {

                preferenceHelper.putIsOneTimeAutoRenew(preferenceHelper.getIsOneTimeAutoRenew());
                preferenceHelper.putIsHardAutoRenew(preferenceHelper.getIsHardAutoRenew());
                preferenceHelper.putIsCrazyAutoRenew(preferenceHelper.getIsCrazyAutoRenew());
                preferenceHelper.putIsNaughtyAutoRenew(preferenceHelper.getIsNaughtyAutoRenew());
                preferenceHelper.putIsExtremeAutoRenew(preferenceHelper.getIsExtremeAutoRenew());

                preferenceHelper.putIsCoupleAutoRenew(true);
            } else if (skuID.equals("truth.or.dare.game.naughtyclick")) {
                preferenceHelper.putIsOneTimeAutoRenew(preferenceHelper.getIsOneTimeAutoRenew());
                preferenceHelper.putIsHardAutoRenew(preferenceHelper.getIsHardAutoRenew());
                preferenceHelper.putIsCrazyAutoRenew(preferenceHelper.getIsCrazyAutoRenew());
                preferenceHelper.putIsCoupleAutoRenew(preferenceHelper.getIsCoupleAutoRenew());
                preferenceHelper.putIsExtremeAutoRenew(preferenceHelper.getIsExtremeAutoRenew());

                preferenceHelper.putIsNaughtyAutoRenew(true);

            } else if (skuID.equals("truth.or.dare.game.extremeclick")) {
                preferenceHelper.putIsOneTimeAutoRenew(preferenceHelper.getIsOneTimeAutoRenew());
                preferenceHelper.putIsHardAutoRenew(preferenceHelper.getIsHardAutoRenew());
                preferenceHelper.putIsCrazyAutoRenew(preferenceHelper.getIsCrazyAutoRenew());
                preferenceHelper.putIsCoupleAutoRenew(preferenceHelper.getIsCoupleAutoRenew());
                preferenceHelper.putIsNaughtyAutoRenew(preferenceHelper.getIsNaughtyAutoRenew());

                preferenceHelper.putIsExtremeAutoRenew(true);
            } else if (skuID.equals("truth.or.dare.game.removeads")) {
                preferenceHelper.putShowAds(false);
            }


        } else {
            // Reached only when the id is null or empty, because TextUtils.isEmpty treats both as
            // empty. All unlocks are revoked here, not just one.
            preferenceHelper.putIsOneTimeAutoRenew(false);
            preferenceHelper.putIsHardAutoRenew(false);
            preferenceHelper.putIsCrazyAutoRenew(false);
            preferenceHelper.putIsCoupleAutoRenew(false);
            preferenceHelper.putIsNaughtyAutoRenew(false);
            preferenceHelper.putIsExtremeAutoRenew(false);
            preferenceHelper.putShowAds(true);
        }

    }

    /**
     * consumePurchaseInAppPurchase()
     * <p>
     * Consumes the purchase and reports it to the listener.
     *
     * @param purchase -> required to consume
     */

    public void consumePurchaseInAppPurchase(Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        // The consume result is ignored, and the listener is told the purchase completed before
        // consumption is confirmed. Unlike acknowledgement, no preference flags are written.
        mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
            }
        });
        if (IAPHelperListenerINAPP != null) {
            IAPHelperListenerINAPP.onPurchaseCompletedINAPP(purchase);
        }
    }

    /**
     * The verification uses the purchase's original JSON and signature against the public key
     * constant held in Security.
     */
    private boolean isSignatureValid(Purchase purchase) {
        return Security.verifyPurchase(Security.BASE_64_ENCODED_PUBLIC_KEY,
                purchase.getOriginalJson(),
                purchase.getSignature());
    }

    /**
     * After a successful close the client is null, so any later call to the other methods on this
     * helper throws NullPointerException. A new instance is needed to buy or query again.
     */
    public void endConnection() {
        try {
            // When the client is already null or not ready, this does nothing and the field keeps
            // its value.
            if (mBillingClient != null && mBillingClient.isReady()) {
                mBillingClient.endConnection();
                mBillingClient = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
