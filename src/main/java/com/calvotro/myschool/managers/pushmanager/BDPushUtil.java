/*
 * Reads a string value from the application's manifest meta-data.
 */
package com.calvotro.myschool.managers.pushmanager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class BDPushUtil {

    /**
     * @return the application's manifest meta-data value under name, or null
     */
    public static String getMetaValue(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // Null when the manifest has no meta-data or no value under name; a missing package
            // also gives null.
            return info.metaData == null ? null : info.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
