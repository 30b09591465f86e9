// Stand-in for Unity Ads' UnityBannerSize: the banner size the code asks for.
package com.unity3d.services.banners;

public class UnityBannerSize {

    /**
     * Discards both dimensions, unlike Unity Ads.
     */
    public UnityBannerSize(int width, int height) {
    }
}
