/*
 * A UserResponse is handed to showRequestPermission, which reports the user's choice through
 * result.
 */
package com.mobile.rechargeforum.permissionutils;

public interface AskagainCallback {
    interface UserResponse {
        void result(boolean allow);
    }

    void showRequestPermission(UserResponse response);
}
