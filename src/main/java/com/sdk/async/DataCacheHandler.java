package com.sdk.async;

/**
 * The type of {@link AsyncTask#internalHandler}; the tasks here keep no cached data, so it holds nothing.
 */
public class DataCacheHandler {
}
