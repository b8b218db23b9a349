/*
 * Stateless helpers: the two static checks read system services through the given context, while
 * the instance methods only reorder or build lists.
 */
package com.normetro.mobile.caller.number.locator.json;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Helpers for the recommended-apps lists: network and install checks, chart ordering and the
 * order of the category tabs.
 */
public class AppFilter {

    /**
     * True while a network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no active network, so the method
        // returns false rather than throwing.
        NetworkInfo activeNetwork = connectivityManager == null ? null
                : connectivityManager.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as unavailable.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * True when the package manager knows the package.
     */
    public static boolean isInstalled(String packageName, Context context) {
        try {
            // Flags 0 asks for no extra package details; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sorts the list in place by getOrder() and returns it; nothing is dropped, since
     * CategoryPagerAdapter indexes banners and categories in parallel.
     */
    public ArrayList<AppDetails> filterApps(ArrayList<AppDetails> apps) {
        // Collections.sort is stable, so apps with equal orders keep their incoming relative
        // order.
        Collections.sort(apps, new Comparator<AppDetails>() {
            @Override
            public int compare(AppDetails first, AppDetails second) {
                return first.getOrder().compareTo(second.getOrder());
            }
        });
        return apps;
    }

    /**
     * A new list of the tab titles, in the order the tabs are shown.
     */
    public ArrayList<String> getCategoryOrder() {
        // A fresh list is built on each call, so callers may change it without affecting later
        // calls.
        return new ArrayList<>(Arrays.asList("HOME", "TOP APPS", "NEW RELEASES", "TOOLS",
                "ENTERTAINMENT", "PHOTOGRAPHY", "COMMUNICATION", "GAMES"));
    }
}
