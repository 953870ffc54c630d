/*
 * Robolectric tests for JrttUtil. Reports reach AppLog, whose events list records each one as
 * text, only after active has run, and a null pay info is dropped.
 */
package com.welrilio.media.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bytedance.applog.AppLog;
import com.welrilio.media.bean.MediaInfo;
import com.welrilio.media.bean.MediaPayInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JrttUtilTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final JrttUtil media = new JrttUtil();

    @Before
    public void reset() throws Exception {
        // isInit is static: each test starts from a fresh, not yet active SDK
        Field isInit = JrttUtil.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.set(null, false);
        // AppLog.events is static as well, so it is cleared alongside.
        AppLog.events.clear();
    }

    @Test
    public void activeThenEventsReported() {
        media.init(context, new MediaInfo("app1", "key1"));
        // active is what reports init app1; register, login and the purchase follow in call order.
        media.active(context);
        media.register(new String[0]);
        media.login(new String[0]);
        media.payComplete(new MediaPayInfo("金币", "p6", 1, 2, 600));
        System.out.println("reported: " + AppLog.events);
        // The 600 given to MediaPayInfo is expected to be reported as 6, with a fixed content type
        // and the ¥ currency.
        assertEquals(Arrays.asList("init app1", "register normal true", "login normal true",
                "purchase 游戏商品 金币 p6 1 2 ¥ true 6"), AppLog.events);
    }

    @Test
    public void nothingBeforeActiveAndNullPayDropped() {
        media.init(context, new MediaInfo("app1", "key1"));
        media.register(new String[0]);
        media.login(new String[0]);
        media.payComplete(new MediaPayInfo("金币", "p6", 1, 2, 600));
        // Before active, init, register, login and payComplete report nothing.
        assertEquals(0, AppLog.events.size());

        media.active(context);
        // After active, a null pay info adds no purchase event.
        media.payComplete(null);
        assertEquals(Arrays.asList("init app1"), AppLog.events);
    }
}
