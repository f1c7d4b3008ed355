/*
 * Static helpers over the default SharedPreferences under three keys. setState saves with apply,
 * so reads see the value at once while the disk write happens later. Both getters give an empty
 * string when their key was never saved.
 */
package com.torvavex.com.torvavex.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtils {
    public static final String USER_ID = "userid";
    public static final String STATE = "state";
    public static final String BILL = "bill";

    public static void setState(Context context, String state) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(STATE, state).apply();
    }

    public static String getUserId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(USER_ID, "");
    }

    public static String getPreferenceBill(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(BILL, "");
    }
}
