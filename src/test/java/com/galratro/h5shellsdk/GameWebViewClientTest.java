/*
 * Tests GameWebViewClient.shouldInterceptRequest, which takes the page URL and the requested URL
 * and either returns a ResourceResponse read from packaged assets, with a content type, or null so
 * the WebView fetches from the network. GameDifCommonImp.canLoadLocal decides whether local
 * serving is allowed at all.
 */
package com.galratro.h5shellsdk;

import static org.junit.Assert.*;

import android.content.Context;

import com.galratro.h5shellsdk.specialweb.GameDifCommonImp;
import com.galratro.h5shellsdk.specialweb.ResourceResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

@RunWith(RobolectricTestRunner.class)
public class GameWebViewClientTest {
    private static final String GAME = "https://game.example/";
    private final Context context = RuntimeEnvironment.getApplication();
    private final GameWebViewClient client = new GameWebViewClient(context, new GameDifCommonImp(context));

    @Test
    public void gameFileIsServedFromAssetsWithItsContentType() throws Exception {
        // The body must equal the asset's exact bytes, trailing newline included; the bare game
        // root is served as text/html.
        ResourceResponse r = client.shouldInterceptRequest(GAME, GAME + "main.js");
        assertEquals("application/x-javascript", r.contentType);
        assertEquals("console.log(\"game\");\n", new String(r.inputStream.readAllBytes()));
        assertEquals("text/html", client.shouldInterceptRequest(GAME, GAME).contentType);
    }

    @Test
    public void entryPageScriptIsServedFromAssets() throws Exception {
        String entry = GAME + "pages/game_entry?game_id=13584";
        String page = new String(client.shouldInterceptRequest(entry, entry).inputStream.readAllBytes());
        // Because the leading .* is greedy, this captures the src of the last script tag on the
        // entry page, which is then resolved against the entry URL.
        String src = page.replaceAll("(?s).*<script src=\"([^\"]+)\".*", "$1");
        ResourceResponse script = client.shouldInterceptRequest(entry, URI.create(entry).resolve(src).toString());
        assertEquals("application/x-javascript", script.contentType);
    }

    @Test
    public void networkAnswersUnlistedSuffixMissingFileAndLocalLoadingOff() {
        // Null in all three cases: index.html under the game root, none.png with no asset behind
        // it, and main.js once canLoadLocal returns false.
        assertNull(client.shouldInterceptRequest(GAME, GAME + "index.html"));
        assertNull(client.shouldInterceptRequest(GAME, GAME + "none.png"));
        GameDifCommonImp off = new GameDifCommonImp(context) {
            @Override
            public boolean canLoadLocal() {
                return false;
            }
        };
        assertNull(new GameWebViewClient(context, off).shouldInterceptRequest(GAME, GAME + "main.js"));
    }
}
