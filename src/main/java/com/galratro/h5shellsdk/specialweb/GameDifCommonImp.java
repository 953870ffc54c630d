/*
 * Answers a game's requests from the zk/game asset folder. canLoadLocal reports whether that
 * folder has any entry. getLocalResResponse serves index.html as an HTML stream only for the entry
 * URL itself. getLocalResourceResponse maps any other URL's path onto an asset name once that file
 * is known to open.
 */
package com.galratro.h5shellsdk.specialweb;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Serves a game from the APK's assets: the files under zk/game/ stand for the game's URL paths,
 * and zk/game/index.html answers the entry page. Without zk/game/ nothing is loaded locally.
 */
public class GameDifCommonImp implements IGameDifCompatible {
    static final String GAME_DIR = "zk/game";

    private final Context context;

    public GameDifCommonImp(Context context) {
        this.context = context;
    }

    @Override
    public boolean canLoadLocal() {
        try {
            String[] files = context.getAssets().list(GAME_DIR);
            return files != null && files.length > 0;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public ResourceResponse getLocalResResponse(String baseUrl, String url) {
        // Only an exact string match with the base URL gets index.html; the same URL with an added
        // query or path gets null.
        if (baseUrl == null || !baseUrl.equals(url)) {
            return null;
        }
        try {
            InputStream stream = context.getAssets().open(GAME_DIR + "/index.html");
            return new ResourceResponse("text/html", "UTF-8", stream);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String getLocalResourceResponse(String url) {
        // Only the URL's path is used, so host and query are ignored; e.g. the path /js/main.js is
        // checked as the asset zk/game/js/main.js.
        String path = url == null ? null : Uri.parse(url).getPath();
        if (TextUtils.isEmpty(path) || path.endsWith("/")) {
            return "";
        }
        String fileName = GAME_DIR + path;
        try {
            // The asset is opened and closed only to prove it exists; the caller gets the name,
            // not a stream.
            context.getAssets().open(fileName).close();
            return fileName;
        } catch (IOException e) {
            return "";
        }
    }
}
