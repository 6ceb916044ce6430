package com.brivetor.library_player.media.able;

import android.net.Uri;
import android.view.Surface;

import com.brivetor.library_player.media.listener.PlayBufferingListener;
import com.brivetor.library_player.media.listener.PlayCompletionListener;
import com.brivetor.library_player.media.listener.PlayErrorListener;
import com.brivetor.library_player.media.listener.PlayInfoListener;
import com.brivetor.library_player.media.listener.PlayPreparedListener;
import com.brivetor.library_player.media.listener.PlaySeekListener;
import com.brivetor.library_player.media.listener.PlayVideoChangedListener;
import com.brivetor.media.able.PlayerAble;

import java.io.IOException;

/**
 * Base of the players (MediaPlayer_M, MediaPlayer_ALi, MediaPlayer_Tencent, MediaPlayer_Ijk).
 * Each player hands an event to its own listener when one is set, else to playerListenerAbs.
 */
public abstract class PlayerAbs implements PlayerAble {

    /**
     * One listener for every event, used where no event listener of its own is set.
     */
    public interface PlayerListenerAbs extends PlayPreparedListener, PlayCompletionListener,
            PlayBufferingListener, PlayErrorListener, PlayInfoListener, PlaySeekListener,
            PlayVideoChangedListener {
    }

    protected PlayPreparedListener playPreparedListener;
    protected PlayCompletionListener playCompletionListener;
    protected PlayBufferingListener mPlayBufferingListener;
    protected PlayErrorListener playErrorListener;
    protected PlayInfoListener playInfoListener;
    protected PlaySeekListener playSeekListener;
    protected PlayVideoChangedListener playVideoChangedListener;
    protected PlayerListenerAbs playerListenerAbs;

    public void setListener(PlayPreparedListener listener) {
        playPreparedListener = listener;
    }

    public void setListener(PlayCompletionListener listener) {
        playCompletionListener = listener;
    }

    public void setListener(PlayBufferingListener listener) {
        mPlayBufferingListener = listener;
    }

    public void setListener(PlayErrorListener listener) {
        playErrorListener = listener;
    }

    public void setListener(PlayInfoListener listener) {
        playInfoListener = listener;
    }

    public void setListener(PlaySeekListener listener) {
        playSeekListener = listener;
    }

    public void setListener(PlayVideoChangedListener listener) {
        playVideoChangedListener = listener;
    }

    /**
     * Sets the listener for every event; null drops all the listeners.
     */
    public void setListener(PlayerListenerAbs listener) {
        playerListenerAbs = listener;
        if (listener == null) {
            playPreparedListener = null;
            playCompletionListener = null;
            mPlayBufferingListener = null;
            playErrorListener = null;
            playInfoListener = null;
            playSeekListener = null;
            playVideoChangedListener = null;
        }
    }

    public abstract void prepareAsync();

    public abstract void setSurface(Surface surface);

    public abstract void seleckTrack(int index);

    @Override
    public void sleckTrack(int index) {
        seleckTrack(index);
    }

    /**
     * A String is taken as a path or URL, a Uri as a Uri.
     */
    @Override
    public <T> void setDataSource(T data) throws IOException {
        if (data instanceof Uri) {
            setDataSource((Uri) data);
        } else if (data != null) {
            setDataSource(data.toString());
        }
    }
}
