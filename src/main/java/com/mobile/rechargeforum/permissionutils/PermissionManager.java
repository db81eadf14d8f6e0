/*
 * A builder collects the activity, permissions, the ask-again flag and the callbacks. ask then
 * requests only the permissions not yet granted. The result arrives later through the activity, so
 * the waiting manager is kept in a static field and only one request can be outstanding. A second
 * ask before the reply replaces the first, and the first never reports.
 */
package com.mobile.rechargeforum.permissionutils;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;

/**
 * Asks for runtime permissions and reports the outcome to a {@link FullCallback}. The activity
 * hands its onRequestPermissionsResult to {@link #handleResult}; a denied permission with a
 * rationale goes to the {@link AskagainCallback} first when askagain is on.
 */
public class PermissionManager {

    /**
     * The manager whose request is waiting for a result, or null when no request is waiting.
     */
    private static PermissionManager pending;

    private final Activity activity;
    /**
     * Defaults to an empty list, so calling ask without permissions reports immediately with every
     * list empty.
     */
    private ArrayList<PermissionEnum> permissions = new ArrayList<>();
    private boolean askagain;
    private AskagainCallback askagainCallback;
    private FullCallback fullCallback;

    private PermissionManager(Activity activity) {
        this.activity = activity;
    }

    public static PermissionManager with(Activity activity) {
        return new PermissionManager(activity);
    }

    public PermissionManager permissions(ArrayList<PermissionEnum> permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionManager askagain(boolean askagain) {
        this.askagain = askagain;
        return this;
    }

    public PermissionManager askagainCallback(AskagainCallback askagainCallback) {
        this.askagainCallback = askagainCallback;
        return this;
    }

    public PermissionManager callback(FullCallback fullCallback) {
        this.fullCallback = fullCallback;
        return this;
    }

    public void ask() {
        ArrayList<String> toAsk = new ArrayList<>();
        for (PermissionEnum permission : permissions) {
            if (!PermissionUtils.isGranted(activity, permission)) toAsk.add(permission.getPermission());
        }
        // Nothing is left to ask: every listed permission is reported as granted at once, without
        // going through the activity.
        if (toAsk.isEmpty()) {
            if (fullCallback != null) {
                fullCallback.result(new ArrayList<>(permissions), new ArrayList<PermissionEnum>(),
                        new ArrayList<PermissionEnum>(), new ArrayList<PermissionEnum>());
            }
            return;
        }
        pending = this;
        // Activity.requestPermissions exists from API 23. The fixed request code lets handleResult
        // ignore results of other requests.
        activity.requestPermissions(toAsk.toArray(new String[0]), PermissionConstant.KEY_PERMISSION);
    }

    public static void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager manager = pending;
        // Results for another request code, or with no manager waiting, are ignored. pending is
        // cleared before reporting so that a new ask from a callback can set it again.
        if (requestCode != PermissionConstant.KEY_PERMISSION || manager == null) return;
        pending = null;
        ArrayList<PermissionEnum> granted = new ArrayList<>();
        ArrayList<PermissionEnum> denied = new ArrayList<>();
        ArrayList<PermissionEnum> deniedForever = new ArrayList<>();
        // asked holds only the permissions in this request, so ones granted before ask appear in
        // none of the lists.
        ArrayList<PermissionEnum> asked = new ArrayList<>();
        boolean rationale = false;
        for (int i = 0; i < permissions.length; i++) {
            PermissionEnum permission = PermissionEnum.fromManifestPermission(permissions[i]);
            if (permission == null) continue;
            asked.add(permission);
            // A permission without a matching grant entry counts as denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
                // A denied permission that still has a rationale can be asked again; one without a
                // rationale counts as denied forever. With CALL_PHONE denied with a rationale and
                // READ_PHONE_STATE denied without one, both go into denied but only
                // READ_PHONE_STATE goes into deniedForever.
                if (manager.activity.shouldShowRequestPermissionRationale(permissions[i])) {
                    rationale = true;
                } else {
                    deniedForever.add(permission);
                }
            }
        }
        // The ask-again prompt needs all three conditions: a rationale, the flag on, and a
        // callback. If the user allows, ask runs over the full list again and requests only what
        // is still missing. If not, this round's lists are reported.
        if (rationale && manager.askagain && manager.askagainCallback != null) {
            manager.askagainCallback.showRequestPermission(new AskagainCallback.UserResponse() {
                @Override
                public void result(boolean allow) {
                    if (allow) manager.ask();
                    else if (manager.fullCallback != null) manager.fullCallback.result(granted, denied, deniedForever, asked);
                }
            });
        } else if (manager.fullCallback != null) {
            manager.fullCallback.result(granted, denied, deniedForever, asked);
        }
    }
}
