/*
 * Carries one video entry: an id, title, video URL, thumbnail, language and uploader strings, plus
 * a private viewtype int that list code reads to tell row kinds apart. The same class also has
 * success, nextPageToken and a nested items list, so it can hold a whole page of entries. The
 * three constructors fill different subsets, and every field a constructor skips keeps its Java
 * default.
 */
package com.studio.fullscreen.videostatus.hindistatus.model;

import java.util.ArrayList;

public class VideoColumname {


    public String title,firstname,lastname,pic,u_id,language,t,success,nextPageToken;

    public String  video_url,video_thumb;
    public int id;
    public ArrayList<VideoColumname> items;



    /**
     * Leaves viewtype at 0, and success, nextPageToken and items null.
     */
    public  VideoColumname(int id,String title,String video_url,String video_thumb,String language,String tag,String u_id,String firstname,String lastname,String pic){
        this.id=id;
        this.title=title;
        this.video_url=video_url;
        this.video_thumb=video_thumb;
        this.language=language;
        // The tag argument is stored in t, which getT returns.
        this.t=tag;
        this.u_id=u_id;
        this.firstname=firstname;
        this.lastname=lastname;
        this.pic=pic;

    }

    public  VideoColumname(){}
    /**
     * Sets only viewtype; every string stays null and id stays 0.
     */
    public  VideoColumname(int viewType){

        setViewtype(viewType);} // item type of grid and banner
    /**
     * Unlike the other fields, viewtype is private, so other classes reach it only through
     * getViewtype and setViewtype.
     */
    private int viewtype;

    public String getFirstname() {
        return firstname;
    }

    public int getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getLastname() {
        return lastname;
    }

    public String getPic() {
        return pic;
    }

    public String getT() {
        return t;
    }

    public String getTitle() {
        return title;
    }

    public String getU_id() {
        return u_id;
    }

    public String getVid_thumb() {
        return video_thumb;
    }

    public String getVid_url() {
        return video_url;
    }

    public int getViewtype(){
        return  viewtype;
    }
    public void setViewtype(int viewtype){
        this.viewtype = viewtype;
    }

}
