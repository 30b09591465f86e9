/*
 * Holds ad ids for Unity, AdMob and Facebook placements as plain public strings. It has no
 * constructor or logic of its own.
 */
package com.studio.fullscreen.videostatus.hindistatus.model;

public class adsidmodel {
    public String UnityId;
    public String Unity_Interstitial_Id;
    public String Unity_Banner_Id;

    public String Native_admob;
    public String Appid_admob;
    public String Interstitial_admob;
    public String Banner_admob;
    public String Native_facebook;
    public String Interstitial_facebook;
    public String Banner_facebook;

    public String Appopen_admob;


}
