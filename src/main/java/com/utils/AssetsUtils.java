/*
 * Reads a whole asset file as UTF-8 text; the adData settings are read through here.
 */
package com.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils
{
    //读取assets里的文件内容，读取失败时返回空字符串
    public static String getJson(Context context, String name){
        try {
            InputStream in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Copies 1024-byte chunks until read returns -1, so an asset of any length is read
            // whole.
            while ((len = in.read(buffer)) != -1)
                out.write(buffer, 0, len);
            in.close();
            // Decoding once after the loop keeps multi-byte characters that were split across
            // chunks intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
