/*
 * Stand-in for an app store's billing client, which is not served here. It offers the premium
 * product and answers every purchase as the store would for a user who did not pay. Only a test's
 * own call to setPaidForTest makes it answer paid. Answers come on the main looper.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BillingClient {
    public static final String PREMIUM = "premium";
    private static boolean paidForTest;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchaseListener purchaseListener;

    public BillingClient(Context context, PurchaseListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public void queryOffer(final String productId, final OfferListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onOffer(new Offer(productId, "$2.99"));
            }
        });
    }

    public void launchPurchase(Activity activity, Offer offer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                purchaseListener.onPurchaseResult(paidForTest);
            }
        });
    }

    public static class Offer {
        public final String productId;
        public final String price;

        public Offer(String productId, String price) {
            this.productId = productId;
            this.price = price;
        }
    }

    public interface OfferListener {
        void onOffer(Offer offer);
    }

    public interface PurchaseListener {
        void onPurchaseResult(boolean paid);
    }
}
