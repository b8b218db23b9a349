/*
 * Holds one app entry read from a JSON tools list: name, category, package name, download count,
 * rating and icon name, all kept as strings. It is Serializable so ToolsFragment can put a header
 * entry into a fragment's argument Bundle.
 */
package com.normetro.mobile.caller.number.locator.json;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AppInfo implements Serializable {

    private String name;

    private String category;

    private String packageName;

    private String downloads;

    private String rating;

    /**
     * Holds a drawable resource name, not a path; AppListAdapter.getDrawableId trims it and looks
     * it up among this app's drawables.
     */
    private String icon;

    private Map<String, Object> extras = new HashMap<String, Object>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDownloads() {
        return downloads;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
