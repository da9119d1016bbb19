/*
 * Plays a video passed in the intent extras, with a poster image covering it until the player is
 * ready. The play count label and the poster are filled before the video path is set, and the
 * player's prepared callback hides the poster.
 */
package com.cat.simulation;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Plays the "url" video, showing its "poster" until it starts, with its play "count".
 */
public class VideoActivity extends BaseClass {
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // The extras bundle is used without a null check, so the activity must be launched with
        // the count, poster and url extras present.
        Bundle bundle = getIntent().getExtras();
        ((TextView) findViewById(R.id.textVideoCount)).setText(bundle.getString("count"));
        final ImageView poster = (ImageView) findViewById(R.id.imgVideoPoster);
        new ImageLoader(this).DisplayImage(bundle.getString("poster"), poster);
        videoView = (VideoView) findViewById(R.id.videoView);
        // Hides the poster only once the player has prepared the stream, so the picture covers the
        // blank view while the video buffers.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                poster.setVisibility(View.GONE);
            }
        });
        videoView.setVideoPath(bundle.getString("url"));
        // Calling start right after setVideoPath is enough: VideoView defers playback until
        // preparation finishes.
        videoView.start();
    }
}
