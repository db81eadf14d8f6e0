/*
 * Tells whether the context already holds one permission, using Context.checkSelfPermission, which
 * exists from API 23.
 */
package com.mobile.rechargeforum.permissionutils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {

    public static boolean isGranted(Context context, PermissionEnum permission) {
        return context.checkSelfPermission(permission.getPermission()) == PackageManager.PERMISSION_GRANTED;
    }
}
