/*
 * Holds a list of VideoColumname items with success and nextPageToken strings.
 */
package com.studio.fullscreen.videostatus.hindistatus.model;

import java.util.ArrayList;

public class VideoGet {
    public String success;  public String nextPageToken;
    public ArrayList<VideoColumname> items;
}
