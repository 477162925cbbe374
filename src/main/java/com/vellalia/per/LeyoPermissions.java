/*
 * Reports whether the given runtime permission is currently granted to the app's context.
 */
package com.vellalia.per;

import android.content.Context;
import android.content.pm.PackageManager;

public class LeyoPermissions {

    public static boolean isHasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
