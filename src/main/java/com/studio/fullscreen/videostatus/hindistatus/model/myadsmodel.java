/*
 * Holds five public strings for one ad entry and has no logic.
 */
package com.studio.fullscreen.videostatus.hindistatus.model;

public class myadsmodel {

    public String addes;
    public String adstype;
    public String adtitle;
    public String adsicon;
    public String adsurl;
}
