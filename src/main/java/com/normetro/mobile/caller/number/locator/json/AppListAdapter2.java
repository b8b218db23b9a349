/*
 * Feeds a ListView from a list of AppInfo entries whose index 0 is a header. Position 0 draws a
 * banner row, and position 1 and each position divisible by 10 draw three entries side by side
 * when enough entries follow. The positions those three cover are inflated and collapsed, and
 * every other position draws one entry with its name, downloads and rating. Each getView call
 * inflates a new view and binds it through shared view fields. Row and button taps both go to
 * openApp, which launches the package or opens its store page.
 */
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normetro.mobile.caller.number.locator.R;

import java.util.ArrayList;

public class AppListAdapter2 extends BaseAdapter {
    /**
     * These view fields are overwritten on every bind and point at the most recently bound row;
     * click listeners capture the final position instead, so a tap acts on the entry its row was
     * bound to.
     */
    Context context;
    LayoutInflater inflater;
    ArrayList<AppInfo> apps;
    RelativeLayout firstRow,secondRow,thirdRow;
    TextView nameView,downloadsView;
    RatingBar ratingBar;
    Button download1,download2,download3,firstDownload;
    ImageView firstAppIcon,appIcon,appIcon2,appIcon3;

    public AppListAdapter2(Context context, ArrayList<AppInfo> apps) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.apps=apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = null;

