/*
 * Answers web view resource requests with content from the app's assets instead of a network load,
 * steered by an IGameDifCompatible. The constructor reads zk/content_type.json, a map from file
 * suffix to MIME type. shouldInterceptRequest first asks the compatible object for a ready
 * response, then for an asset file name, opens that asset and wraps it with a content type chosen
 * by buildWebResourceResponse. A null result leaves the request to the web view.
 */
package com.galratro.h5shellsdk;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;
import com.galratro.core.utils.LogUtil;
import com.galratro.h5shellsdk.specialweb.AssetsUtils;
import com.galratro.h5shellsdk.specialweb.IGameDifCompatible;
import com.galratro.h5shellsdk.specialweb.ResourceResponse;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class GameWebViewClient {
    public static final String TAG = "zk-h5-dif";

    private Context context;

    /**
     * Stays null when the asset is missing, empty or not valid JSON, and buildWebResourceResponse
     * then uses its fixed suffix list.
     */
    private JSONObject contentTypeJson;
    private IGameDifCompatible gameDifCompatible;

    public GameWebViewClient(Context context, IGameDifCompatible gameDifCompatible) {
        this.context = context;
        // Any failure here is printed and swallowed, so construction always completes.
        try {
            String s = AssetsUtils.readFile(context, "zk/content_type.json");
            if (!TextUtils.isEmpty(s)) {
                contentTypeJson = new JSONObject(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.gameDifCompatible = gameDifCompatible;
    }

    /**
     * webview 加载完成回调
     */
    public void onPageFinished(WebView view, String url) {
        if (!TextUtils.equals(url, "about:blank")) {
            LogUtil.d("game url load onPageFinished");
        }
    }

    /**
     * webview 资源拦截
     */
    public ResourceResponse shouldInterceptRequest(String baseUrl, String url) {
        // With local loading off, every request returns null.
        if (!gameDifCompatible.canLoadLocal()) {
            return null;
        }

        ResourceResponse r = gameDifCompatible.getLocalResResponse(baseUrl, url);
        if (r != null) {
            return r;
        }

        String fileName = gameDifCompatible.getLocalResourceResponse(url);
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        InputStream stream = null;
        try {
            // A missing asset raises IOException, and the request then returns null.
            stream = context.getAssets().open(fileName);
            r = buildWebResourceResponse(fileName, stream);
            // The stream is closed only when no response wraps it; otherwise the returned response
            // holds it open.
            if (r == null) {
                stream.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return r;
    }

    private ResourceResponse buildWebResourceResponse(String fileName, InputStream inputStream) {
        ResourceResponse r = null;
        if (contentTypeJson != null) {
            // The suffix keeps the dot: "img/a.png" gives ".png", and a name without a dot gives "".
            // A suffix missing from the JSON is served as application/octet-stream.
            int p = fileName.lastIndexOf(".");
            String suffix = fileName.substring(
                    p < 0 ? fileName.length() : p
            );
            if (!contentTypeJson.has(suffix)) {
                r = new ResourceResponse("application/octet-stream", "UTF-8", inputStream);
            } else {
                r = new ResourceResponse(contentTypeJson.optString(suffix), "UTF-8",
                        inputStream);
            }
        } else {
            // Without the JSON map only these five suffixes are recognised. A name such as
            // "style.css" gets null, so the caller closes the stream and returns null.
            if (fileName.endsWith(".js")) {
                r = new ResourceResponse("application/x-javascript", "UTF-8", inputStream);
            } else if (fileName.endsWith(".png")) {
                r = new ResourceResponse("image/png", "UTF-8", inputStream);
            } else if (fileName.endsWith(".jpg")) {
                r = new ResourceResponse("image/jpeg", "UTF-8", inputStream);
            } else if (fileName.endsWith(".json")) {
                r = new ResourceResponse("text/plain", "UTF-8", inputStream);
            } else if (fileName.endsWith(".ani")) {
                r = new ResourceResponse("application/octet-stream", "UTF-8", inputStream);
            }
        }

        return r;
    }


}
