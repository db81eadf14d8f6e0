/*
 * A checked exception that carries only a message string.
 */
package com.mobile.rechargeforum.permissionutils;

public class PermissionException extends Exception {
    public PermissionException(String message) {
        super(message);
    }
}
