/*
 * Application subclass that starts the ad SDK once per process in onCreate with the three
 * credential constants, then logs whether initialization succeeded.
 */
package com.telmerel.mi;

import android.app.Application;
import android.util.Log;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;

public class AdApplication extends Application {
    //初始化定义好的appid、appkey、appToken
    private static final String APP_ID = "YOUR_MIMO_APP_ID";
    private static final String APP_KEY = "YOUR_MIMO_APP_KEY";
    private static final String APP_TOKEN = "YOUR_MIMO_APP_TOKEN";

    @Override
    public void onCreate() {
        super.onCreate();
        //SDK初始化
        MimoSdk.init(this, APP_ID, APP_KEY, APP_TOKEN, new IMimoSdkListener() {
            // Both callbacks only log under the tag SdkInit; a failure is not retried and does not
            // stop the app from starting.
            @Override
            public void onSdkInitSuccess() {
                Log.e("SdkInit","初始化成功");
            }
            @Override
            public void onSdkInitFailed() {
                Log.e("SdkInit","初始化失败");
            }
        });
    }


}
