/*
 * Reports a single boolean outcome through result.
 */
package com.mobile.rechargeforum.permissionutils;

public interface SimpleCallback {
    void result(boolean allowed);
}
