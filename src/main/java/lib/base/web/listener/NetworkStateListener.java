package lib.base.web.listener;

/**
 * Told when the network comes or goes.
 */
public interface NetworkStateListener {
    void onNetworkStateChanged(boolean connected);
}
