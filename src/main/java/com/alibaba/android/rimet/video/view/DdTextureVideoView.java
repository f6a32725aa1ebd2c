/*
 * Plays one video through a MediaPlayer that draws into a Surface made from this TextureView's
 * SurfaceTexture. The prepared, started and paused flags let start() and pause() be called before
 * preparation ends: the prepared callback starts playback only if start was requested and no pause
 * is pending. The player and surface can appear in either order. setVideo attaches an existing
 * surface, and onSurfaceTextureAvailable attaches to an existing player. Each setVideo releases
 * the previous player first.
 */
package com.alibaba.android.rimet.video.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * The app's video view: a TextureView that plays one video through a MediaPlayer. start() plays
 * once the player is prepared; pause() and resume() hold and go on; a failure to open the video
 * reaches the error listener like a player error.
 */
public class DdTextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * Replaced by each setVideo and null after release.
     */
    private MediaPlayer player;
    private Surface surface;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;

    public DdTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setVideo(AssetFileDescriptor video) {
        // release clears prepared and started but not paused, so a pause made earlier still holds
        // back playback of the new video.
        release();
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            if (started && !paused) {
                // If start() came before preparation, it only set started; playback begins here
                // instead.
                mp.start();
            }
        });
        // Returning false when there is no listener lets MediaPlayer go on to call the completion
        // listener.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> onErrorListener != null && onErrorListener.onError(mp, what, extra));
        mediaPlayer.setOnCompletionListener(mp -> {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        });
        try {
            mediaPlayer.setDataSource(video.getFileDescriptor(), video.getStartOffset(), video.getLength());
            // The descriptor is closed here once it has been handed to the player, so the caller
            // must not reuse it.
            video.close();
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            // Preparation is asynchronous; its result arrives through the prepared listener above.
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            if (onErrorListener != null) {
                // A failure to open is reported with the same listener and codes as a player
                // error.
                onErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    public void start() {
        started = true;
        if (prepared && !paused) {
            player.start();
        }
    }

    public void pause() {
        paused = true;
        // Checking isPlaying skips the pause call when playback has not begun or has already
        // finished.
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        paused = false;
        // resume only restarts playback if start had been requested; after a pause alone, nothing
        // plays.
        if (prepared && started && !player.isPlaying()) {
            player.start();
        }
    }

    public void stop() {
        started = false;
        if (prepared) {
            player.stop();
            // Once stopped, the player needs preparing again, and only setVideo does that, so
            // start() stays silent until a new setVideo.
            prepared = false;
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        // paused is kept, matching the note in setVideo.
        started = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // A new Surface is made for each texture; if no player exists yet, setVideo attaches it
        // later.
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            // The player is detached before the surface is released so that it stops drawing into
            // it.
            player.setSurface(null);
        }
        surface.release();
        surface = null;
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
