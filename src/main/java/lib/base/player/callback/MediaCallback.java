package lib.base.player.callback;

/**
 * Callback held by a media service; release() is called when the service gives up the media.
 */
public interface MediaCallback {
    void release();
}
