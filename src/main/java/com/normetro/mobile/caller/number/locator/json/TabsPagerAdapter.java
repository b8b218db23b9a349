/*
 * Supplies the two tabs of a call-blocking screen: position 0 is CallBlockFragment titled BLOCKED
 * CONTACTS, position 1 is CallLogFragment titled BLOCKED CALL LOGS.
 */
package com.normetro.mobile.caller.number.locator.json;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.normetro.mobile.caller.number.locator.CallBlockFragment;
import com.normetro.mobile.caller.number.locator.CallLogFragment;

public class TabsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must stay in step with the cases in getItem and getPageTitle, which return null for any other
     * position.
     */
    final int pageCount = 2;
    public TabsPagerAdapter(FragmentManager fm) {

        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it holds no fragment for that position, so
        // each call here builds a new fragment.
        Fragment fragment = null;
        switch(position){
            case 0:
                fragment = new CallBlockFragment();
                break;
            case 1:
                fragment = new CallLogFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;

        switch(position){
            case 0:
                title = "BLOCKED CONTACTS";
                break;
            case 1:
                title = "BLOCKED CALL LOGS";
                break;
        }

        return title;
    }

}
