// Stand-in for the ad SDK, an ad service that is not rebuilt here: the kinds of ad a worker serves.
package com.xiaomi.ad.common.pojo;

public enum AdType {
    AD_BANNER,
    AD_INTERSTITIAL
}
