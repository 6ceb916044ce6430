/*
 * Callbacks for when a key popup is shown and hidden.
 */
package com.brivetor.libsearch;

public interface IOnShowPopwindow {
    void onShow();
    void onHide();
}
