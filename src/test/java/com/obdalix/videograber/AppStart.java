/*
 * Walks through the app's launch in one Robolectric test with native graphics, so the final screen
 * can really be drawn. Each step that depends on the main looper or on background work waits
 * through TestSupport.idleUntil, which gives up after 15 seconds. VimeoStandIn is stopped at the
 * end.
 */
package com.obdalix.videograber;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.obdalix.videograber.tab.MainActivityTabs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Starts the app as its user would, not a test: the launcher activity welcome with the Vimeo
 * stand-in on loopback; grants what it asks for, lets the splash open the main screen, searches
 * "travel" and saves the screen as target/main-screen.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.startVimeo();
        System.out.println("Vimeo stand-in serving at " + TestSupport.vimeo.baseUrl());
        welcome splash = Robolectric.setupActivity(welcome.class);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        System.out.println("welcome asks for " + Arrays.toString(request.requestedPermissions) + ": granted");
        // Drops the activity started for the permission prompt, so the next lookup below returns
        // what the splash itself opens.
        shadowOf(splash).getNextStartedActivity();
        // Permissions are granted on the application as well as reported as granted, so checks the
        // app makes later agree with the answer.
        shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        TestSupport.idleUntil(splash::isFinishing);

        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("the splash opened " + next.getComponent().getClassName());
        // setup runs the main screen through create, start and resume with the splash's own
        // intent.
        Activity main = Robolectric.buildActivity(MainActivityTabs.class, next).setup().get();
        TextView query = main.findViewById(R.id.search_query);
        query.setText("travel");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View rows = ((android.view.ViewGroup) main.findViewById(R.id.search_recycler)).getChildAt(0);
        TestSupport.idleUntil(() -> ((android.view.ViewGroup) rows).getChildCount() > 1); // past the loading footer
        Thread.sleep(1000); // the thumbnails
        // Running the looper once more delivers whatever the thumbnail loads posted during the
        // pause.
        TestSupport.idleUntil(() -> true);

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect; the stream closes when
            // the block ends.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("main screen saved as " + png.getAbsolutePath());
        TestSupport.stopVimeo();
    }
}
