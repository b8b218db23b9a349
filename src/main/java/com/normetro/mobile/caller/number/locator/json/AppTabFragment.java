/*
 * Shows one category tab. The entry list, header entry and category title come back from the
 * fragment arguments, and the header is placed at index 0 ahead of the entries. The combined list
 * goes to HomeAppsAdapter for the HOME category or to CategoryAdapter for any other.
 */
package com.normetro.mobile.caller.number.locator.json;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.normetro.mobile.caller.number.locator.R;

import java.util.ArrayList;

public class AppTabFragment extends Fragment {

    View rootView;
    ListView appList;

    RelativeLayout firstRow;
    Button downloadButton;
    ImageView appIcon;

    ArrayList<AppDetails> apps;
    ArrayList<AppDetails> categoryApps;
    AppDetails headerInfo;
    String category;
    CategoryAdapter categoryAdapter;
    HomeAppsAdapter homeAdapter;


    /**
     * Used when Android recreates the fragment; the arguments then supply every value.
     */
    public AppTabFragment() {
    }

    /**
     * The values are kept in the arguments too, so that a fragment the system recreates gets them
     * back.
     */
    public AppTabFragment(ArrayList<AppDetails> apps, AppDetails header, String category){
        this.categoryApps=apps;
        this.headerInfo=header;
        this.category=category;
        Bundle arguments = new Bundle();
        arguments.putSerializable("apps", apps);
        arguments.putSerializable("header", header);
        arguments.putString("category", category);
        setArguments(arguments);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The cast is unchecked and holds only because the constructor stored an ArrayList of
        // AppDetails under this key.
        categoryApps = (ArrayList<AppDetails>) getArguments().getSerializable("apps");
        headerInfo = (AppDetails) getArguments().getSerializable("header");
        category = getArguments().getString("category");
        rootView = inflater.inflate(R.layout.fragment_tab1, container, false);
        appList=(ListView)rootView.findViewById(R.id.app_list);
        apps=new ArrayList<>();

        firstRow = (RelativeLayout) rootView.findViewById(R.id.rel_app1);
        appIcon = (ImageView) rootView.findViewById(R.id.app1);
        downloadButton = (Button) rootView.findViewById(R.id.btn_download);

        appList.setFocusable(false);
        apps.clear();

        // HomeAppsAdapter draws position 0 as the header banner, so the header must come first.
        apps.add(0, headerInfo);
        apps.addAll(categoryApps);

        // equals is case sensitive, so only the exact title HOME selects the home layout, and a
        // null category throws NullPointerException.
        if(category.equals("HOME")) {
            homeAdapter = new HomeAppsAdapter(getActivity(), apps);
            appList.setAdapter(homeAdapter);
        }
        else{
            categoryAdapter = new CategoryAdapter(getActivity(), apps);
            appList.setAdapter(categoryAdapter);
        }

        return rootView;
    }
}
