/*
 * Checks welcome's permission flow by answering its request directly. answer grants every
 * requested permission except the one named, then hands the results to onRequestPermissionsResult.
 * Granting all must lead to MainActivityTabs once the splash finishes; refusing one must name it
 * in a toast and start nothing.
 */
package com.obdalix.videograber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.content.pm.PackageManager;

import com.obdalix.videograber.tab.MainActivityTabs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    /**
     * A null denied matches no permission, so every one is granted.
     */
    private static ShadowActivity.PermissionsRequest answer(welcome activity, String denied) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            boolean refused = request.requestedPermissions[i].equals(denied);
            results[i] = refused ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
            if (!refused) {
                // Only the accepted permissions are granted on the application, so later
                // permission checks match the results array.
                shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions[i]);
            }
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return request;
    }

    @Test
    public void allGrantedOpensMainScreenAfterSplash() throws Exception {
        welcome activity = Robolectric.setupActivity(welcome.class);
        ShadowActivity.PermissionsRequest request = answer(activity, null);

        // Compared as sets, so the order of the request does not matter.
        assertEquals(new HashSet<>(Arrays.asList(Manifest.permission.C2D_MESSAGE, permission.INTERNET,
                        permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE)),
                new HashSet<>(Arrays.asList(request.requestedPermissions)));
        TestSupport.idleUntil(activity::isFinishing);
        assertEquals(MainActivityTabs.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneDeniedNamesItAndStays() throws Exception {
        welcome activity = Robolectric.setupActivity(welcome.class);
        answer(activity, permission.WRITE_EXTERNAL_STORAGE);

        assertEquals(activity.getString(R.string.message_denied, permission.WRITE_EXTERNAL_STORAGE),
                ShadowToast.getTextOfLatestToast());
        // After a 3.5 second pause and one more pass of the looper, nothing may have been started
        // and the activity must still be open.
        Thread.sleep(3500);
        TestSupport.idleUntil(() -> true);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
