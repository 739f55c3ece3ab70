/*
 * Turns fractional layout values into pixel-based JSON for ad banners and buttons, reads ad ids,
 * positions and button names from the bundled "adData" JSON asset, and asks UnityApi to show ads
 * with the result. AD_Native joins these pieces: it either shows an ad once from the given
 * position, or starts a repeating timer whose handler re-reads the position from the asset on
 * every tick. The only timer kept is held in a static map. A single static video icon view is
 * created by insertVideoIcon, and showVideoIcon and hideVideoIcon do nothing until it exists.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.UnityApi;
import com.mi.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ADPlugin
{
    /**
     * Holds the latest icon built by insertVideoIcon; it stays null until that call's UI-thread
     * task has run.
     */
    private static ImageView videoIcon;


    //根据屏幕尺寸生成banner数据包和按钮数据包
    //width      保存为 btn_width = '宽度'
    //height     保存为 btn_height = '高度'
    //btn_alpha  保存为 btn_alpha = '1.0'
    //btn_isscale 保存为 btn_isscale = false
    //scene_name    保存为 scene_name = 'VIP礼包' 或 scene_name = ''
    //x和y需要从新计算
    //btn_name 为空时，按钮数据包为空字符串
    public static String[] generateWKArgs(
                                 double width_scale,        //宽度比例
                                 double height_scale,       //高度比例
                                 double h_anchor_scale,
                                 double v_anchor_scale,
                                 double banner_alpha,
                                 double btn_width_scale,    //按钮宽度比例
                                 double btn_height_scale,   //按钮高度比例
                                 double btn_h_anchor_scale,
                                 double btn_v_anchor_scale,
                                 String btn_name,
                                 int btnIndex)
    {
        // Each scale is a fraction of the screen size in pixels, so the same data fits any
        // resolution.
        int [] wh = ScreenUtils.getScreen(UnityApi.getActivity());
        int screen_width = wh[0];
        int screen_height = wh[1];

        double banner_width = screen_width * width_scale;
        double banner_height = screen_height * height_scale;
        // The anchor places the banner inside the screen rather than at a raw point. With a width
        // of 1080, width_scale 0.5 and anchor 0.5, the banner is 540 wide and x = 540 - 270 = 270,
        // which centres it. Anchor 0 gives x = 0, and anchor 1 gives x = 540, right-aligned.
        double x =screen_width * h_anchor_scale - banner_width * h_anchor_scale;
        // Unlike x, y is not offset by the banner's own height, so a vertical anchor of 1 puts the
        // banner's top at the bottom edge.
        double y = screen_height*v_anchor_scale;

        //计算banner数据包
        JSONObject banner_data = new JSONObject();
        try {
            banner_data.put("width", ""+banner_width);
            banner_data.put("height", ""+ banner_height);
            banner_data.put("x", ""+x);
            banner_data.put("y", ""+y);
            banner_data.put("alpha", ""+ banner_alpha);
            banner_data.put("scene_name", "VIP礼包");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        //计算mark数据包
        double mark_width = screen_width*btn_width_scale;
        double mark_height = screen_height*btn_height_scale;
        // Uses the same anchor formula as the banner's x, with the button's own width.
        double mark_x =screen_width * btn_h_anchor_scale- mark_width*btn_h_anchor_scale;
        double mark_y = screen_height*btn_v_anchor_scale;

        JSONObject mark_data = new JSONObject();
        try {
            mark_data.put("btn_width", ""+ mark_width);
            mark_data.put("btn_height", ""+ mark_height);
            mark_data.put("btn_x", ""+mark_x);
            mark_data.put("btn_y", ""+mark_y);
            mark_data.put("btn_alpha", "1.0");
            // A non-negative index is appended to the name, so "btn" with index 2 becomes "btn2",
            // while -1 leaves the name unchanged.
            if(btnIndex >-1)
                mark_data.put("btn_name", btn_name+btnIndex);
            else
                mark_data.put("btn_name", btn_name);
            mark_data.put("btn_isscale", false);
            mark_data.put("scene_name", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String[] strArrays =  new  String[2];
        strArrays[0] = banner_data.toString() ;
        strArrays[1] = mark_data.toString() ;

        // The button JSON is still built, but an empty or null name replaces it with "", so
        // callers get the banner data and no button.
        if(TextUtils.isEmpty(btn_name))
            strArrays[1] = "";

        return strArrays;
    }






    //获取游戏广告banner位置，从本地adData里面获取
    public static double[] getAdPosition(Context context, String bannerId){
        try {
            // 从本地获取
            String json = AssetsUtils.getJson(context, "adData");

            JSONObject value = new JSONObject(json);
            // Logs the raw value before parsing; get throws JSONException when the key is absent,
            // which this method turns into a null return.
            Log.e("test11111", ""+bannerId+" "+ value.get(bannerId));
            String bannerPosition =value.get(bannerId) +"";
            // The stored value is a comma-separated list of numbers. AD_Native reads indexes 0 to
            // 8, so nine values are needed there. A non-numeric part throws NumberFormatException,
            // which this catch does not handle.
            String[] positonStrArrays =bannerPosition.split(",");

            double[] positonArrays=new double[positonStrArrays.length];
            for(int i=0 ;i <positonStrArrays.length;i++)
                positonArrays[i] = Double.parseDouble(positonStrArrays[i]);

            return positonArrays;
        } catch (JSONException e) {   e.printStackTrace();  }
        return null;
    }


    //获取游戏广告id
    public static String getAdId(Context context, String adId){
        String json = AssetsUtils.getJson(context, "adData");

        // An empty asset gives "" without trying to parse it.
        if(TextUtils.isEmpty(json)) return "";

        try {
            JSONObject value = new JSONObject(json);
            // A missing key throws and falls through to "". Numeric values come back as their
            // string form through the +"" concatenation.
            return value.get(adId)+"";

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }


    //获取按钮名称
    public static String getWkBtnName(Context context, String btnId){
        String json = AssetsUtils.getJson(context, "adData");

        if(TextUtils.isEmpty(json)) return "";

        try {
            JSONObject value = new JSONObject(json);
            return value.get(btnId)+"";

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }



    /**
     * Maps an ad id to its running refresh timer. Because AD_Native clears the map first, it holds
     * at most one entry after each call.
     */
    static Map<String, TimeThreadUtils> map = new HashMap<>();
    public static void AD_Native(final Activity context, final String id, double[] position, final String name,final int btnIndex){
        int refreshTime = UnityApi.getRefreshTime(id);
        Log.i("test11111", "id = "+id+" time_string = "+refreshTime);
        // Every existing timer is stopped and removed before a new ad is set up, so only one ad at
        // a time keeps refreshing.
        for (String key: map.keySet() ){
            Log.i("test11111", "key = "+key);
            if (map.get(key)!=null){
                map.get(key).setStop();
            }
            map.remove(key);
        }
        if(refreshTime >0){
            // The no-argument Handler is bound to the looper of the thread calling AD_Native, so
            // the ad is shown on that thread each time the timer fires.
            TimeThreadUtils timeThreadUtils = new TimeThreadUtils(refreshTime, 0, new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    try {
                        String key = "Native_WK_Data_" + id;
                        // The position is re-read from the "Native_WK_Data_" + id entry on each
                        // tick, ignoring the position argument, and index -1 keeps the button name
                        // without a suffix. A missing entry makes data null, and the catch below
                        // absorbs the error.
                        double[] data= ADPlugin.getAdPosition(context, key);
                        String[] strArr = ADPlugin.generateWKArgs(data[0], data[1], data[2], data[3], data[4], data[5], data[6], data[7], data[8],name,-1);
                        UnityApi.showAd(context, id, strArr[0], strArr[1]);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            timeThreadUtils.start();
            if (map.get(id)==null){
                map.put(id, timeThreadUtils);
                Log.i("test11111", "map.put "+id);
            }
        }else{
            // With no positive refresh time, the ad is shown once from the caller's nine position
            // values and the caller's button index.
            String[] strArr = ADPlugin.generateWKArgs(position[0], position[1], position[2], position[3], position[4], position[5], position[6], position[7], position[8],name,btnIndex);
            UnityApi.showAd(context, id, strArr[0], strArr[1]);
        }
    }


    public static boolean isVideoID(Context context, String id){
        String json = AssetsUtils.getJson(context, "adData");
        if(TextUtils.isEmpty(json)) return false;
        try {
            JSONObject value = new JSONObject(json);
            // Scans every key, because video ids are stored as values under keys with the "Video_"
            // prefix. The check returns true on the first match, so the id can sit under any such
            // key.
            Iterator<String> keys = value.keys();
            while (keys.hasNext()){
                String key = keys.next();
                if(key.startsWith("Video_") && (value.get(key)+"").equals(id)){
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }




    public static void insertVideoIcon(final Activity activity, final double iconWidthScale, final double iconHeightScale, final double iconXPosScale, final double iconYPosScale){
        // View changes must happen on the UI thread, so the whole build runs inside runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int [] wh = ScreenUtils.getScreen(activity);
                int width = wh[0];
                int height = wh[1];
                double iconWidth = iconWidthScale * width;
                double iconHeight = iconHeightScale * height;
                double iconYPos = iconYPosScale * height;

                videoIcon = new ImageView(activity);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.width = (int)iconWidth;
                params.height = (int)iconHeight;
                // The left margin uses the same anchor formula as the banners; the top margin is
                // the plain fraction of the screen height.
                params.setMargins((int)(width * iconXPosScale - iconWidth * iconXPosScale), (int) iconYPos, 0, 0);
                videoIcon.setBackgroundResource(R.drawable.sns_video);
                videoIcon.setLayoutParams(params);
                // The icon sits directly on the window's decor view, over the game content. Each
                // call adds a new view, and the field keeps only the latest one.
                FrameLayout container = (FrameLayout) activity.getWindow().getDecorView();
                container.addView(videoIcon);
                // The icon starts hidden until showVideoIcon is called.
                videoIcon.setVisibility(View.INVISIBLE);
            }
        });
    }


    public static void hideVideoIcon(final Activity activity){
        // The null check runs on the calling thread, so calling this before the insert task has
        // run does nothing.
        if(videoIcon !=null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoIcon.setVisibility(View.INVISIBLE);
                }
            });
        }
    }


    public static void showVideoIcon(final Activity activity){
        // Same guard as hideVideoIcon: there is no effect until insertVideoIcon has created the
        // view.
        if(videoIcon !=null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoIcon.setVisibility(View.VISIBLE);
                }
            });
        }
    }

}
