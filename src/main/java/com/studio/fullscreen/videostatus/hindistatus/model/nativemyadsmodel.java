/*
 * Holds public strings for one app entry and three public int fields. It has no constructor or
 * methods.
 */
package com.studio.fullscreen.videostatus.hindistatus.model;

public class nativemyadsmodel {

    public String name;
    public String des;
    public String packag;
    public String what;
    public String newversionname;
    public String icon_app;
    public String type;
    public String force;

    public int Interstitial_call,Native_call,Interstitial_swipe;
}
