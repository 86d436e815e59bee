package com.obdalix.videograber.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.obdalix.videograber.R;

/**
 * Plays the extra SOURCE, an URL or a file path, with the media controls, under the extra TITLE.
 */
public class ActivityPlayer extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        setTitle(getIntent().getStringExtra("TITLE"));
        VideoView videoView = findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        // The controls are placed against the video view.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // The same call takes a network URL or a local file path. A null extra leaves nothing to
        // play.
        videoView.setVideoPath(getIntent().getStringExtra("SOURCE"));
        videoView.requestFocus();
        // Playback starts once the media is prepared, not at this line.
        videoView.start();
    }
}
