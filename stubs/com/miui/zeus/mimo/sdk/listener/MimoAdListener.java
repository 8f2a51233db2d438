// Stand-in for the ad SDK, an ad service that is not rebuilt here: what an ad worker reports.
package com.miui.zeus.mimo.sdk.listener;

public interface MimoAdListener {
    void onAdPresent();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdLoaded(int count);

    void onStimulateSuccess();
}
