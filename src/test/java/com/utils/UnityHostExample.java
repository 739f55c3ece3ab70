/*
 * Reads the native ad id from adData, then its position and button name, shows that ad, asks
 * whether ids are video ids, and inserts and shows the video icon, printing each result instead of
 * asserting.
 */
package com.utils;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// The start: plays the Unity game's part, which can't run here, and calls the plugin as a game would.
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
    @Test
    public void playGame(){
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Plugin calls reach the activity through this field, so it is set first.
        UnityPlayer.currentActivity = activity;

        String id = ADPlugin.getAdId(activity, "Native_Id");
        // The position key is built from the id just read, e.g. Native_WK_Data_1001.
        double[] position = ADPlugin.getAdPosition(activity, "Native_WK_Data_" + id);
        String name = ADPlugin.getWkBtnName(activity, "Btn_Name");
        System.out.println("ad id: " + id + ", position: " + Arrays.toString(position) + ", button: " + name);
        ADPlugin.AD_Native(activity, id, position, name, 0);
        System.out.println("is " + id + " a video id: " + ADPlugin.isVideoID(activity, id));
        System.out.println("is 2001 a video id: " + ADPlugin.isVideoID(activity, "2001"));
        ADPlugin.insertVideoIcon(activity, 0.1, 0.05, 0.9, 0.1);
        ADPlugin.showVideoIcon(activity);
        System.out.println("video icon added to the window and shown");
        // Lists each show request the AdSdk stub logged during the run.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdSdk"))
            System.out.println("ad service asked: " + item.msg);
    }
}
