/*
 * Callbacks for an authentication result flag and a toast message.
 */
package com.brivetor.lib_common.listener;

public interface ILoginView {
    void authSuccess(boolean isSuccess);
    void showToast(String msg);
}
