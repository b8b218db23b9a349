/*
 * Feeds a ListView of app entries where the first entry is drawn as a single featured row and the
 * rest are grouped in threes. For grouped items, only every third position after the header
 * inflates a full row binding that position and the next two; the positions in between return a
 * hidden one-pixel row, so the list keeps one view per entry while each visible row shows three.
 * Every tap on a row area or button calls openOrInstall, which launches the app if AppFilter
 * reports it installed, or else opens its store page. Icons come from drawable resources named in
 * each entry.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normetro.mobile.caller.number.locator.R;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {

    Context context;
    ArrayList<AppInfo> tools;
    LayoutInflater inflater;
    /**
     * Views of the row being built right now; each getView or bindRow call overwrites them, so
     * they only refer to the most recently bound row.
     */
    RelativeLayout row1, row2, row3;
    ImageView featuredIcon;

    TextView sectionTitle;

    TextView nameView1, nameView2, nameView3;

    Button singleDownloadButton;

    ImageView secondIcon, thirdIcon;

    ImageView singleIcon;

    Button downloadButton1, downloadButton2, downloadButton3;

    String[] sectionTitles = {"Must have Apps", "Daily 3 Apps", "New Apps", "Top Apps", "Popular Apps", "Apps for Fun"};

    public AppListAdapter(Context context, ArrayList<AppInfo> tools){
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.tools = tools;
    }
    @Override
    public int getCount() {
        // Counts every entry, including the header and the two hidden positions per group, so the
        // ListView asks for one view per entry.
        return tools.size();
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
        View list_row = null;

        // Position 0 is the header entry, shown alone in its own layout.
        if(position == 0){
            list_row = inflater.inflate(R.layout.app_list_item2, parent, false);
            row1 = (RelativeLayout) list_row.findViewById(R.id.rel_app1);
            singleIcon = (ImageView) list_row.findViewById(R.id.app1);
            singleDownloadButton = (Button) list_row.findViewById(R.id.btn_download);

            setDownloadLabel(tools.get(position).getPackageName(), singleDownloadButton);
            singleIcon.setBackgroundResource(getDrawableId(position));

            row1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openOrInstall(tools.get(position).getPackageName().trim());
                }
            });

            singleDownloadButton.setFocusable(false);
            singleDownloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openOrInstall(tools.get(position).getPackageName().trim());
                }
            });

        }else{
            list_row = inflater.inflate(R.layout.homepage_list_item1, parent, false);
            // Positions 1, 4, 7 and so on start a group: position 4 gives (4-1)%3 = 0, binds
            // entries 4, 5 and 6 and takes title index (4-1)/3 = 1, while positions 5 and 6 fall
            // to the else branch.
            if (((position-1) % 3) == 0)
            {
                bindRow(list_row, position);
                // Six titles cover eighteen items after the header; later rows start again from the
                // first title.
                sectionTitle.setText(sectionTitles[((position-1)/3) % sectionTitles.length]);

            }else{
                // A group's second and third positions still need a view from getView, so one is
                // inflated, made invisible and shrunk to take almost no room.
                list_row.setVisibility(View.INVISIBLE);
                // hide the empty layout view
                list_row.getLayoutParams().height = 1;
            }
        }

        return list_row;
    }

    /**
     * Binds the items at position, position+1 and position+2. In a last row with fewer than three
     * items, the empty places are hidden.
     */
    private void bindRow(View list_row, final int position) {

        row1 = (RelativeLayout) list_row.findViewById(R.id.rel_app1);
        row2 = (RelativeLayout) list_row.findViewById(R.id.rel_app2);
        row3 = (RelativeLayout) list_row.findViewById(R.id.rel_app3);
        featuredIcon = (ImageView) list_row.findViewById(R.id.app_icon);
        secondIcon = (ImageView) list_row.findViewById(R.id.app2);
        thirdIcon = (ImageView) list_row.findViewById(R.id.app3);

        downloadButton1 = (Button) list_row.findViewById(R.id.dnld_icon);
        downloadButton2 = (Button) list_row.findViewById(R.id.dnld_icon1);
        downloadButton3 = (Button) list_row.findViewById(R.id.dnld_icon2);
        sectionTitle = (TextView) list_row.findViewById(R.id.apps_tittle);
        nameView1 = (TextView) list_row.findViewById(R.id.app_name);
        nameView2 = (TextView) list_row.findViewById(R.id.app_name2);
        nameView3 = (TextView) list_row.findViewById(R.id.app_name3);

        nameView1.setText(tools.get(position).getName());
        // position + 1 < size checks that a second entry exists; with 8 entries, the group
        // starting at 7 has neither entry 8 nor entry 9, so row2 and row3 are hidden.
        if (position + 1 < tools.size()) nameView2.setText(tools.get(position+1).getName());
        else row2.setVisibility(View.INVISIBLE);
        if (position + 2 < tools.size()) nameView3.setText(tools.get(position+2).getName());
        else row3.setVisibility(View.INVISIBLE);

        featuredIcon.setBackgroundResource(getDrawableId(position));

        // The download labels use the same bounds checks, so a hidden place keeps the label from
        // its layout.
        setDownloadLabel(tools.get(position).getPackageName().trim(), downloadButton1);
        if (position + 1 < tools.size()) setDownloadLabel(tools.get(position+1).getPackageName().trim(), downloadButton2);
        if (position + 2 < tools.size()) setDownloadLabel(tools.get(position + 2).getPackageName().trim(), downloadButton3);

        row1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOrInstall(tools.get(position).getPackageName().trim());
            }
        });

        downloadButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOrInstall(tools.get(position).getPackageName().trim());
            }
        });

        if (position + 1 < tools.size()) secondIcon.setBackgroundResource(getDrawableId(position+1));

        row2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOrInstall(tools.get(position+1).getPackageName().trim());
            }
        });

        downloadButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOrInstall(tools.get(position+1).getPackageName().trim());
            }
        });

        if (position + 2 < tools.size()) thirdIcon.setBackgroundResource(getDrawableId(position+2));

        row3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOrInstall(tools.get(position+2).getPackageName().trim());
            }
        });

        downloadButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOrInstall(tools.get(position+2).getPackageName().trim());
            }
        });

    }

    /**
     * Looks up a drawable by the entry's trimmed icon name in this app's package; getIdentifier
     * returns 0 when no such resource exists, and setBackgroundResource(0) leaves the view without
     * a background.
     */
    public int getDrawableId(int position){
        String drawable = tools.get(position).getIcon().trim();
        return context.getResources().getIdentifier(drawable, "drawable", context.getPackageName());
    }

    /**
     * Changes the text only for installed packages; otherwise the label from the layout stays.
     */
    public void setDownloadLabel(String packageName, Button downloadButton){
        if(AppFilter.isInstalled(packageName, context)){
            downloadButton.setText("Open");
        }
    }

    public void openMarket(String packageName){
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format("market://details?id=%1$s", packageName)));

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * getLaunchIntentForPackage returns null when the package has no launchable activity, and then
     * nothing happens.
     */
    public void launchApp(String packageName) {
        Intent LaunchIntent = context.getPackageManager()
                .getLaunchIntentForPackage(packageName);
        if (LaunchIntent != null) {
            context.startActivity(LaunchIntent);
        }
    }

    /**
     * Uses the same AppFilter.isInstalled check as setDownloadLabel, so a button reading Open
     * launches the app and any other opens its store page.
     */
    public void openOrInstall(String packageName){
        if(AppFilter.isInstalled(packageName, context)){
            launchApp(packageName);
        }else{
            openMarket(packageName);
        }
    }
}
