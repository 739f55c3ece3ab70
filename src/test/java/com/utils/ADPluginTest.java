/*
 * Checks ADPlugin against the shipped adData asset: reading settings, turning fractions of the
 * screen into pixel JSON packages, placing the video icon, and showing native ads either at once
 * or from a refresh timer. Shown ads are detected through the log lines the AdSdk stub writes,
 * which shown rebuilds in the same format.
 */
package com.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// Runs on a 1080 x 1920 px screen (robolectric.properties) with the shipped adData asset.
@RunWith(RobolectricTestRunner.class)
public class ADPluginTest
{
    /**
     * The order matches generateWKArgs: banner width, height, x, y, alpha, then button width,
     * height, x, y.
     */
    private static final double[] POSITION = {0.5, 0.25, 0.5, 0.75, 0.8, 0.25, 0.125, 0.5, 0.5};
    private Activity activity;

    @Before
    public void setUp(){
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // UnityApi.getActivity reads this static field, so it must point at the fresh activity
        // before any plugin call.
        UnityPlayer.currentActivity = activity;
    }

    @Test
    public void readsAdSettings(){
        assertEquals("1001", ADPlugin.getAdId(activity, "Native_Id"));
        assertEquals("btn", ADPlugin.getWkBtnName(activity, "Btn_Name"));
        assertArrayEquals(new double[]{0.5, 0.2, 0.5, 0.8, 1.0, 0.1, 0.05, 0.9, 0.8},
                ADPlugin.getAdPosition(activity, "Native_WK_Data_1001"), 0);
        assertTrue(ADPlugin.isVideoID(activity, "2001"));
    }

    @Test
    public void missingAdSettings(){
        assertEquals("", ADPlugin.getAdId(activity, "Missing"));
        assertEquals("", ADPlugin.getWkBtnName(activity, "Missing"));
        assertNull(ADPlugin.getAdPosition(activity, "Missing"));
        // 1001 is stored, but under Native_Id, not under a Video_ key.
        assertFalse(ADPlugin.isVideoID(activity, "1001"));
        assertEquals("", AssetsUtils.getJson(activity, "Missing"));
    }

    @Test
    public void generatesBannerAndButtonPackages() throws Exception {
        String[] args = ADPlugin.generateWKArgs(0.5, 0.25, 0.5, 0.75, 0.8, 0.25, 0.125, 0.5, 0.5, "btn", 2);
        // Banner: 0.5 x 1080 = 540 wide and 0.25 x 1920 = 480 high; x is the centre minus half the
        // width, 540 - 270 = 270, but y is a plain 0.75 x 1920 = 1440.
        assertEquals("{\"width\":\"540.0\",\"height\":\"480.0\",\"x\":\"270.0\",\"y\":\"1440.0\","
                + "\"alpha\":\"0.8\",\"scene_name\":\"VIP礼包\"}", args[0]);
        // The button follows the same rule: 270 x 240, x 540 - 135 = 405, y 0.5 x 1920 = 960; its
        // name gets the index appended, giving btn2.
        assertEquals("{\"btn_width\":\"270.0\",\"btn_height\":\"240.0\",\"btn_x\":\"405.0\",\"btn_y\":\"960.0\","
                + "\"btn_alpha\":\"1.0\",\"btn_name\":\"btn2\",\"btn_isscale\":false,\"scene_name\":\"\"}", args[1]);
        // An index of -1 leaves the name unchanged.
        args = ADPlugin.generateWKArgs(0.5, 0.25, 0.5, 0.75, 0.8, 0.25, 0.125, 0.5, 0.5, "btn", -1);
        assertEquals("btn", new JSONObject(args[1]).get("btn_name"));
        // An empty button name yields an empty button package instead of JSON.
        args = ADPlugin.generateWKArgs(0.5, 0.25, 0.5, 0.75, 0.8, 0.25, 0.125, 0.5, 0.5, "", 2);
        assertEquals("", args[1]);
    }

    @Test
    public void insertsHiddenVideoIconThenShowsAndHidesIt(){
        ADPlugin.insertVideoIcon(activity, 0.1, 0.05, 0.5, 0.25);
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        ImageView icon = (ImageView) decor.getChildAt(decor.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) icon.getLayoutParams();
        // Same sizing as the packages: 0.1 x 1080 = 108, 0.05 x 1920 = 96, left 540 - 54 = 486,
        // top 0.25 x 1920 = 480.
        assertArrayEquals(new int[]{108, 96, 486, 480},
                new int[]{params.width, params.height, params.leftMargin, params.topMargin});
        assertNotNull(icon.getBackground());
        assertEquals(View.INVISIBLE, icon.getVisibility());
        ADPlugin.showVideoIcon(activity);
        assertEquals(View.VISIBLE, icon.getVisibility());
        ADPlugin.hideVideoIcon(activity);
        assertEquals(View.INVISIBLE, icon.getVisibility());
    }

    @Test
    public void showsNativeAdAtOnceWithoutRefreshTime(){
        // 1001 has no refresh time, so its one show happens synchronously, with the packages
        // generateWKArgs builds.
        ADPlugin.AD_Native(activity, "1001", POSITION, "btn", 2);
        assertEquals(List.of(shown("1001", ADPlugin.generateWKArgs(0.5, 0.25, 0.5, 0.75, 0.8, 0.25, 0.125, 0.5, 0.5, "btn", 2))),
                adsShown());
    }

    @Test
    public void refreshTimerShowsAdFromAdDataUntilTheNextCallStopsIt() throws Exception {
        // 1002 has a refresh time; with a null position its ticks use the adData position and the
        // plain button name, not index 2.
        ADPlugin.AD_Native(activity, "1002", null, "btn", 2);
        TimeThreadUtils timer = ADPlugin.map.get("1002");
        // Polls up to 200 x 10 ms, idling the main looper so the timer's Handler message gets
        // delivered.
        for (int i = 0; i < 200 && adsShown().isEmpty(); i++){
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String tick = shown("1002", ADPlugin.generateWKArgs(1.0, 0.1, 0, 0, 0.8, 0.2, 0.1, 0.5, 0, "btn", -1));
        assertEquals(List.of(tick), adsShown());

        // A later AD_Native call must stop the running timer and empty the map.
        ADPlugin.AD_Native(activity, "1001", POSITION, "btn", 2);
        timer.join(1000);
        assertFalse(timer.isAlive());
        assertTrue(ADPlugin.map.isEmpty());
    }

    private static String shown(String id, String[] args){
        return "showNativeAd id=" + id + " banner=" + args[0] + " button=" + args[1];
    }

    private static List<String> adsShown(){
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdSdk"))
            messages.add(item.msg);
        return messages;
    }
}
