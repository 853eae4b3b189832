/*
 * Stand-in for the push service's client library, which no package registry serves. A push
 * service is a host this project does not rebuild: startWork only logs what the app asked for,
 * so that HomeActivity runs. No message is ever delivered.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
        Log.i("PushManager", "stand-in push service started with api key " + apiKey);
    }
}
