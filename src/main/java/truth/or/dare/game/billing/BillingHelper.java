/*
 * Wraps a BillingClient for one-time products. The constructor builds the client with this class's
 * purchase listener and connects at once; a successful setup queries the purchase history and then
 * the product details, and every result goes to the owner's IAPHelperListener. A restore asked for
 * before the client is ready is held in isRestorePending and answered at setup. Purchases returned
 * by the store's flow are acknowledged when needed and reported, while ITEM_ALREADY_OWNED leads to
 * a restore.
 */
package truth.or.dare.game.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * One-time (in-app) products on the billing library's product-details API: loads the details of
 * the given product ids once connected, restores earlier purchases on request, launches the
 * purchase flow and acknowledges completed purchases.
 */
public class BillingHelper {

    private final Context context;
    private BillingClient mBillingClient;
    private final List<String> productIds;
    private final IAPHelperListener iapHelperListener;
    /**
     * Set when getPurchasedItems runs before the client is ready; read and cleared once at setup,
     * so that first history query counts as a restore.
     */
    private boolean isRestorePending = false;

    public BillingHelper(Context context, IAPHelperListener iapHelperListener, List<String> productIds) {
        this.context = context;
        this.iapHelperListener = iapHelperListener;
        this.productIds = productIds;
        // enablePendingPurchases lets the store return purchases still awaiting payment; the
        // listener built below decides which of them are reported.
        this.mBillingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(getPurchaseUpdatedListener()).build();
        // A newly built client is not connected yet, so this connects on every construction.
        if (!mBillingClient.isReady()) startConnection();
    }

    private void startConnection() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {

            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Earlier purchases are checked first and product details loaded second, as
                // IAPHelperInAppPurchase does; a restore asked for before now is answered here.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The flag is passed before it is cleared, so an empty history is reported as
                    // no purchase only when a restore was asked for.
                    queryPurchaseHistory(isRestorePending);
                    isRestorePending = false;
                    getProductDetails();
                }
            }
        });
    }

    /**
     * Reports the details of the products that were found, keyed by product id. Nothing is
     * reported after a failed query.
     */
    private void getProductDetails() {
        // The map reported below is built only from the details the store returns, so an id that
        // has none is absent from it.
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productId : productIds) {
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        mBillingClient.queryProductDetailsAsync(params, (billingResult, productDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
                HashMap<String, ProductDetails> productDetailsHashMap = new HashMap<>();
                for (ProductDetails productDetails : productDetailsList) {
                    // Keyed by product id; if an id came back twice, the later details would
                    // replace the earlier ones.
                    productDetailsHashMap.put(productDetails.getProductId(), productDetails);
                }
                if (iapHelperListener != null) {
                    iapHelperListener.onSkuListResponse(productDetailsHashMap);
                }
            }
        });
    }

    /**
     * Restore: reports the purchase history, or onPurchaseCompletedNoSubscription when it is
     * empty. Runs once connected if the connection is not ready yet.
     */
    public void getPurchasedItems() {
        if (mBillingClient == null) {
            return;
        }
        // When ready the query runs now as a restore; otherwise it waits for
        // onBillingSetupFinished, which queries only after a successful setup.
        if (mBillingClient.isReady()) {
            queryPurchaseHistory(true);
        } else {
            isRestorePending = true;
        }
    }

    /**
     * Reports a non-empty purchase history; an empty one is reported as no purchase only on a
     * restore, so the check on connection never clears what is stored.
     */
    private void queryPurchaseHistory(boolean isRestore) {
        QueryPurchaseHistoryParams params = QueryPurchaseHistoryParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        mBillingClient.queryPurchaseHistoryAsync(params, (billingResult, purchaseHistoryRecordList) -> {
            // After a failed query nothing is reported, so the stored state is kept.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || iapHelperListener == null) {
                return;
            }
            // At connection with no restore pending, an empty history reports nothing; after
            // getPurchasedItems the same empty answer gives onPurchaseCompletedNoSubscription.
            if (purchaseHistoryRecordList != null && !purchaseHistoryRecordList.isEmpty()) {
                iapHelperListener.onPurchasehistoryResponse(purchaseHistoryRecordList);
            } else if (isRestore) {
                iapHelperListener.onPurchaseCompletedNoSubscription();
            }
        });
    }

    /**
     * Opens the store's purchase screen for the product. The context must be an Activity. Does
     * nothing without details or while the client is not ready.
     */
    public void launchBillingFLow(ProductDetails productDetails) {
        // Missing details, a client dropped by endConnection, or a connection not yet set up each
        // make this call do nothing.
        if (productDetails != null && mBillingClient != null && mBillingClient.isReady()) {
            BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build();
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(productDetailsParams))
                    .build();
            // The cast throws ClassCastException when the helper was built with a context that is
            // not an Activity.
            mBillingClient.launchBillingFlow((Activity) context, flowParams);
        }
    }

    private PurchasesUpdatedListener getPurchaseUpdatedListener() {
        // Receives the results of purchase flows launched through this client.
        return (billingResult, purchases) -> {
            int responseCode = billingResult.getResponseCode();
            if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                // Pending purchases are left until the store reports them purchased.
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        acknowledgePurchase(purchase);
                    }
                }
            } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // Already bought earlier: restore it from the history.
                getPurchasedItems();
            }
            // USER_CANCELED and errors change nothing.
        };
    }

    /**
     * Acknowledges the purchase unless the store already has, then reports it.
     */
    private void acknowledgePurchase(Purchase purchase) {
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
            });
        }
        // The purchase is reported as soon as the acknowledge request is sent, without waiting for
        // its result.
        if (iapHelperListener != null) {
            iapHelperListener.onPurchaseCompleted(purchase);
        }
    }

    /**
     * Ends a ready connection and drops the client, after which getPurchasedItems and
     * launchBillingFLow return without acting; exceptions from ending are printed, not thrown.
     */
    public void endConnection() {
        try {
            if (mBillingClient != null && mBillingClient.isReady()) {
                mBillingClient.endConnection();
                mBillingClient = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks implemented by the screen that owns this helper.
     */
    public interface IAPHelperListener {
        /**
         * Receives the product details keyed by product id after each successful details query.
         */
        void onSkuListResponse(HashMap<String, ProductDetails> skuDetailsHashMap);

        /**
         * Receives a non-empty INAPP purchase history, both at setup and on each restore.
         */
        void onPurchasehistoryResponse(List<PurchaseHistoryRecord> purchaseHistoryRecordList);

        /**
         * Receives each purchase in the PURCHASED state that came through the purchase flow.
         */
        void onPurchaseCompleted(Purchase purchase);

        /**
         * Receives a restore's empty history; the check at connection never sends it.
         */
        void onPurchaseCompletedNoSubscription();
    }
}
