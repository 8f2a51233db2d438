// Stand-in for the ad SDK, an ad service that is not rebuilt here. Its workers answer on the main
// thread, as the SDK does: a load fails before MimoSdk.init and succeeds after it; show() puts a
// plain placeholder ad (one solid colour, the word 广告) into the container; a tap on it is a
// click that closes it.
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {
    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener,
                                        AdType type) {
        return new PlaceholderAdWorker(context, container, listener, type);
    }

    private static class PlaceholderAdWorker implements IAdWorker {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final ViewGroup container;
        private final MimoAdListener listener;
        private final TextView ad;

        PlaceholderAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
            this.container = container;
            this.listener = listener;
            ad = new TextView(context);
            ad.setText("广告");
            ad.setTextColor(Color.WHITE);
            // type only picks the colour here, whereas the SDK serves a different ad format for
            // each type.
            ad.setBackgroundColor(type == AdType.AD_BANNER ? 0xFF1565C0 : 0xFF6A1B9A);
            ad.setOnClickListener(v -> {
                listener.onAdClick();
                container.removeView(ad);
                listener.onAdDismissed();
            });
        }

        @Override
        public void load(String positionId) {
            // positionId is ignored, and a load after init never fails, unlike the SDK, which
            // requests an ad for that slot.
            load(false);
        }

        @Override
        public void loadAndShow(String positionId) {
            load(true);
        }

        private void load(boolean thenShow) {
            main.post(() -> {
                if (!MimoSdk.isInitialised()) {
                    listener.onAdFailed("MimoSdk is not initialised");
                    return;
                }
                listener.onAdLoaded(1);
                if (thenShow) {
                    show();
                }
            });
        }

        @Override
        public void show() {
            if (ad.getParent() != null) {
                return;
            }
            container.addView(ad);
            listener.onAdPresent();
        }
    }
}
