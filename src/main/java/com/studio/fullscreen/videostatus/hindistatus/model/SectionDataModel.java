/*
 * Groups a list of VideoColumname items under a category name, image, tags and type string. The
 * public fields can be filled through the five-argument constructor, through the setters, or
 * directly.
 */
package com.studio.fullscreen.videostatus.hindistatus.model;

import java.util.ArrayList;

public class SectionDataModel {
    public String cat_name,cat_image,cat_tags,cat_type;
    public ArrayList<VideoColumname> items;
    /**
     * No constructor or setter here assigns mycat, so it stays null unless a caller sets the field
     * directly.
     */
    public ArrayList<SectionDataModel> mycat;


    // Constructor
    public SectionDataModel(String headerTitle, String image, String tags, String type, ArrayList<VideoColumname> allItemsInSection) {

        this.cat_name = headerTitle;
        this.cat_image = image;
        this.cat_tags = tags;
        this.cat_type = type;
        this.items = allItemsInSection;

    }
    /**
     * Leaves every field null, so the getters return null until the fields are assigned.
     */
    public SectionDataModel() {

    }

    public ArrayList<VideoColumname> getAllItemsInSection() {
        return items;
    }

    public String getCat_name() {
        return cat_name;
    }
    public String getCat_tags() {
        return cat_tags;
    }

    public void setAllItemsInSection(ArrayList<VideoColumname> allItemsInSection) {
        this.items = allItemsInSection;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }



}
