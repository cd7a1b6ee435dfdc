/*
 * Stand-in for the Alipay SDK's PayTask. Billing is not rebuilt: pay() answers unpaid, unless a test's
 * own call to answerPaid(true) makes it answer paid, with the order it was given as the result.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
    private static final String TAG = "PayTask";
    private static volatile boolean paid = false;

    public PayTask(Activity activity) {
    }

    /** For tests only: whether payments answer paid. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    public String pay(String payInfo) {
        Log.d(TAG, "pay: " + payInfo);
        if (paid) {
            return "resultStatus={9000};memo={paid (stand-in)};result={" + payInfo + "}";
        }
        return "resultStatus={4000};memo={unpaid (stand-in)};result={}";
    }

    public String getVersion() {
        // A fixed string here; the real SDK returns its own version.
        return "stand-in 1.0";
    }
}
