/*
 * Holds three sort-option strings (default, closest, popularity) behind getters and setters, and
 * prints them in toString.
 */
package com.taltavik.sharp.entity;

public class JsonSort {
    /**
     * The field is capitalised because default is a Java keyword. With Gson's default naming, it
     * would match a JSON key spelled Default. The accessors and toString present it as defaultWei.
     */
    private String Default;

    private String closest;

    private String popularity;

    public String getDefaultWei() {
        return Default;
    }

    public void setDefaultWei(String defaultWei) {
        Default = defaultWei;
    }

    public String getClosest() {
        return closest;
    }

    public void setClosest(String closest) {
        this.closest = closest;
    }

    public String getPopularity() {
        return popularity;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    @Override
    public String toString() {
        return "JsonSort{" +
                "defaultWei='" + Default + '\'' +
                ", closest='" + closest + '\'' +
                ", popularity='" + popularity + '\'' +
                '}';
    }
}
