/*
 * Holds a single shared integer constant, KEY_PERMISSION, with the value 100.
 */
package com.mobile.rechargeforum.permissionutils;

public class PermissionConstant {
    public static final int KEY_PERMISSION = 100;
}
