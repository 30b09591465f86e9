/*
 * Holds mutable static state that every screen reads and writes: ad unit ids, the language filter,
 * ad counters and limits, and folder names. Alongside that sit helpers that insert ad rows into
 * feeds, delete files and build the server endpoint strings. Each endpoint string is
 * ApiClient.baseUrl plus a path, encoded with Base64 at call time, so it always follows the
 * current baseUrl.
 */
package com.studio.fullscreen.videostatus.hindistatus;

import android.util.Base64;

import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;

import app.network.ApiClient;

import java.io.File;
import java.util.List;

/**
 * Values shared by every screen: the ad unit ids that SplashScreen copies from the server, the
 * language filter, the ad click counter and its limits, the download folders and the server's
 * endpoints.
 */
public class AppData {
    // Ad unit ids, filled by SplashScreen from the apsid answer.
    public static String facebookNativeId, facebookInterstitialId, facebookBannerId;
    public static String admobInterstitialId, admobBannerId, admobNativeId, admobAppOpenId;
    public static String unityId, unityBannerId, unityInterstitialId;
    public static String adConfig;

    /** Selected language keys joined with commas, sent as the form field mlang; empty for all. */
    public static String languageFilter = "";

    /**
     * Taps counted toward the next interstitial; an ad is tried once it passes interstitialCall
     * and the count goes back to 0 when one shows. The player tries one every interstitialSwipe
     * page changes. Lists hold a native ad row after every nativeCall videos. PromoDialogCallback
     * sets the three limits from the server.
     */
    public static int adClickCount = 0;
    /**
     * These are the defaults used until the server's values are copied in.
     */
    public static int interstitialCall = 3, nativeCall = 6, interstitialSwipe = 3;

    // Folders under Movies (videos) and Pictures (quotes) that downloads are written to.
    public static String videoFolder = "HindiStatus";
    public static String funnyFolder = "HindiStatusFunny";
    public static String quotesFolder = "HindiStatusQuotes";
    public static String fileSuffix = "";
    /**
     * Computed once, when the class initialises. Changing videoFolder afterwards does not change
     * downloadFolder.
     */
    public static String downloadFolder = "Movies/" + videoFolder;
    public static String folderName = "HindiStatus";
    public static String shareSubject = "Hindi Status";

    /** Appends the fetched items to the list, with a native ad row after every nativeCall videos. */
    public static void addItems(List<VideoColumname> items, List<VideoColumname> list) {
        // Existing videos (viewtype 0) are counted first, so ad spacing carries on across pages
        // instead of restarting. For example, with nativeCall 6, 4 videos already in the list and
        // 5 new items, one ad row goes in after the second new item, because that is the sixth
        // video.
        int videos = 0;
        for (VideoColumname row : list) {
            if (row.getViewtype() == 0) {
                videos++;
            }
        }
        for (VideoColumname item : items) {
            list.add(item);
            videos++;
            // A nativeCall of 0 or less turns ad rows off and also avoids a modulo by zero.
            if (nativeCall > 0 && videos % nativeCall == 0) {
                list.add(new VideoColumname(1));
            }
        }
    }

    /** Deletes the file at path; true when it was deleted. */
    public static boolean deleteFile(String path) {
        // File.delete returns false when nothing exists at the path or the deletion fails. It
        // never throws for a missing file.
        return new File(path).delete();
    }

    // Each endpoint is handed out encoded as its callers decode it: URL-safe Base64, no padding
    // and no line breaks (flags 11).
    public static String endpoint(String path) {
        // getBytes uses the platform's default charset. The encoding is redone on every call, so a
        // changed baseUrl takes effect immediately.
        return Base64.encodeToString((ApiClient.baseUrl + path).getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public static String appid() {
        return endpoint("api/apsid");
    }

    public static String myadnative() {
        return endpoint("api/myadnative");
    }

    public static String myads() {
        return endpoint("api/myads");
    }

    public static String logininsert() {
        return endpoint("api/logininsert");
    }

    public static String report() {
        return endpoint("api/report");
    }

    public static String categorynewp() {
        return endpoint("api/categorynew/p");
    }

    public static String categorynewf() {
        return endpoint("api/categorynew/f");
    }

    public static String categorynewq() {
        return endpoint("api/categorynew/q");
    }

    public static String getvideoportrait() {
        return endpoint("api/videos/p");
    }

    public static String getvideofunny() {
        return endpoint("api/videos/f");
    }

    public static String getvideoquotes() {
        return endpoint("api/videos/q");
    }

    public static String getuserportrait() {
        return endpoint("api/user/p");
    }

    public static String getuserfunny() {
        return endpoint("api/user/f");
    }

    public static String getuserquotes() {
        return endpoint("api/user/q");
    }

    public static String calluploadportrait() {
        return endpoint("api/upload/portrait");
    }

    public static String calluploadlandscape() {
        return endpoint("api/upload/landscape");
    }

    public static String calluploadfunny() {
        return endpoint("api/upload/funny");
    }

    public static String calluploadfunnyglobal() {
        return endpoint("api/upload/funnyglobal");
    }

    public static String calluploadquotes() {
        return endpoint("api/upload/quotes");
    }

    /** Read undecoded by its callers. */
    public static String useredit() {
        // Unlike every other endpoint, this returns the plain URL text with no Base64 step.
        return ApiClient.baseUrl + "api/useredit";
    }
}
