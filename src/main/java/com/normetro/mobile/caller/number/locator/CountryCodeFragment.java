/*
 * Shows a searchable list of countries and their ISD codes read from NumberDatabase. onCreateView
 * loads every row into allCountries, copies it into filteredCountries and hands that copy to
 * CountryAdapter, so the adapter and the search listener share one list object. Each text change
 * clears and refills that shared list from allCountries, then notifies the adapter to redraw. If
 * the database read throws, both lists start empty and the search has nothing to match.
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

public class CountryCodeFragment extends Fragment {
	NumberDatabase countryDb;
	/**
	 * allCountries is the full source and is not changed after loading; filteredCountries is the
	 * list the adapter displays and is rebuilt on every keystroke.
	 */
	ArrayList<HashMap<String, String>> filteredCountries, allCountries;
	CountryAdapter adapter;
	private ArrayList<String> names = new ArrayList<String>();
	EditText searchInput;
	ListView countryList;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setUp();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_countrycode, container, false);

		try {
			// get array list from database of all countries and code
			countryDb = new NumberDatabase(getActivity());
			allCountries = countryDb.getIsdCodes();
		} catch (Exception e) {
			allCountries = new ArrayList<HashMap<String, String>>();
		}

		// clone all countries array list
		filteredCountries = new ArrayList<HashMap<String, String>>(allCountries);

		// get reference to listview and set adapter on it
		countryList = (ListView) view.findViewById(R.id.list);
		// Passing filteredCountries rather than allCountries matters: clear() in the listener then
		// empties only the shown copy, never the source.
		adapter = new CountryAdapter(getActivity(), filteredCountries);
		countryList.setAdapter(adapter);

		// on edit text change listener
		searchInput = (EditText) view.findViewById(R.id.edit_searchcountry);
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// get user entered keyword and length of entered keyword
				String keyword = searchInput.getText().toString();
				int length = keyword.length();

				// clear filtered array list
				filteredCountries.clear();

				// add searched items from allarray list to filteredarray list
				for (int i = 0; i < allCountries.size(); i++) {

					// set current values from database
					String country = allCountries.get(i).get("country")
							.toString();
					// The "country" and "isd" keys are the ones NumberDatabase.getIsdCodes puts
					// into each map.
					String phoneCode = allCountries.get(i).get("isd").toString();

					// check condition for user entered keyword
					if (length == 0) {
						// add all items if keyword is empty

						filteredCountries.add(allCountries.get(i));
					} else {
						// add items whose country name or code starts with the keyword
						if (length <= country.length()) {
							// Prefix match ignoring case: keyword "in" compares with
							// "India".substring(0, 2) = "In" and matches. The length check before
							// it keeps substring from running past the end of a shorter name.
							if (keyword.equalsIgnoreCase(country
									.substring(0, length))) {
								filteredCountries.add(allCountries.get(i));
							}
						}
						// Name and code are tested separately, so a row is added once for each
						// test it passes; keyword "9" matches an isd value of "91" here.
						if (length <= phoneCode.length()) {
							if (keyword.equalsIgnoreCase(phoneCode
									.substring(0, length))) {
								filteredCountries.add(allCountries.get(i));
							}
						}
					}
				}

				// notify adapter to refresh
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

	private void setUp() {
	}

	public class CountryAdapter extends BaseAdapter implements Filterable {

		private List<String> results;

		private CountryFilter filter = new CountryFilter();

		private ArrayList<HashMap<String, String>> data;
		private LayoutInflater inflater;

		public CountryAdapter(Context context,
							  ArrayList<HashMap<String, String>> data) {
			this.data = data;
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return this.data.size();
		}

		public Object getItem(int position) {
			return this.data.get(position);
		}

		public long getItemId(int position) {
			// The id is the position in the current filtered list, so it changes as the search
			// narrows.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			CountryViewHolder holder;

			// Rows are inflated only when no recycled view is offered; the holder stored in the
			// tag saves the findViewById calls on reuse.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.country_item, null);

				holder = new CountryViewHolder();
				holder.isdText = (TextView) convertView.findViewById(R.id.tv1);
				holder.countryText = (TextView) convertView
						.findViewById(R.id.tv11);

				convertView.setTag(holder);
			} else {
				holder = (CountryViewHolder) convertView.getTag();
			}
			try {
				// If a map lacks a key, toString throws and the catch leaves whatever text a
				// recycled row already showed.
				holder.isdText.setText(this.data.get(position).get("isd")
						.toString());
				holder.countryText.setText(this.data.get(position).get(
						"country").toString());
			} catch (Exception e) {
			}
			return convertView;
		}

		public Filter getFilter() {
			return this.filter;
		}

		class CountryViewHolder {
			TextView isdText;
			TextView countryText;
		}

		private class CountryFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				String filterString = constraint.toString().toLowerCase();

				FilterResults results = new FilterResults();

				final int count = data.size();
				final ArrayList<String> nlist = new ArrayList<String>(count);

				String filterableString = "";

				for (int i = 0; i < count; i++) {
					filterableString = data.get(i).get("country").toString();
					if (filterableString.contains(filterString))
						nlist.add(data.get(i).get("country").toString());
				}

				results.values = nlist;
				results.count = nlist.size();

				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
										  FilterResults results) {
				CountryAdapter.this.results = (ArrayList<String>) results.values;
				CountryAdapter.this.notifyDataSetChanged();

			}

		}

	}
}
