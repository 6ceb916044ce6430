/*
 * Callback reporting whether a search gave a result and whether it was empty.
 */
package com.brivetor.libsearch;

public interface SearchResultListener {
    void setSearchResult(boolean isResult, boolean isEmpty);
}
