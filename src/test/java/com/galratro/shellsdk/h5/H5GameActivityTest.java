package com.galratro.shellsdk.h5;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.galratro.core.res.UIManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class H5GameActivityTest {
    @Test
    public void gameStartLoadsEntryUrl() {
        H5GameActivity activity = Robolectric.buildActivity(H5GameActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = activity.findViewById(UIManager.getID(activity, "wv_h5"));
        String url = shadowOf(webView).getLastLoadedUrl();
        System.out.println("entry URL loaded: " + url);
        assertEquals("https://entry.game-portal.example/pages/game_entry?game_id=1001&ad_id=7", url);
    }
}
