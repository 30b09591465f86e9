/*
 * Holds one selectable entry: two strings plus a selected flag that callers read with isSelected
 * and change with setSelected.
 */
package com.studio.fullscreen.videostatus.hindistatus.model;

public class LangaugeModel {
    private String text;
    private String faketext;
    /**
     * The false default is always overwritten, because the only constructor assigns isSelected.
     */
    private boolean isSelected = false;

    public LangaugeModel(String text,String faketext, boolean isSelected) {
        this.text = text;
        this.faketext = faketext;
        this.isSelected = isSelected;
    }

    public String getFaketext() {
        return faketext;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Replaces both strings together and leaves the selected flag as it was.
     */
    public void setArray(String text, String faketext) {
        this.text = text;
        this.faketext = faketext;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;

    }
}
