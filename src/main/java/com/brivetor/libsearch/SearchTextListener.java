package com.brivetor.libsearch;

/**
 * Receives every change of the search keyboard's text.
 */
public interface SearchTextListener {
    void onSearchTextChanged(String keyword);
}
