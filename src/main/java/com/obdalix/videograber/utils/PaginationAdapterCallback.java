/*
 * Declares one callback with no arguments and no result, named for retrying a page load.
 */
package com.obdalix.videograber.utils;

public interface PaginationAdapterCallback {
    void retryPageLoad();
}
