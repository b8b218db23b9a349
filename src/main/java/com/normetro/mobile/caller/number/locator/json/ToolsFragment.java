/*
 * Builds a list screen from a JSON asset: onCreateView reads the file named in the arguments,
 * parses its tools array into AppInfo entries, puts headerTool in front of them and hands the
 * whole list to AppListAdapter, which draws the header alone and the rest in rows of three.
 */
package com.normetro.mobile.caller.number.locator.json;

import android.annotation.SuppressLint;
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

/**
 * Lists the tools from the asset file named by fileName, with headerTool shown first.
 */
@SuppressLint("ValidFragment")
public class ToolsFragment extends Fragment {

    View rootView;
    ListView appList;
    AppListAdapter adapter;

    String fileName;

    Button downloadButton;
    String toolsJson;
    ImageView appIcon;

    ArrayList<AppInfo> tools;
    ArrayList<AppInfo> allTools;

    AppInfo headerTool;

    RelativeLayout appRow;
    /**
     * The system uses this empty constructor when it recreates the fragment; fileName and
     * headerTool then come only from the saved arguments.
     */
    public ToolsFragment() {
    }

    /**
     * Both values are kept in the arguments too, so that a fragment the system recreates gets them
     * back.
     */
    public ToolsFragment(String fileName, AppInfo headerTool){
        this.fileName = fileName;
        this.headerTool = headerTool;
        Bundle arguments = new Bundle();
        arguments.putString("fileName", fileName);
        arguments.putSerializable("headerTool", headerTool);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reading from the arguments rather than the fields gives the same values whether this
        // instance came from the two-argument constructor or was recreated by the system.
        fileName = getArguments().getString("fileName");
        headerTool = (AppInfo) getArguments().getSerializable("headerTool");
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_tab1, container, false);
        appList = (ListView) rootView.findViewById(R.id.app_list);
        allTools = new ArrayList<>();

        appRow = (RelativeLayout) rootView.findViewById(R.id.rel_app1);

        appIcon = (ImageView) rootView.findViewById(R.id.app1);
        downloadButton = (Button) rootView.findViewById(R.id.btn_download);

        appList.setFocusable(false);

        toolsJson = AssetReader.readAsset(getActivity(),fileName);
        tools = new ArrayList<>();

        // An entry missing any of the six keys throws JSONException, which ends parsing; the
        // entries read before it are still listed.
        try{
            JSONObject jsonObj = new JSONObject(toolsJson);
            JSONArray toolsArray = jsonObj.getJSONArray("tools");

            for(int i=0; i<toolsArray.length(); i++){

                JSONObject app = toolsArray.getJSONObject(i);

                AppInfo appInfo = new AppInfo();

                appInfo.setName(app.getString("app_name"));
                appInfo.setCategory(app.getString("category"));
                appInfo.setDownloads(app.getString("app_downloads"));
                appInfo.setPackageName(app.getString("app_package"));
                appInfo.setRating(app.getString("app_rating"));
                appInfo.setIcon(app.getString("app_icon"));

                tools.add(appInfo);
            }

        }catch (JSONException e) {
            e.printStackTrace();
        }
        // The header goes at index 0 because AppListAdapter draws position 0 as the single
        // featured row and groups the rest in threes starting at index 1.
        allTools.add(0, headerTool);
        allTools.addAll(tools);
        adapter = new AppListAdapter(getActivity(), allTools);
        appList.setAdapter(adapter);

        return rootView;
    }
}
