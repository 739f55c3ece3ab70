// Stand-in for Unity's player, which can't run here: the game sets currentActivity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer
{
    public static Activity currentActivity;
}