        // The header row's icon is a drawable looked up by the entry's icon name, not an image
        // loaded from a URL.
        if (position==0){
            v = inflater.inflate(R.layout.app_list_item2, parent, false);
            firstRow = (RelativeLayout) v.findViewById(R.id.rel_app1);
            firstAppIcon = (ImageView) v.findViewById(R.id.app1);
            firstDownload = (Button) v.findViewById(R.id.btn_download);
            markInstalled(apps.get(position).getPackageName().trim(), firstDownload);
            firstAppIcon.setBackgroundResource(getIconId(position));

            firstRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openApp(apps.get(position).getPackageName().trim());
                }
            });
            // A focusable button inside a ListView row keeps the row itself from being clicked, so
            // focus is turned off.
            firstDownload.setFocusable(false);
            firstDownload.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                    openApp(apps.get(position).getPackageName().trim());
                }
            });
        }
        // Row 1 and every tenth row show three apps side by side; the rows they cover are collapsed
        else if (position == 1){
            // For position 1 the modulo test always holds, so the size decides: with 5 entries 4 <
            // 5 and the row takes entries 1, 2 and 3; with 4 entries it draws entry 1 alone.
            if(position % 10 ==1 && position + 3 <apps.size()){
                v = inflater.inflate(R.layout.app_list_item1, parent, false);
                bindThreeItems(v,position);
            }else{
                v = inflater.inflate(R.layout.apps_list_item, parent, false);
                bindItem( v, position);
            }
        }
        else if ( position == 2 || position == 3 ) {
            // Positions 2 and 3 collapse exactly when row 1 shows three apps, that is while 1 + 3
            // is below the list size.
            if(position % 10 ==2 && 1 + 3 <apps.size()){
                v = inflater.inflate(R.layout.app_list_item1, parent, false);
                hideView(v);
            }else if(position % 10 ==3 && 1 + 3 <apps.size()){
                v = inflater.inflate(R.layout.app_list_item1, parent, false);
                hideView(v);
            }else{
                v = inflater.inflate(R.layout.apps_list_item, parent, false);
                bindItem(v, position);
            }
        }
        else{
            // With 14 entries, position 10 gives 13 < 14, so the row shows entries 10, 11 and 12;
            // with 13 entries it shows entry 10 alone, and 11 and 12 are drawn singly too.
            if(position % 10 == 0 && position + 3 <apps.size()){
                v = inflater.inflate(R.layout.app_list_item1, parent, false);
                bindThreeItems(v, position);
            // The two positions after a tenth row collapse only when that row took three apps.
            }else if ((position % 10 ==1 || position % 10 == 2) && position - position % 10 + 3 <apps.size()){
                // position - position % 10 is the group row, so for 11 and 12 the test is 10 + 3 <
                // size, the same test row 10 passed.
                v = inflater.inflate(R.layout.app_list_item1, parent, false);
                hideView(v);
            }else{
                v = inflater.inflate(R.layout.apps_list_item, parent, false);
                bindItem(v, position);
            }
        }

        return v;
    }
    /**
     * The collapsed row stays in the list as an item but becomes invisible and one pixel tall, so
     * entries a three-app row already shows do not appear twice.
     */
    void hideView(View v){
        v.setVisibility(View.INVISIBLE);
        v.getLayoutParams().height=1;
    }


    /**
     * Draws one entry; findItemViews must run first because every write below goes through the
     * fields it sets.
     */
    private void bindItem(View v, final int position) {
        findItemViews(v);

        nameView.setText(apps.get(position).getName());
        downloadsView.setText(apps.get(position).getDownloads());
        // Float.parseFloat turns a rating such as 4.5 into four and a half stars; a null rating
        // throws NullPointerException and a non-numeric one NumberFormatException.
        ratingBar.setRating(Float.parseFloat(apps.get(position).getRating()));
        markInstalled(apps.get(position).getPackageName().trim(), download1);

        appIcon.setBackgroundResource(getIconId(position));
        firstRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openApp(apps.get(position).getPackageName().trim());
            }
        });

        download1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openApp(apps.get(position).getPackageName().trim());
            }
        });
    }


    /**
     * Binds entries position to position + 2 into the three places of one row, showing icons and
     * install state but no text. Callers reach it only after checking position + 3 < size, so all
     * three indexes exist.
     */
    private void bindThreeItems(View v, final int position) {
        firstRow = (RelativeLayout) v.findViewById(R.id.rel_app1);
        secondRow =(RelativeLayout) v.findViewById(R.id.rel_app2);
        thirdRow =(RelativeLayout) v.findViewById(R.id.rel_app3);

        appIcon = (ImageView) v.findViewById(R.id.app_icon);
        appIcon2 = (ImageView) v.findViewById(R.id.app2);
        appIcon3 = (ImageView) v.findViewById(R.id.app3);

        download1 = (Button) v.findViewById(R.id.dnld_icon);
        download2 = (Button) v.findViewById(R.id.dnld_icon1);
        download3 = (Button) v.findViewById(R.id.dnld_icon2);

        appIcon.setBackgroundResource(getIconId(position));
        markInstalled(apps.get(position).getPackageName().trim(), download1);
        firstRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openApp(apps.get(position).getPackageName().trim());
            }
        });

        download1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openApp(apps.get(position).getPackageName().trim());
            }
        });

        markInstalled(apps.get(position + 1).getPackageName().trim(), download2);
        appIcon2.setBackgroundResource(getIconId(position + 1));
        secondRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openApp(apps.get(position + 1).getPackageName().trim());
            }
        });
        download2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openApp(apps.get(position + 1).getPackageName().trim());
            }
        });

        markInstalled(apps.get(position + 2).getPackageName().trim() , download3);
        appIcon3.setBackgroundResource(getIconId(position + 2));

        thirdRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openApp(apps.get(position + 2).getPackageName().trim());
            }
        });

        download3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openApp(apps.get(position + 2).getPackageName().trim());
            }
        });
    }

    public void findItemViews(View v) {
        firstRow = (RelativeLayout) v.findViewById(R.id.rel_app1);

        appIcon = (ImageView) v.findViewById(R.id.app_icon);
        downloadsView = (TextView) v.findViewById(R.id.app_downloads);
        nameView = (TextView) v.findViewById(R.id.app_name);
        ratingBar = (RatingBar) v.findViewById(R.id.app_rating);
        download1 = (Button) v.findViewById(R.id.dnld_icon);
    }

    /**
     * getIdentifier resolves the trimmed icon name as a drawable in this app's package and returns
     * 0 when none matches; setBackgroundResource(0) then leaves the icon without a background.
     */
    public int getIconId(int position){
        String iconName=apps.get(position).getIcon().trim();
        return context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
    }

    public void  openMarket(String packageName){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", packageName)));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Only ever changes the text to Open and never back, which works because each row view is
     * freshly inflated with the layout's own button text.
     */
    public void  markInstalled(String packageName, Button downloadButton){
        if(AppFilter.isInstalled(packageName,context)){
            downloadButton.setText("Open");
        }
    }

    public void launchApp(String packageName) {
        // getLaunchIntentForPackage returns null for a package without a launcher activity, and
        // then the tap does nothing.
        Intent mIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (mIntent != null) {
            context.startActivity(mIntent);
        }
    }

    /**
     * The install test is repeated at tap time, so an app installed after the row was drawn is
     * launched even while its button still shows the layout's text.
     */
    public void openApp(String packageName){
        if (AppFilter.isInstalled(packageName, context)){
            launchApp(packageName);
        }
        else{
            openMarket(packageName);
        }

    }
}
