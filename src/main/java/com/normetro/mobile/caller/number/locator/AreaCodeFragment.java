/*
 * Shows a searchable list of STD codes with their city names, loaded from NumberDatabase.
 * onCreateView fills cityList once, copies it into filteredList and hands that same list object to
 * CityAdapter. A text watcher then only has to rebuild filteredList in place and call
 * notifyDataSetChanged for the ListView to follow. Each keystroke rescans cityList for rows whose
 * city name or code starts with the typed text, ignoring case. CityAdapter binds each map's "std"
 * and "city" values into a recycled row through a view holder.
 */
package com.normetro.mobile.caller.number.locator;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AreaCodeFragment extends Fragment {
    ListView listView;
    NumberDatabase dataHelper;
    CityAdapter adapter;
    EditText searchEdit;
    /**
     * Full result of getStdCodes, not changed after onCreateView; each search starts again from
     * it.
     */
    ArrayList<HashMap<String, String>> cityList;
    /**
     * Rows currently shown. The adapter keeps a reference to this exact list, so it must be
     * cleared and refilled, not replaced by a new list.
     */
    ArrayList<HashMap<String, String>> filteredList;
    private ArrayList<String> selectedCities = new ArrayList<String>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.tab_areacode, container, false);
        // Any failure opening or querying the database falls back to an empty list. The screen
        // still inflates, and the search box finds nothing.
        try {
            dataHelper = new NumberDatabase(getActivity());
            cityList = dataHelper.getStdCodes();
        } catch (Exception e) {
            cityList = new ArrayList<HashMap<String, String>>();
        }

        // A separate copy, so clearing filteredList during a search does not also empty cityList.
        filteredList = new ArrayList<HashMap<String, String>>(cityList);

        listView = (ListView) view.findViewById(R.id.list);

        adapter = new CityAdapter(getActivity(),
                filteredList);


        listView.setAdapter(adapter);


        searchEdit = (EditText) view.findViewById(R.id.edit_searcharea);
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Reads the whole field rather than the changed span, so each keystroke refilters
                // from scratch.
                String searchItem = searchEdit.getText().toString();
                int length = searchItem.length();
                filteredList.clear();
                for (int i = 0; i < cityList.size(); i++) {

                    String xCityName = cityList.get(i).get("city").toString();
                    String xCityNumber = cityList.get(i).get("std").toString();
                    // Empty text puts every row back, in its original order.
                    if (length == 0) {
                        filteredList.add(cityList.get(i));
                    } else {
                        // Case-insensitive prefix test on the name: typing "del" cuts "Delhi" to
                        // "Del", which matches. The length check keeps substring from throwing
                        // when the typed text is longer than the name.
                        if (length <= xCityName.length()) {
                            String sCityName = xCityName
                                    .substring(0, length);
                            if (searchItem.equalsIgnoreCase(sCityName)) {
                                filteredList.add(cityList.get(i));
                            }
                        }
                        // The same prefix test on the code: "01" matches "011", while a
                        // four-character search skips a three-character code.
                        if (length <= xCityNumber.length()) {
                            String sCityNumber = xCityNumber
                                    .substring(0, length);
                            if (searchItem.equalsIgnoreCase(sCityNumber)) {
                                filteredList.add(cityList.get(i));
                            }
                        }
                    }

                }
                // Required because filteredList was changed in place; the adapter's getCount reads
                // its size.
                adapter.notifyDataSetChanged();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return view;

    }

    private void initData() {
    }


    /**
     * Adapter over a list of maps keyed "std" and "city". getItemId returns the position, so an id
     * follows the row's place in the list, not the city.
     */
    public class CityAdapter extends BaseAdapter implements Filterable {
        private ArrayList<HashMap<String, String>> items;
        private LayoutInflater inflater;
        private List<String> filteredNames;
        private CityFilter cityFilter = new CityFilter();

        /**
         * Stores the caller's list itself, so the fragment's later edits to filteredList are what
         * getCount and getView see.
         */
        public CityAdapter(Context context,
                           ArrayList<HashMap<String, String>> items) {

            this.items = items;
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {

            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder caches both TextViews on the row's tag, so recycled rows skip
            // findViewById.
            final CityViewHolder holder;
            if (convertView == null) {
                convertView = inflater
                        .inflate(R.layout.city_item, null);
                holder = new CityViewHolder();
                holder.stdText = (TextView) convertView
                        .findViewById(R.id.tv1);
                holder.cityText = (TextView) convertView
                        .findViewById(R.id.tv11);
                convertView.setTag(holder);
            } else {
                holder = (CityViewHolder) convertView.getTag();
            }


            // Any lookup or conversion failure here is swallowed, and the row is still returned.
            try {
                holder.stdText.setText(items
                        .get(position).get("std").toString());

                holder.cityText.setText(items
                        .get(position).get("city").toString());


            } catch (Exception e) {

            }
            return convertView;

        }

        @Override
        public Filter getFilter() {

            return cityFilter;
        }

        private class CityFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String filterString = constraint.toString().toLowerCase();

                FilterResults results = new FilterResults();

                final int count = items.size();
                final List<String> nlist = new ArrayList<String>(
                        count);

                String filterableString;

                for (int i = 0; i < count; i++) {
                    filterableString = items.get(i)
                            .get("city").toString();
                    if (filterableString.contains(filterString.toString())) {
                        nlist.add(items.get(i).get("city")
                                .toString());
                    }

                }

                results.values = nlist;
                results.count = nlist.size();

                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Runs on the UI thread with the list built in performFiltering. It replaces
                // filteredNames and asks the list to redraw.
                filteredNames = (ArrayList<String>) results.values;
                notifyDataSetChanged();
            }

        }

        class CityViewHolder {
            TextView stdText;
            TextView cityText;
        }

    }
}
