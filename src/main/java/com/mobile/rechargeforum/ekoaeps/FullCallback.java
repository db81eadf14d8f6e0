/*
 * Declares a callback that receives permission outcomes split into granted, denied, denied-forever
 * and asked PermissionEnum lists.
 */
package com.mobile.rechargeforum.ekoaeps;

import com.mobile.rechargeforum.permissionutils.PermissionEnum;

import java.util.ArrayList;

public interface FullCallback {
    void result(ArrayList<PermissionEnum> permissionsGranted,ArrayList<PermissionEnum> permissionsDenied,ArrayList<PermissionEnum> permissionsDeniedForever,ArrayList<PermissionEnum> permissionsAsked);
}
