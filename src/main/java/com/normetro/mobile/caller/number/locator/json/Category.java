/*
 * Groups app entries under a title, as one category of HomePage.homeCategories. The entry list
 * starts empty rather than null; MainActivity takes the list of the category titled BANNERS as its
 * banners.
 */
package com.normetro.mobile.caller.number.locator.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Category {

    private String title;

    private ArrayList<AppDetails> banners;

    private Map<String, Object> extras = new HashMap<String, Object>();

    public Category(){
        banners = new ArrayList<>();
    }

    public ArrayList<AppDetails> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<AppDetails> banners) {
        this.banners = banners;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public String getTitle(){
        return title;
    }
}
