/*
 * Mutable holder pairing a rhyme title with an Integer path, the same shape as one row of Util's
 * audio table, read and changed through plain getters and setters.
 */
package com.belravio.islamicrhymes;

public class RhymeClass {
    private String rhymeTitle;
    /**
     * Boxed Integer, so unlike an int resource id it can hold null.
     */
    private Integer rhymePath;


    public RhymeClass(String title, Integer rhymePath) {
        rhymeTitle = title;
        this.rhymePath = rhymePath;
    }

    public String getRhymeTitle() {
        return rhymeTitle;
    }

    public void setRhymeTitle(String rhymeTitle) {
        this.rhymeTitle = rhymeTitle;
    }

    public Integer getRhymePath() {
        return rhymePath;
    }

    public void setRhymePath(Integer rhymePath) {
        this.rhymePath = rhymePath;
    }
}
