/*
 * Supplies one AppTabFragment per category. The page position picks the category, whose banner
 * list becomes the tab's entries and whose title serves both as the page title and as the tab's
 * category. The entry at the same index of the separate banners list becomes the tab's header.
 */
package com.normetro.mobile.caller.number.locator.json;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class CategoryPagerAdapter extends FragmentPagerAdapter {

    ArrayList<Category> categories;
    ArrayList<AppDetails> apps;

    public CategoryPagerAdapter(ArrayList<Category> categories, FragmentManager fm, ArrayList<AppDetails> banners) {
        super(fm);
        this.categories=categories;
        this.apps=banners;
    }

    @Override
    public Fragment getItem(int position) {
        // AppFilter.filterApps runs on both lists every time a page is requested, before the fragment
        // gets them.
        new AppFilter().filterApps(apps);

        new AppFilter().filterApps(categories.get(position).getBanners());
        // banners needs an entry for every category index, or later pages throw
        // IndexOutOfBoundsException.
        return new AppTabFragment(categories.get(position).getBanners(), apps.get(position), categories.get(position).getTitle());
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getTitle();
    }
}
