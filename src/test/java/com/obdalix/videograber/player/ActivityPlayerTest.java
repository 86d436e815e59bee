/*
 * Checks, under Robolectric, that ActivityPlayer started with SOURCE and TITLE extras uses the
 * title as its activity title, gives the path to its VideoView and starts playback.
 */
package com.obdalix.videograber.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.obdalix.videograber.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ActivityPlayerTest {

    @Test
    public void playsTheSourceUnderItsTitle() {
        Intent intent = new Intent().putExtra("SOURCE", "/sdcard/VideoDownload/Iceland.mp4").putExtra("TITLE", "Iceland.mp4");
        // setup() runs the activity through create, start and resume, so all it does with the
        // extras in those callbacks has happened before the checks.
        ActivityPlayer activity = Robolectric.buildActivity(ActivityPlayer.class, intent).setup().get();

        VideoView video = activity.findViewById(R.id.videoView);
        assertEquals("Iceland.mp4", activity.getTitle().toString());
        assertEquals("/sdcard/VideoDownload/Iceland.mp4", shadowOf(video).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }
}
