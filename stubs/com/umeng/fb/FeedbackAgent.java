/*
 * Stand-in for Umeng's feedback service: it logs that feedback was opened and shows no screen.
 */
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {
    private static final String TAG = "FeedbackAgent";
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void startFeedbackActivity() {
        Log.i(TAG, "feedback opened for " + context.getPackageName());
    }
}
