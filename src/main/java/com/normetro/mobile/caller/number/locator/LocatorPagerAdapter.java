/*
 * Supplies the three tabs of the pager: a fresh fragment and a title for each position from 0 to
 * 2.
 */
package com.normetro.mobile.caller.number.locator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class LocatorPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must match the cases in getItem and getPageTitle; positions outside 0 to 2 get null from
     * both.
     */
    final int pageCount = 3;
    public LocatorPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A new instance is built on each call; FragmentPagerAdapter calls this only when it holds
        // no fragment for the position yet.
        switch (position){

            case 0:
                return new LocatorFragment();
            case 1:
                return new AreaCodeFragment();
            case 2:
                return new CountryCodeFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
       switch (position){
           case 0:
           return ("LOCATOR");
           case 1:
               return ("AREA CODE");
           case 2:
           return ("COUNTRY");
       }
        return null;
    }
}
