/*
 * Top-level pager with eight fixed pages. getItem maps each position to a fragment that reads its
 * own JSON asset: ToolsFragment with home.json for page 0 and AppListFragment for the rest.
 * getPageTitle maps the same positions to tab titles. Each fragment takes as its header the entry
 * at its own index in the list passed in, so that list needs at least eight entries.
 */
package com.normetro.mobile.caller.number.locator.json;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * Holds the header entry for each page, indexed by page position.
     */
    ArrayList<AppInfo> categories;

    public MainPagerAdapter( FragmentManager fm, ArrayList<AppInfo> apps) {
        super(fm);
        this.categories=apps;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to 7 leaves fragment null; getCount keeps the pager inside that
        // range.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new ToolsFragment("home.json",categories.get(position));

                break;
            case 1:
                fragment = new AppListFragment("TopApps.json",categories.get(position));

                break;
            case 2:
                fragment = new AppListFragment("NewReleases.json",categories.get(position));
                break;
            case 3:
                fragment = new AppListFragment("tools.json",categories.get(position));

                break;
            case 4:
                fragment = new AppListFragment("Entertainment.json",categories.get(position));

                break;
            case 5:
                fragment = new AppListFragment("photography.json",categories.get(position));
                break;
            case 6:
                fragment = new AppListFragment("Communication.json",categories.get(position));

                break;
            case 7:
                fragment = new AppListFragment("Games.json",categories.get(position));

                break;
        }

        return fragment;
    }


    @Override
    public int getCount() {
        // Has to equal the number of cases in both switches; a larger count would hand the pager a
        // null fragment.
        return 8;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the same positions and order as getItem, so a tab title names the asset its page
        // reads.
        String title=null;
        switch (position) {
            case 0:
                title = "HOME";
                break;
            case 1:
                title = "TOP APPS";
                break;
            case 2:
                title = "NEW RELEASES";
                break;
            case 3:
                title = "TOOLS";
                break;
            case 4:
                title = "ENTERTAINMENT";
                break;
            case 5:
                title = "PHOTOGRAPHY";
                break;
            case 6:
                title = "COMMUNICATION";
                break;
            case 7:
                title = "GAMES";
                break;
        }

        return title;
    }
}
