/*
 * Stand-in for Umeng's update service: it logs the update check it is asked for and checks nothing.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
    private static final String TAG = "UmengUpdateAgent";
    private static boolean updateOnlyWifi = true;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void update(Context context) {
        Log.i(TAG, "update check for " + context.getPackageName() + ", only wifi: " + updateOnlyWifi);
    }
}
