/*
 * Callback that takes a single search keyword string.
 */
package com.brivetor.libsearch;

public interface SearchKeyResultListener {
    void setSearchResult(String keyword);
}
