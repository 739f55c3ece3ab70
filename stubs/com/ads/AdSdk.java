// Stand-in for the ad service's SDK, which can't be had here: it only logs what it is asked to show.
package com.ads;

import android.app.Activity;
import android.util.Log;

public class AdSdk
{
    public static void showNativeAd(Activity activity, String id, String bannerData, String buttonData){
        Log.i("AdSdk", "showNativeAd id=" + id + " banner=" + bannerData + " button=" + buttonData);
    }
}
