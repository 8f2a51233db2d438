// Stand-in for the ad SDK, an ad service that is not rebuilt here: init answers at once with
// success, and from then on ad workers load.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;

public class MimoSdk {
    private static boolean initialised;

    public static void init(Context context, String appId, String appKey, String appToken,
                            IMimoSdkListener listener) {
        // Never reports onSdkInitFailed and ignores the keys, unlike the SDK.
        initialised = true;
        listener.onSdkInitSuccess();
    }

    public static boolean isInitialised() {
        return initialised;
    }
}
