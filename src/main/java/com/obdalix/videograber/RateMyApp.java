/*
 * Keeps three values in a private preferences file (an opening count, the first opening's time and
 * a done flag) and turns them into the rating dialog. A caller builds it, may call setMessage and
 * setTextSize, then calls start. When the thresholds are met, start reads those two fields at
 * once, so they must be set first.
 */
package com.obdalix.videograber;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;
import android.widget.TextView;

/**
 * Asks the user to rate the app in the store. Each start counts one opening; once the first
 * opening is daysUntilPrompt days old and the openings reach launchesUntilPrompt, a dialog offers
 * Rate, Later and No thanks. Rate and No thanks end the prompt for good; Later asks again on the
 * next opening.
 */
public class RateMyApp {
    private static final String PREFS = "rate_my_app";
    private static final String KEY_LAUNCHES = "launch_count";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_DONE = "dont_show_again";
    private final Activity activity;
    private final String appName;
    private final int daysUntilPrompt;
    private final int launchesUntilPrompt;
    private String message;
    /**
     * Stays 0 unless setTextSize is called, and is passed to the TextView as it is.
     */
    private float textSize;

    public RateMyApp(Activity activity, String appName, int daysUntilPrompt, int launchesUntilPrompt) {
        this.activity = activity;
        this.appName = appName;
        this.daysUntilPrompt = daysUntilPrompt;
        this.launchesUntilPrompt = launchesUntilPrompt;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The message's text size, in sp.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void start() {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Once the flag is set, start returns before counting, so the count stops growing.
        if (prefs.getBoolean(KEY_DONE, false)) {
            return;
        }
        long now = System.currentTimeMillis();
        long launches = prefs.getLong(KEY_LAUNCHES, 0) + 1;
        // On the first start no time is stored yet, so now becomes the first opening and is
        // written below; later starts read it back.
        long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, now);
        prefs.edit().putLong(KEY_LAUNCHES, launches).putLong(KEY_FIRST_LAUNCH, firstLaunch).apply();
        // Take launchesUntilPrompt 2 and daysUntilPrompt 0. The first start counts 1 and shows
        // nothing, and the second counts 2 and prompts. Later writes nothing, so the third start,
        // counting 3, prompts again.
        if (launches >= launchesUntilPrompt && now >= firstLaunch + daysUntilPrompt * DateUtils.DAY_IN_MILLIS) {
            showDialog(prefs);
        }
    }

    private void showDialog(final SharedPreferences prefs) {
        TextView messageView = new TextView(activity);
        messageView.setText(message);
        messageView.setTextSize(textSize);
        // The padding is 20 dp in pixels: at density 2.0 it is 40 px on each side.
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        messageView.setPadding(padding, padding, padding, padding);
        new AlertDialog.Builder(activity)
                .setTitle(appName)
                .setView(messageView)
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is written before the store is opened, so the prompt ends as
                        // soon as Rate is tapped.
                        prefs.edit().putBoolean(KEY_DONE, true).apply();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNeutralButton("Later", null)
                .setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(KEY_DONE, true).apply();
                    }
                })
                .show();
    }
}
