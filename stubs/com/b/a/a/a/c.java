// Stand-in for the billing processor of a billing service, which is not rebuilt here: it
// initializes (reporting it once the main looper runs, as a service connection would) and answers
// every purchase unpaid (an error to the handler, nothing bought). Only a test's own call to
// answerPaid makes it complete purchases; a completed product stays owned, and is refused again,
// until it is consumed. Each request is written to a log that tests read.
package com.b.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class c {
    /** The billing service's answer for a purchase that is not paid. */
    private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    /** The billing service's answer for a product that is owned and not consumed. */
    private static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    private static final List<String> requests = new ArrayList<>();
    private static boolean paid;
    private final Set<String> owned = new HashSet<>();
    private final b handler;
    private boolean released;

    private c(b handler) {
        this.handler = handler;
    }

    /** For tests only: whether purchases are answered as paid. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    /** For tests only: each request and its answer, such as "purchase p unpaid" or "consume p". */
    public static List<String> requests() {
        return requests;
    }

    public static c a(Context context, String licenseKey, String merchantId, b handler) {
        return new c(handler);
    }

    /** Initializes. */
    public void c() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (!released) {
                    handler.b();
                }
            }
        });
    }

    /** Purchases a product. */
    public boolean a(Activity activity, String productId) {
        if (released) {
            return false;
        }
        if (!paid) {
            requests.add("purchase " + productId + " unpaid");
            handler.a(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
            return false;
        }
        if (!owned.add(productId)) {
            requests.add("purchase " + productId + " owned");
            handler.a(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, null);
            return false;
        }
        requests.add("purchase " + productId + " paid");
        // The handler hears of the purchase before this method returns; the real processor reports
        // it only once the purchase screen's result comes back through the activity result.
        handler.a(productId, new h(productId));
        return true;
    }

    /** Consumes a product so that it can be bought again. */
    public boolean c(String productId) {
        requests.add("consume " + productId);
        return owned.remove(productId);
    }

    /** Activity result: claims none, as it starts no activity. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Releases the billing connection. */
    public void d() {
        released = true;
    }

    public interface b {
        /** Initialized. */
        void b();

        /** Purchased. */
        void a(String productId, h details);

        /** Error. */
        void a(int code, Throwable error);

        /** Purchase history restored. */
        void a();
    }
}
