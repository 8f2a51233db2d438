// Stand-in for the ad SDK, an ad service that is not rebuilt here: the outcome of MimoSdk.init.
package com.miui.zeus.mimo.sdk.api;

public interface IMimoSdkListener {
    void onSdkInitSuccess();

    void onSdkInitFailed();
}
