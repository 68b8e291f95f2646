/*
 * Tests TurboModule, registered with JsSide as "TurboAdModule", through its reward-ad calls and
 * their Callback results. Each callback invocation is recorded as one argument array in calls, so
 * tests check both how many reports arrive and what each one holds. The ad classes post their work
 * to the main looper, so each test idles it before asserting.
 */
package com.solrolin.cuya.mallex.app.turboSdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.engine.turbo.TurboAd;
import com.facebook.react.bridge.Callback;
import com.solrolin.cuya.mallex.app.JsSide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TurboModuleTest {
    private final List<Object[]> calls = new ArrayList<>();
    /**
     * Callback.invoke takes varargs, so calls::add stores the whole argument array as one element.
     */
    private final Callback callback = calls::add;
    private TurboModule module;

    @Before
    public void setUp() {
        JsSide js = new JsSide();
        js.resume(Robolectric.buildActivity(Activity.class).setup().get());
        module = js.module("TurboAdModule");
    }

    @Test
    public void loadRewardReportsRewardOnce() {
        module.initSDK();
        module.loadReward("user-1", "{\"type\": \"task\"}", callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls.size());
        assertArrayEquals(new Object[]{true, "奖励下发成功"}, calls.get(0));
    }

    @Test
    public void loadRewardFailsBeforeInitAndWithoutExtra() {
        // appId is static and may be left set by another test's initSDK, so it is cleared here to
        // test the case before init.
        ReflectionHelpers.setStaticField(TurboAd.class, "appId", null);
        module.loadReward("user-1", null, callback);
        module.loadReward("user-1", "{}", callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, calls.size());
        // The null extra reports false with no message; the "{}" extra reports false with a
        // message.
        assertArrayEquals(new Object[]{false}, calls.get(0));
        assertArrayEquals(new Object[]{false, "广告加载失败"}, calls.get(1));
    }

    @Test
    public void loadRewardTTReportsOnCloseWhetherTheRewardWasVerified() {
        // The first run completes and is rewarded. The second, with userSkips set, only skips, and
        // both report when the ad closes.
        module.loadRewardTT("user-1", callback);
        shadowOf(Looper.getMainLooper()).idle();
        TTRewardVideoAd.userSkips = true;
        try {
            module.loadRewardTT("user-1", callback);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            TTRewardVideoAd.userSkips = false;
        }
        assertEquals(2, calls.size());
        assertArrayEquals(new Object[]{true}, calls.get(0));
        assertArrayEquals(new Object[]{false}, calls.get(1));
    }
}
