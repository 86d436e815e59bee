/*
 * Drives ActivityVideoDetail against VimeoStandIn. open packs the video's fields into one Bundle
 * under key_bundle and starts the activity, and openWithFiles also waits until the file list has
 * its adapter. chooseForRow taps a file row and then a button of the dialog it raises. nextStarted
 * polls for the activity that follows, since work runs off the main thread. The tests cover the
 * file list, errors, streaming, downloading, the ads around playback and the rating prompt.
 */
package com.obdalix.videograber.detailvid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.obdalix.videograber.R;
import com.obdalix.videograber.TestSupport;
import com.obdalix.videograber.models.VideoDetailResponse;
import com.obdalix.videograber.player.ActivityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityVideoDetailTest {
    /**
     * The file in row 0 of video 1001, the lowest of its three qualities.
     */
    private static final String URL_360 = "https://player.vimeo.com/progressive/1001/360p.mp4";

    /**
     * Runs before each test; startVimeo only creates a server when none is running.
     */
    @Before
    public void startVimeo() throws Exception {
        TestSupport.startVimeo();
    }

    private static ActivityVideoDetail open(String embed, boolean special) {
        return open(1001, embed, special);
    }

    private static ActivityVideoDetail open(long id, String embed, boolean special) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "Travel Diaries: Iceland");
        bundle.putLong("id", id);
        bundle.putString("embed", embed);
        bundle.putString("imgVid", TestSupport.vimeo.baseUrl() + "pictures/1001-640.png");
        bundle.putBoolean("special", special);
        bundle.putString("description", "Waterfalls, glaciers and black sand beaches.");
        Intent intent = new Intent().putExtra("key_bundle", bundle);
        // setup takes the activity through create, start and resume before the test looks at it.
        return Robolectric.buildActivity(ActivityVideoDetail.class, intent).setup().get();
    }

    private static ActivityVideoDetail openWithFiles(boolean special) throws Exception {
        ActivityVideoDetail activity = open("public", special);
        ListView files = activity.findViewById(R.id.listViewD);
        // The adapter is set once the files arrive, so a null adapter means the list is still
        // empty.
        TestSupport.idleUntil(() -> files.getAdapter() != null);
        return activity;
    }

    /** Taps the file row, then the dialog's button, and waits for the activity it starts. */
    private static Intent chooseForRow(ActivityVideoDetail activity, int row, int button) throws Exception {
        shadowOf((ListView) activity.findViewById(R.id.listViewD)).performItemClick(row);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        return nextStarted(activity);
    }

    private static Intent nextStarted(ActivityVideoDetail activity) throws Exception {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda hand out the intent it found. The application's
        // record is polled, so activities started from dialogs are caught too.
        TestSupport.idleUntil(() -> (started[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void publicVideoShowsTitleDescriptionAndQualitiesByWidth() throws Exception {
        ActivityVideoDetail activity = openWithFiles(false);

        assertEquals("Travel Diaries: Iceland", ((Toolbar) activity.findViewById(R.id.toolbarDetail)).getTitle());
        assertEquals("Waterfalls, glaciers and black sand beaches.",
                ((TextView) activity.findViewById(R.id.description)).getText().toString());
        ListView files = activity.findViewById(R.id.listViewD);
        StringBuilder qualities = new StringBuilder();
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            qualities.append(((VideoDetailResponse.VideoDetailItem) files.getAdapter().getItem(i)).getVid_quality()).append(' ');
        }
        // Each quality is followed by a space, hence the trailing one; the rows are expected in
        // this order of width.
        assertEquals("360p 540p 720p ", qualities.toString());
    }

    @Test
    public void videoTheServerDoesNotKnowShowsAnError() throws Exception {
        ActivityVideoDetail activity = open(9999, "public", false); // answered 404, without a body
        // The progress bar leaving view marks the end of the request.
        TestSupport.idleUntil(() -> activity.findViewById(R.id.progressBarScrap).getVisibility() != View.VISIBLE);
        assertEquals("This video can't be downloaded at this time", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) activity.findViewById(R.id.listViewD)).getAdapter());
    }

    @Test
    public void otherEmbedStateListsNothing() throws Exception {
        ActivityVideoDetail activity = open("private", false);
        // Nothing signals that the list stays empty, so the test waits a fixed half second and
        // runs the looper once.
        Thread.sleep(500);
        TestSupport.idleUntil(() -> true);
        assertNull(((ListView) activity.findViewById(R.id.listViewD)).getAdapter());
    }

    @Test
    public void streamingPlaysTheRowsFile() throws Exception {
        Intent intent = chooseForRow(openWithFiles(false), 0, DialogInterface.BUTTON_POSITIVE);

        assertEquals(ActivityPlayer.class.getName(), intent.getComponent().getClassName());
        assertEquals(URL_360, intent.getStringExtra("SOURCE"));
        assertEquals("Travel Diaries: Iceland", intent.getStringExtra("TITLE"));
    }

    @Test
    public void downloadQueuesTheFileAndCloses() throws Exception {
        ActivityVideoDetail activity = openWithFiles(false);
        shadowOf((ListView) activity.findViewById(R.id.listViewD)).performItemClick(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        TestSupport.idleUntil(() -> shadowOf(manager).getRequestCount() == 1);
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals(URL_360, shadowOf(request).getUri().toString());
        // The title is used as the file name as it stands, colon included, inside the
        // VideoDownload folder.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/VideoDownload/Travel Diaries: Iceland.mp4"));
        // Queuing a download also closes the detail screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thumbnailPlaysFirstFileAfterTheInterstitialIsTapped() throws Exception {
        ActivityVideoDetail activity = openWithFiles(true); // special content always shows the ad
        activity.findViewById(R.id.playVideoTmb).performClick();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ad = ShadowDialog.getLatestDialog();
        ((android.view.ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();

        Intent intent = nextStarted(activity);
        assertEquals(ActivityPlayer.class.getName(), intent.getComponent().getClassName());
        assertEquals(URL_360, intent.getStringExtra("SOURCE"));
    }

    @Test
    public void offlineTheAdsFailToLoadAndTheVideoStillPlays() throws Exception {
        ActivityVideoDetail activity = openWithFiles(true); // special content always asks for an ad
        // No active network makes the device look offline, so the ad requests fail.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        activity.findViewById(R.id.playVideoTmb).performClick(); // interstitial
        assertEquals(URL_360, nextStarted(activity).getStringExtra("SOURCE"));
        // Row 2 is the 720p file; the ad fails to load here as well, and the player still starts.
        Intent intent = chooseForRow(activity, 2, DialogInterface.BUTTON_POSITIVE); // rewarded
        assertEquals(ActivityPlayer.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://player.vimeo.com/progressive/1001/720p.mp4", intent.getStringExtra("SOURCE"));
    }

    @Test
    public void ratePromptShowsPastItsThresholdsAndRateOpensTheStore() throws Exception {
        // Preferences persist across the openings within this test: the first opening shows no
        // prompt, and the second reaches the thresholds.
        open("private", false);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        open("private", false);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Our Application", shadowOf(prompt).getTitle().toString());
        // Later writes nothing, so the next opening prompts again.
        prompt.getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // Later
        TestSupport.idleUntil(() -> !prompt.isShowing());

        ActivityVideoDetail third = open("private", false);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // This must be a new dialog, not the one dismissed.
        assertTrue(again != prompt && again.isShowing());
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // Rate
        Intent store = nextStarted(third);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.obdalix.videograber", store.getDataString());

        open("private", false);
        // The latest dialog is still the Rate one, so no new prompt was built once Rate had been
        // tapped.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == again);
    }
}
