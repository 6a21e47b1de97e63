/*
 * Hosts an ExoPlayer's video output. The inflated layout supplies an AspectRatioFrameLayout
 * holding a SurfaceView. setPlayer moves both the surface and a size listener from the old player
 * to the new one. Each video size reported after that resets the frame's aspect ratio, so the
 * picture is letterboxed rather than stretched.
 */
package com.garrebex.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.garrebex.tv.R;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.video.VideoSize;

/**
 * Shows an ExoPlayer's video on a SurfaceView, kept at the video's aspect ratio inside this view.
 */
public class VideoPlayerView extends FrameLayout {

    private final AspectRatioFrameLayout mContentFrame;
    private final SurfaceView mSurfaceView;
    private ExoPlayer mPlayer;

    /**
     * The ratio is width times the pixel aspect, divided by height: 1280×720 with square pixels
     * gives 1.78. Sizes with a zero side are skipped, which keeps the division from running on 0
     * and the frame from getting a ratio of 0.
     */
    private final Player.Listener mListener = new Player.Listener() {
        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            if (videoSize.width > 0 && videoSize.height > 0) {
                mContentFrame.setAspectRatio(videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height);
            }
        }
    };

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_video_player_view, this);
        mContentFrame = findViewById(R.id.exo_content_frame);
        mSurfaceView = findViewById(R.id.surface_view);
    }

    /**
     * Shows this player's video instead of the previous one's; null shows none.
     */
    public void setPlayer(ExoPlayer player) {
        // The old player must drop both the surface and the listener, or it would keep drawing
        // here and resizing this frame.
        if (mPlayer != null) {
            mPlayer.removeListener(mListener);
            mPlayer.clearVideoSurfaceView(mSurfaceView);
        }
        mPlayer = player;
        if (player != null) {
            player.setVideoSurfaceView(mSurfaceView);
            player.addListener(mListener);
        }
    }
}
