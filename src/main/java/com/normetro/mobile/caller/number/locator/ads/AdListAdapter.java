/*
 * Maps list positions to ad rows and data positions by arithmetic on firstAdIndex, itemsBetweenAds
 * and maxAdCount alone, so every public method recomputes from the wrapped adapter's current
 * count. setAdapter must run before the list asks for anything, because each count reads the
 * wrapped adapter. Ad views are built in getView: a new NativeExpressAdView gets a request
 * carrying every test device id and is handed, inside an AdViewHolder, to the subclass's
 * createAdView.
 */
package com.normetro.mobile.caller.number.locator.ads;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

/**
 * Wraps another adapter and inserts ad rows: the first at firstAdIndex, then one after every
 * itemsBetweenAds content rows, at most maxAdCount, and only before a content row. Content rows
 * go to the wrapped adapter with their data position, so getItemId of a content row is whatever
 * the wrapped adapter gives for that data position. Ad rows are not enabled.
 */
public abstract class AdListAdapter extends BaseAdapter {
    private static final int VIEW_TYPE_CONTENT = 0;
    private static final int VIEW_TYPE_AD = 1;

    private final Context context;
    private final String[] testDeviceIds;
    private BaseAdapter adapter;
    private int firstAdIndex;
    private int itemsBetweenAds = 10;
    private int maxAdCount = 10;

    public AdListAdapter(Context context, String[] testDeviceIds) {
        this.context = context;
        this.testDeviceIds = testDeviceIds;
    }

    /**
     * Builds the row shown around the holder's ad view.
     */
    protected abstract ViewGroup createAdView(AdViewHolder holder, ViewGroup parent, int position);

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        // Forwards the wrapped adapter's change and invalidation notices, so the list recomputes
        // ad positions whenever the content changes.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setFirstAdIndex(int firstAdIndex) {
        this.firstAdIndex = firstAdIndex;
    }

    public void setItemsBetweenAds(int itemsBetweenAds) {
        this.itemsBetweenAds = itemsBetweenAds;
    }

    public void setMaxAdCount(int maxAdCount) {
        this.maxAdCount = maxAdCount;
    }

    private int getAdCount() {
        int contentCount = adapter.getCount();
        if (contentCount <= firstAdIndex) {
            return 0;
        }
        // Ads stand at firstAdIndex + k * (itemsBetweenAds + 1), and an ad is counted only while a
        // content row follows it. With firstAdIndex 2, itemsBetweenAds 5 and 20 rows, (20 - 2 - 1)
        // / 5 + 1 = 4 ads, at 2, 8, 14 and 20, for a total of 24. itemsBetweenAds must be at least
        // 1, since it is a divisor here.
        return Math.min(maxAdCount, (contentCount - firstAdIndex - 1) / itemsBetweenAds + 1);
    }

    /**
     * How many ad rows stand at or before this list position.
     */
    private int getAdsUpTo(int position) {
        if (position < firstAdIndex) {
            return 0;
        }
        // Capped by getAdCount, so positions past the last ad keep subtracting the same number. In
        // the example above, position 23 gives min(4, 21 / 6 + 1) = 4, and getDataPosition returns
        // 19.
        return Math.min(getAdCount(), (position - firstAdIndex) / (itemsBetweenAds + 1) + 1);
    }

    private boolean isAd(int position) {
        return position >= firstAdIndex
                && (position - firstAdIndex) % (itemsBetweenAds + 1) == 0
                && (position - firstAdIndex) / (itemsBetweenAds + 1) < getAdCount();
    }

    private int getDataPosition(int position) {
        return position - getAdsUpTo(position);
    }

    @Override
    public int getCount() {
        return adapter.getCount() + getAdCount();
    }

    @Override
    public Object getItem(int position) {
        return isAd(position) ? null : adapter.getItem(getDataPosition(position));
    }

    @Override
    public long getItemId(int position) {
        // Ad rows report a null item and id -1, which is how callers can tell them apart from
        // content rows.
        return isAd(position) ? -1 : adapter.getItemId(getDataPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        // All content rows report type 0, so the wrapped adapter's own view types are not passed
        // on, and the list recycles content views only into content rows.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(position) ? VIEW_TYPE_AD : VIEW_TYPE_CONTENT;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isAd(position) && adapter.isEnabled(getDataPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isAd(position)) {
            return adapter.getView(getDataPosition(position), convertView, parent);
        }
        // The list recycles only a view of the same type here, so a convertView is an earlier ad
        // row; it is returned as it is, without a new ad request.
        if (convertView != null) {
            return convertView;
        }
        NativeExpressAdView adView = new NativeExpressAdView(context);
        AdRequest.Builder builder = new AdRequest.Builder();
        for (String testDeviceId : testDeviceIds) {
            builder.addTestDevice(testDeviceId);
        }
        adView.loadAd(builder.build());
        return createAdView(new AdViewHolder(adView), parent, position);
    }
}
