// Stand-in for com.anthonycr.grant (not served on Maven Central): asks, through the framework's
// runtime permission calls, for the permissions that the app's manifest requests.
package com.anthonycr.grant;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PermissionsManager {
    private static final PermissionsManager INSTANCE = new PermissionsManager();
    private final Set<String> pending = new HashSet<>();
    private PermissionsResultAction action;

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        try {
            String[] requested = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) {
                for (String permission : requested) {
                    if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        this.action = action;
        pending.clear();
        pending.addAll(missing);
        activity.requestPermissions(missing.toArray(new String[0]), 1);
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        if (action == null) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            if (results[i] != PackageManager.PERMISSION_GRANTED) {
                PermissionsResultAction denied = action;
                action = null;
                denied.onDenied(permissions[i]);
                return;
            }
            pending.remove(permissions[i]);
        }
        if (pending.isEmpty()) {
            PermissionsResultAction granted = action;
            action = null;
            granted.onGranted();
        }
    }
}
