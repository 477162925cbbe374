/*
 * Gives the app a user identifier that persists across calls. A value stored in private shared
 * preferences is reused if present; otherwise the device IMEI is tried (only when READ_PHONE_STATE
 * is granted), then a random UUID. The chosen value is saved, so later calls return it. The two
 * preference helpers share file "uuid" and key "uid".
 */
package com.vellalia.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.vellalia.per.LeyoPermissions;

import java.lang.reflect.Method;
import java.util.UUID;

public class IDUtil {

    public static String getUserId(Context context) {
        String uuid = getSpUID(context);
        Log.e("qd", "IDUtil getUserId1111111111............." + uuid);
        // Covers the null that getSpUID returns when nothing is stored yet.
        if (TextUtils.isEmpty(uuid)) {
            if (LeyoPermissions.isHasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                uuid = getIMEI(context);
            }
            // The IMEI step yields empty or null when the permission is missing, the lookup
            // throws, or both slots are empty.
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
            }
            Log.e("qd", "IDUtil getUserId2222222222............." + uuid);
            saveSpUID(context, uuid);
        }
        return uuid;
    }

    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei(int) is found by reflection; any failure falls to the catch, which returns
            // "".
            Method method = tm.getClass().getMethod("getImei", int.class);
            // Try slot 0 first, fall back to slot 1
            String imei = (String) method.invoke(tm, 0);
            if (TextUtils.isEmpty(imei)) {
                imei = (String) method.invoke(tm, 1);
            }
            return imei;
        } catch (Exception e) {
            Log.e("qd", "getIMEI.........." + e.getMessage());
            return "";
        }
    }

    public static void saveSpUID(Context context,String uid){
        SharedPreferences preferences = context.getSharedPreferences("uuid", Context.MODE_PRIVATE);
        // commit writes synchronously before returning, so a following getSpUID sees the value.
        preferences.edit().putString("uid",uid).commit();
    }

    public static String getSpUID(Context context){
        SharedPreferences preferences = context.getSharedPreferences("uuid", Context.MODE_PRIVATE);
        return preferences.getString("uid",null);
    }


}
