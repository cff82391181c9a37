// Stand-in for Google Play Billing (not served here): a client that answers "unpaid". Connection
// setup answers OK; queried products and SKUs come back with a stand-in price; purchase and
// history queries come back empty; a billing flow answers USER_CANCELED. Only a test's own call
// to setNextPurchaseForTest makes the next flow complete. Every answer is posted to the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    private static Purchase nextPurchaseForTest;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    // Purchases completed through the test hook on this client; the queries report them.
    private final List<Purchase> ownedPurchases = new ArrayList<>();
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * Test hook, for tests only: the next launchBillingFlow (on any client) answers OK with this
     * purchase, once. Passing null clears a purchase that no flow has taken yet.
     */
    public static void setNextPurchaseForTest(Purchase purchase) {
        nextPurchaseForTest = purchase;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(result(BillingResponseCode.OK));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                List<SkuDetails> list = new ArrayList<>();
                for (String sku : params.skusList) {
                    list.add(new SkuDetails(sku));
                }
                listener.onSkuDetailsResponse(result(BillingResponseCode.OK), list);
            }
        });
    }

    public void queryProductDetailsAsync(final QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                List<ProductDetails> list = new ArrayList<>();
                for (QueryProductDetailsParams.Product product : params.productList) {
                    list.add(new ProductDetails(product.productId));
                }
                listener.onProductDetailsResponse(result(BillingResponseCode.OK), list);
            }
        });
    }

    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), new ArrayList<>(ownedPurchases));
            }
        });
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, final PurchaseHistoryResponseListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                List<PurchaseHistoryRecord> list = new ArrayList<>();
                for (Purchase purchase : ownedPurchases) {
                    list.add(new PurchaseHistoryRecord(purchase.getProducts()));
                }
                listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), list);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final Purchase purchase = nextPurchaseForTest;
        nextPurchaseForTest = null;
        post(new Runnable() {
            @Override
            public void run() {
                if (purchase != null) {
                    ownedPurchases.add(purchase);
                    purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK),
                            Collections.singletonList(purchase));
                } else {
                    purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
                }
            }
        });
        return result(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(final AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                for (Purchase purchase : ownedPurchases) {
                    if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                        purchase.acknowledged = true;
                    }
                }
                listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                for (int i = ownedPurchases.size() - 1; i >= 0; i--) {
                    if (ownedPurchases.get(i).getPurchaseToken().equals(params.purchaseToken)) {
                        ownedPurchases.remove(i);
                    }
                }
                listener.onConsumeResponse(result(BillingResponseCode.OK), params.purchaseToken);
            }
        });
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }
}
