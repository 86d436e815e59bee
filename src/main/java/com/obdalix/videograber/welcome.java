/*
 * Splash screen that asks for every permission declared in the manifest. Once all are granted, it
 * waits three seconds on a sleepWait thread, then opens MainActivityTabs and finishes itself. A
 * denied permission only shows a toast naming it, so the splash stays up. Grant results reach the
 * permission helper through onRequestPermissionsResult.
 */
package com.obdalix.videograber;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.obdalix.videograber.tab.MainActivityTabs;

import java.util.Locale;

public class welcome extends Activity {
    private static final String PATH=Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS).getPath()+"/test.txt";
    private Intent intent;
    private Thread myThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splashscreen);
        ImageView myImage = findViewById(R.id.imageView);
        myImage.setImageResource(R.drawable.ic_launcher);
        // onGranted runs once every requested permission is granted, and it alone starts the timer
        // that leaves the splash.
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                myThread = new sleepWait();
                myThread.start();
            }

            @Override
            public void onDenied(final String permission) {
                // Fills the format placeholder of the message_denied string with the name of the
                // denied permission.
                final String message = String.format(
                        Locale.getDefault(),
                        getString(R.string.message_denied),
                        permission);
                Toast.makeText(welcome.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i(ContentValues.TAG, "Activity-onRequestPermissionsResult() PermissionsManager.notifyPermissionsChange()");
        // Forwarding the results is required; without it PermissionsManager never learns the
        // outcome of a pending request and its callbacks above never run.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Leaving the splash before the delay ends stops the main screen from opening.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myThread != null) {
            myThread.interrupt();
        }
    }

    class sleepWait extends Thread {
        public void run() {
            try {
                // An interrupt from onDestroy during this 3000 ms wait lands in the catch below
                // and skips navigation.
                sleep(3000);
                intent = new Intent(getApplicationContext(), MainActivityTabs.class);
                startActivity(intent);
                // Finishing removes the splash, so pressing back on the tabs screen does not
                // return to it.
                finish();
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }
    }
}
