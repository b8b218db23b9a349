/*
 * Feeds the HOME tab's ListView from a list of AppDetails whose index 0 is the header. Position 0
 * draws a banner image loaded with Picasso, and positions 1, 4, 7 and so on each draw a titled row
 * holding that entry and the next two. The positions in between are inflated and collapsed because
 * their entries already appear in the row before them. Each getView call inflates a new view and
 * binds it through shared view fields, while click listeners capture the position. Taps go to
 * openApp, which launches an installed package or opens its store page.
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

import com.squareup.picasso.Picasso;
import com.normetro.mobile.caller.number.locator.R;

import java.util.ArrayList;

public class HomeAppsAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<AppDetails> apps;
    RelativeLayout firstRow,secondRow,thirdRow;
    TextView firstName,secondName,thirdName,sectionTitle;
    Button download1,download2,download3,firstDownload;
    ImageView firstIcon,icon1,icon2,icon3;
    /**
     * The title index is (position-1)/3, so the group rows at positions 1, 4, 7, 10, 13 and 16
     * take titles 0 to 5; later group rows start again from title 0.
     */
    String[] sectionTitles={"MUST HAVE APPS", "DAILY 3 APPS", "NEW APPS","TOP APPS","POPULAR APPS","APPS FOR FUN"};


    public HomeAppsAdapter(Context context, ArrayList<AppDetails> apps) {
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

        // Position 0 is the header entry that AppTabFragment places first.
        if (position==0){
            v = inflater.inflate(R.layout.app_list_item2, parent, false);
            firstRow = (RelativeLayout) v.findViewById(R.id.rel_app1);
            firstIcon = (ImageView) v.findViewById(R.id.app1);
            firstDownload = (Button) v.findViewById(R.id.btn_download);
            markInstalled(apps.get(position).getPackageName(), firstDownload);
            // Picasso loads the banner from its URL in the background and sets it on the image
            // view when it arrives.
            Picasso.with(context).load(apps.get(position).getBannerUrl()).into(firstIcon);


            firstRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openApp(apps.get(position).getPackageName().trim());
                }
            });
            // A focusable button in a ListView row would take the row's clicks, so focus is turned
            // off.
            firstDownload.setFocusable(false);
            firstDownload.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                    openApp(apps.get(position).getPackageName().trim());
                }
            });
        }
        else{

            v = inflater.inflate(R.layout.homepage_list_item1, parent, false);

            // Every third row after the header shows a titled group of three apps; the rows between are collapsed
            if( (position-1)%3==0)
            {
                bindRow(v, position);
                sectionTitle.setText(sectionTitles[((position-1)/3) % sectionTitles.length]);
            }
            else{
                // With 6 entries, rows 1 and 4 are drawn: row 1 holds entries 1 to 3, and row 4
                // holds 4 and 5 with its third place hidden. Positions 2, 3 and 5 collapse to an
                // invisible one-pixel row.
                v.setVisibility(View.INVISIBLE);
                v.getLayoutParams().height=1;
            }
        }

        return v;
    }

    /**
     * Binds entries position, position+1 and position+2 into one row. In a last group with fewer
     * than three entries, the empty places are hidden.
     */
    public void bindRow(View v, final int position){
        firstRow = (RelativeLayout) v.findViewById(R.id.rel_app1);
        secondRow = (RelativeLayout) v.findViewById(R.id.rel_app2);
        thirdRow = (RelativeLayout) v.findViewById(R.id.rel_app3);

        icon1 = (ImageView) v.findViewById(R.id.app_icon);
        icon2 = (ImageView) v.findViewById(R.id.app2);
        icon3 = (ImageView) v.findViewById(R.id.app3);

        download1 = (Button) v.findViewById(R.id.dnld_icon);
        download2 = (Button) v.findViewById(R.id.dnld_icon1);
        download3 = (Button) v.findViewById(R.id.dnld_icon2);

        firstName = (TextView) v.findViewById(R.id.app_name);
        secondName =(TextView) v.findViewById(R.id.app_name2);
        thirdName =(TextView) v.findViewById(R.id.app_name3);

        sectionTitle=(TextView)v.findViewById(R.id.apps_tittle);

        // Group rows load each place's icon URL, while the header row uses the banner URL.
        Picasso.with(context).load(apps.get(position).getIconUrl()).into(icon1);
        firstName.setText(apps.get(position).getTitle());
        if (position + 1 < apps.size()) secondName.setText(apps.get(position + 1).getTitle());
        else secondRow.setVisibility(View.INVISIBLE);
        if (position + 2 < apps.size()) thirdName.setText(apps.get(position + 2).getTitle());
        else thirdRow.setVisibility(View.INVISIBLE);

        // The first place exists because getView only passes positions below the list size; the
        // second and third places are checked against the size first.
        markInstalled(apps.get(position).getPackageName().trim(), download1);
        if (position + 1 < apps.size()) markInstalled(apps.get(position+1).getPackageName().trim(), download2);
        if (position + 2 < apps.size()) markInstalled(apps.get(position+2).getPackageName().trim(), download3);

        // Listeners capture position, so a tap reads apps by index at tap time rather than through
        // the shared view fields.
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


        if (position + 1 < apps.size()) Picasso.with(context).load(apps.get(position+1).getIconUrl()).into(icon2);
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

        if (position + 2 < apps.size()) Picasso.with(context).load(apps.get(position+2).getIconUrl()).into(icon3);
        thirdRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openApp(apps.get(position + 2).getPackageName().trim());
            }
        });


        download3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openApp(apps.get(position+2).getPackageName().trim());
            }
        });
    }

    /**
     * %1$s inserts the package name, and FLAG_ACTIVITY_NEW_TASK lets startActivity run from a
     * context that is not an Activity.
     */
    public void  openMarket(String packageName){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", packageName)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Only ever sets the text to Open, relying on each row view being freshly inflated so that it
     * shows the layout's default text otherwise.
     */
    public void  markInstalled(String packageName, Button downloadButton){
        if(AppFilter.isInstalled(packageName,context)){
            downloadButton.setText("Open");
        }
    }

    public void launchApp(String packageName) {
        // When there is no launch intent, as for a package without a launcher activity, the tap
        // does nothing.
        Intent mIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (mIntent != null) {
            context.startActivity(mIntent);
        }
    }

    /**
     * Decides at tap time, so the result follows the current install state rather than the button
     * text drawn earlier.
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
