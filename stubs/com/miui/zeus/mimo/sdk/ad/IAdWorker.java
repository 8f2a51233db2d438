// Stand-in for the ad SDK, an ad service that is not rebuilt here: one ad slot in a container.
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
    void load(String positionId) throws Exception;

    void loadAndShow(String positionId) throws Exception;

    void show() throws Exception;
}
