/*
 * Gives plugin code the game's Activity through UnityPlayer, reads per-ad refresh times from the
 * adData asset, and passes ready banner and button JSON on to AdSdk.
 */
package com.common;

import android.app.Activity;

import com.ads.AdSdk;
import com.unity3d.player.UnityPlayer;
import com.utils.AssetsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityApi
{
    //游戏的Activity
    public static Activity getActivity(){
        return UnityPlayer.currentActivity;
    }

    //从本地adData获取广告刷新时间（秒），没有时为0
    public static int getRefreshTime(String id){
        try {
            JSONObject value = new JSONObject(AssetsUtils.getJson(getActivity(), "adData"));
            // The key is Refresh_Time_ plus the id, e.g. Refresh_Time_1002; optInt gives 0 when
            // the key is absent, and asset text that fails to parse ends in the catch, also giving
            // 0.
            return value.optInt("Refresh_Time_" + id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    //把banner数据包和按钮数据包交给广告服务
    public static void showAd(Activity activity, String id, String bannerData, String buttonData){
        AdSdk.showNativeAd(activity, id, bannerData, buttonData);
    }
}
