/*
 * Builds each app row from scratch on every getView call, using the inflater, app list and
 * context, and the markInstalled and openApp helpers, all inherited from HomeAppsAdapter.
 */
package com.normetro.mobile.caller.number.locator.json;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.normetro.mobile.caller.number.locator.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The list of one remote category other than HOME. Position 0 is the header banner, as in
 * HomeAppsAdapter; every other position shows one app with its icon, name, downloads and rating.
 */
public class CategoryAdapter extends HomeAppsAdapter {

    public CategoryAdapter(Context context, ArrayList<AppDetails> apps) {
        super(context, apps);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return super.getView(position, convertView, parent);
        }
        // convertView is never reused; every app row is newly inflated.
        View v = inflater.inflate(R.layout.apps_list_item, parent, false);
        Button downloadButton = (Button) v.findViewById(R.id.dnld_icon);
        // The list position indexes apps directly, so entry 0 is reached only through the header
        // branch above.
        final AppDetails app = apps.get(position);
        // The row fields are filled from the app. The rating string is parsed as a float, so a
        // rating that is not a number throws NumberFormatException.
        Picasso.with(context).load(app.getIconUrl()).into((ImageView) v.findViewById(R.id.app_icon));
        ((TextView) v.findViewById(R.id.app_name)).setText(app.getTitle());
        ((TextView) v.findViewById(R.id.app_downloads)).setText(app.getDownloads());
        ((RatingBar) v.findViewById(R.id.app_rating)).setRating(Float.parseFloat(app.getRating()));
        markInstalled(app.getPackageName().trim(), downloadButton);
        // The download button and the whole row share one listener, and both open the trimmed
        // package name.
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openApp(app.getPackageName().trim());
            }
        };
        downloadButton.setOnClickListener(open);
        v.findViewById(R.id.rel_app1).setOnClickListener(open);
        return v;
    }
}
