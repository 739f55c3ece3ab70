/*
 * Each tick only posts a message code, so the real work runs on whatever thread owns the Handler's
 * looper.
 */
package com.utils;

import android.os.Handler;

//定时线程：立即发送一次消息，之后每隔seconds秒发送一次，直到setStop
public class TimeThreadUtils extends Thread
{
    private final int seconds;
    private final int what;
    private final Handler handler;
    private volatile boolean stop = false;

    public TimeThreadUtils(int seconds, int what, Handler handler){
        this.seconds = seconds;
        this.what = what;
        this.handler = handler;
    }

    public void setStop(){
        stop = true;
        // Interrupting wakes a sleeping run at once, so stopping doesn't wait out the rest of the
        // interval.
        interrupt();
    }

    @Override
    public void run(){
        while (!stop){
            handler.sendEmptyMessage(what);
            try {
                // The long multiply keeps large seconds values from overflowing int.
                Thread.sleep(seconds * 1000L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
