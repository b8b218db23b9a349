/*
 * Serializable holder for one app entry, filled field by field through setters and read back
 * through getters. Being Serializable lets AppTabFragment store single entries, and lists of them,
 * in fragment arguments with putSerializable. HomeAppsAdapter reads the banner URL, icon URL,
 * title and package name to draw its rows.
 */
package com.normetro.mobile.caller.number.locator.json;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Data holder for one app entry. The fields name, trackingUrl, web, id and url have setters but
 * no getters in this class.
 */
public class AppDetails implements Serializable {
    private String name;
    private String rating;
    private String bannerUrl;
    private String trackingUrl;

    private String category;
    private String title;
    private String description;
    private String iconUrl;

    /**
     * HomeAppsAdapter trims this value when it binds a group row or handles a tap, so a null
     * package name throws NullPointerException there.
     */
    private String packageName;
    /**
     * web and order are boxed, so they stay null until set. Unboxing an unset getOrder() throws
     * NullPointerException.
     */
    private Boolean web;
    private String downloads;
    private String id;
    private Integer order;
    private String url;


    /**
     * A HashMap is serializable, so the map goes along with the object as long as its values are
     * serializable too.
     */
    private Map<String, Object> properties = new HashMap<String, Object>();


    /**
     * Leaves every field except properties null until a setter is called.
     */
    public AppDetails() {
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * HomeAppsAdapter uses this only for the header entry at position 0, as the image Picasso
     * loads.
     */
    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloads() {
        return downloads;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * HomeAppsAdapter loads this URL for each of the three places in a group row.
     */
    public String getIconUrl() {
        return iconUrl;
    }

    public void setWeb(Boolean web) {
        this.web = web;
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

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
