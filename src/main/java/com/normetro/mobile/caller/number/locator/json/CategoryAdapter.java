package com.normetro.mobile.caller.number.locator.json;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.normetro.mobile.caller.number.locator.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The list of one remote category other than HOME. Position 0 is the header banner; every other
 * position shows one app with its icon, name, downloads and rating.
 */
public class CategoryAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<AppDetails> apps;

    public CategoryAdapter(Context context, ArrayList<AppDetails> apps) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v;
        Button downloadButton;
        final AppDetails app = apps.get(position);
        if (position == 0) {
            v = inflater.inflate(R.layout.app_list_item2, parent, false);
            downloadButton = (Button) v.findViewById(R.id.btn_download);
            // The banner image sits under the package-name key, as HomeAppsAdapter loads it.
            Picasso.with(context).load(app.getPackageName()).into((ImageView) v.findViewById(R.id.app1));
        } else {
            v = inflater.inflate(R.layout.apps_list_item, parent, false);
            downloadButton = (Button) v.findViewById(R.id.dnld_icon);
            Picasso.with(context).load(app.getIconUrl()).into((ImageView) v.findViewById(R.id.app_icon));
            ((TextView) v.findViewById(R.id.app_name)).setText(app.getTitle());
            // parseAppItem keeps the download count under rating and the rating under extra.
            ((TextView) v.findViewById(R.id.app_downloads)).setText(app.getRating());
            ((RatingBar) v.findViewById(R.id.app_rating)).setRating(Float.parseFloat(app.getExtra()));
        }
        if (AppFilter.isInstalled(app.getLink(), context)) {
            downloadButton.setText("Open");
        }
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openApp(app.getLink().trim());
            }
        };
        downloadButton.setFocusable(false);
        downloadButton.setOnClickListener(open);
        v.findViewById(R.id.rel_app1).setOnClickListener(open);
        return v;
    }

    /**
     * Launches the app if it is installed, otherwise opens its store page.
     */
    public void openApp(String packageName) {
        if (AppFilter.isInstalled(packageName, context)) {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                context.startActivity(launchIntent);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(String.format("market://details?id=%1$s", packageName)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
