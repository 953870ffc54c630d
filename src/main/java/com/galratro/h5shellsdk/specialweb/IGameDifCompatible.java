package com.galratro.h5shellsdk.specialweb;

/**
 * Decides how a game's requests are answered from local files.
 */
public interface IGameDifCompatible {
    /** Whether any request may be answered locally. */
    boolean canLoadLocal();

    /** A ready-made answer for the request, or null. */
    ResourceResponse getLocalResResponse(String baseUrl, String url);

    /** The asset file that answers the request, or an empty string when there is none. */
    String getLocalResourceResponse(String url);
}
