/*
 * Builds one list tab from a JSON asset. The asset name and header entry come from the fragment
 * arguments, and each object in the asset's tools array becomes an AppInfo. The header, followed
 * by those entries, is handed to AppListAdapter2.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListFragment extends Fragment {

    View rootView;
    ListView appList;

    RelativeLayout firstRow;
    Button downloadButton;
    ImageView appIcon;

    ArrayList<AppInfo> apps;
    ArrayList<AppInfo> jsonApps;
    String jsonText;
    String fileName;
    AppInfo headerApp;
    AppListAdapter2 appAdapter;


    /**
     * Android recreates fragments through this no-argument constructor, leaving the fields empty,
     * which is why onCreateView reads everything back from the arguments.
     */
    public AppListFragment() {
    }

    /**
     * Both values are kept in the arguments too, so that a fragment the system recreates gets them
     * back.
     */
    public AppListFragment(String fileName, AppInfo header){
        this.fileName=fileName;
        this.headerApp=header;
        Bundle arguments = new Bundle();
        arguments.putString("fileName", fileName);
        arguments.putSerializable("header", header);
        setArguments(arguments);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        fileName = getArguments().getString("fileName");
        headerApp = (AppInfo) getArguments().getSerializable("header");
        rootView = inflater.inflate(R.layout.fragment_tab1, container, false);
        appList=(ListView)rootView.findViewById(R.id.app_list);
        apps=new ArrayList<>();

        firstRow = (RelativeLayout) rootView.findViewById(R.id.rel_app1);
        appIcon = (ImageView) rootView.findViewById(R.id.app1);
        downloadButton = (Button) rootView.findViewById(R.id.btn_download);

        appList.setFocusable(false);

        jsonText= AssetReader.readAsset(getActivity(),fileName);
        jsonApps=new ArrayList<>();
        JSONArray jsonArray = null;
        // A JSONException, for example from a key missing in one object, ends the loop; entries
        // parsed before it are kept, and the tab shows the header plus those entries.
        try {
            jsonArray = new JSONObject(jsonText).getJSONArray("tools");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                AppInfo app = new AppInfo();

                // Each getString throws JSONException if its key is absent, so all six keys are
                // required in every object.
                app.setName(obj.getString("app_name"));
                app.setCategory(obj.getString("category"));
                app.setDownloads(obj.getString("app_downloads"));
                app.setPackageName(obj.getString("app_package"));
                app.setRating(obj.getString("app_rating"));
                app.setIcon(obj.getString("app_icon"));

                jsonApps.add(app);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The header has to sit at index 0 because AppListAdapter2 draws position 0 as the banner
        // row and counts its three-app groups from position 1.
        apps.add(0, headerApp);
        apps.addAll(jsonApps);

        appAdapter = new AppListAdapter2(getActivity(), apps);
        appList.setAdapter(appAdapter);

        return rootView;
    }
}
