package com.brivetor.libsearch;

/**
 * Told by the result fragment which mode the search page is in: result mode, or the
 * recommendations with a flag saying whether results exist.
 */
public interface SearchModeListener {
    void onSearchResult(boolean isResult, boolean hasResult);
}
