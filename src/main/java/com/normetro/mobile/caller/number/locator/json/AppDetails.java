package com.normetro.mobile.caller.number.locator.json;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Data holder for one app entry. The fields name, tag, installed, iconName and note have setters
 * but no getters in this class.
 */
public class AppDetails implements Serializable {
    private String name;
    private String extra;
    private String packageName;
    private String tag;

    private String category;
    private String title;
    private String downloads;
    private String iconUrl;

    private String link;
    /**
     * installed and order are boxed, so they stay null until set. Unboxing an unset getOrder()
     * throws NullPointerException.
     */
    private Boolean installed;
    private String rating;
    private String iconName;
    private Integer order;
    private String note;


    private Map<String, Object> properties = new HashMap<String, Object>();


    public AppDetails() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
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

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getTitle() {
        return title;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setInstalled(Boolean installed) {
        this.installed = installed;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
