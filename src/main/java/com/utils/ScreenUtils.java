/*
 * Returns the default display's size in pixels as {width, height}, e.g. {1080, 1920} on the tests'
 * screen.
 */
package com.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils
{
    //获取屏幕宽高（像素）
    public static int[] getScreen(Activity activity){
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
