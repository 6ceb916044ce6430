package com.brivetor.lib_common.listener;

/**
 * Result of cancelling auto-renewal.
 */
public interface ICancelContinueListener {
    void cancelSuccess(String msg);

    void cancelFailed(String msg);
}
