/*
 * Fills the public VideoDownload folder with two files, opens the main screen and switches to its
 * Gallery tab. It then checks the rows the gallery builds from those files and what a tap or long
 * press on a row does. Times come from Robolectric's clock, which download advances by an hour
 * after each file, so the expected ages are exact.
 */
package com.obdalix.videograber.galery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdalix.videograber.R;
import com.obdalix.videograber.TestSupport;
import com.obdalix.videograber.player.ActivityPlayer;
import com.obdalix.videograber.tab.MainActivityTabs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystem;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ListGaleryFragmentRVTest {
    private MainActivityTabs activity;
    private ViewGroup rows;
    private File older;
    private File newer;

    /**
     * Makes a file of the given length without writing its bytes, stamps it with the current
     * framework time, then moves that clock an hour on. Iceland ends up two hours old and Kyoto
     * one.
     */
    private static File download(String name, long bytes) throws Exception {
        File folder = Environment.getExternalStoragePublicDirectory("VideoDownload");
        folder.mkdirs();
        File file = new File(folder, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
        }
        file.setLastModified(ShadowSystem.currentTimeMillis()); // the framework's clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        return file;
    }

    @Before
    public void showGallery() throws Exception {
        older = download("Iceland.mp4", 300 * 1024);
        newer = download("Kyoto.mp4", 5_000_000);
        // The server is started because MainActivityTabs also builds the search tab.
        TestSupport.startVimeo();
        activity = Robolectric.setupActivity(MainActivityTabs.class);
        ActionBar actionBar = activity.getActionBar();
        // Tab 1 is Gallery, the second tab added.
        actionBar.selectTab(actionBar.getTabAt(1));
        TestSupport.idleUntil(() -> activity.findViewById(R.id.galery_recycler) != null);
        rows = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.galery_recycler)).getChildAt(0);
    }

    private String text(int row, int id) {
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    private void choose(int button) throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Waits for the dialog to close, so its button's action has run.
        TestSupport.idleUntil(() -> !dialog.isShowing());
    }

    @Test
    public void listsDownloadsNewestFirstWithDateAndSize() {
        assertEquals(2, rows.getChildCount());
        assertEquals("Kyoto.mp4", text(0, R.id.text_title));
        assertEquals("1 hour ago", text(0, R.id.text_downloaded));
        // 5,000,000 bytes is about 4.77 MB in units of 1,024, shown as 4 MB; 300 * 1,024 bytes
        // shows as 300 KB.
        assertEquals("4 MB", text(0, R.id.text_size));
        assertEquals("Iceland.mp4", text(1, R.id.text_title));
        assertEquals("2 hours ago", text(1, R.id.text_downloaded));
        assertEquals("300 KB", text(1, R.id.text_size));
    }

    @Test
    public void tapPlaysOrSharesTheFile() throws Exception {
        rows.getChildAt(1).performClick();
        choose(AlertDialog.BUTTON_POSITIVE);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(older.getAbsolutePath(), play.getStringExtra("SOURCE"));
        assertEquals("Iceland.mp4", play.getStringExtra("TITLE"));

        rows.getChildAt(1).performClick();
        choose(AlertDialog.BUTTON_NEGATIVE);
        // The chooser is looked up on the application's record of started activities, not the
        // activity's.
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(older), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void longPressDeletesOnYesAndKeepsOnCancel() throws Exception {
        rows.getChildAt(0).performLongClick();
        // The negative button keeps both the file and its row; the positive one deletes the file,
        // and the list drops to one row.
        choose(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(newer.exists());
        assertEquals(2, rows.getChildCount());

        rows.getChildAt(0).performLongClick();
        choose(AlertDialog.BUTTON_POSITIVE);
        assertFalse(newer.exists());
        assertEquals(1, rows.getChildCount());
        assertEquals("Iceland.mp4", text(0, R.id.text_title));
    }
}
