/*
 * Builds the country spinner's adapter: a plain ArrayAdapter over the given labels whose views
 * show centered black text, with a white background on drop-down rows.
 */
package com.normetro.mobile.caller.number.locator;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class SpinnerAdapterFactory {

	public ArrayAdapter<String> createSpinnerAdapter(String[] countries, Context context) {
        // No TextView id is given, so R.layout.simple_spinner_item has to be a TextView itself,
        // which also lets the casts below succeed.
        ArrayAdapter<String> adapter = new	ArrayAdapter<String>(context,R.layout.simple_spinner_item,countries){
			
			public View getView(int position, View convertView, ViewGroup parent) {
				// The superclass recycles convertView and fills in the label; only styling is
				// added here.
				View view = super.getView(position, convertView, parent);
				TextView tv = (TextView) view;
				 tv.setGravity(Gravity.CENTER);
				
		        ((TextView) view).setTextColor(Color.BLACK);
		        return view;
			}
			 public View getDropDownView(int position, View convertView, ViewGroup parent)
			    {
				 View view = super.getDropDownView(position, convertView, parent);
				 	TextView tv = (TextView) view;
				 	tv.setGravity(Gravity.CENTER);
			        ((TextView) view).setBackgroundColor(Color.WHITE);
			        ((TextView) view).setTextColor(Color.BLACK);
			        return view;
			    }
		};
		return adapter;
	}

}
