/*
 * Feeds a grid with eight fixed icons, one square ImageView per cell, sized from the screen width
 * each time a cell is drawn; getItem returns the drawable id at a position.
 */
package com.normetro.mobile.caller.number.locator;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class HomeGridAdapter extends BaseAdapter {
	public Integer[] iconIds = { R.drawable.gsearchnumber, R.drawable.gcontacts,
			R.drawable.gcalllogs, R.drawable.gcallblock,
			R.drawable.grecomendedapps, R.drawable.gsettings,
			R.drawable.gmoreapps, R.drawable.gshareapp };

	private Context context;

	public HomeGridAdapter(Context c) {
		context = c;
	}

	public int getCount() {
		return iconIds.length;
	}

	public Object getItem(int position) {
		return iconIds[position];
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		// Width alone sets both sides of a cell: a 1080-pixel-wide screen gives (1080 - 30) / 2 =
		// 525 pixels square.
		int deviceWidth = dm.widthPixels;
		int deviceHeight = dm.heightPixels;

		ImageView imageView;
		// A recycled cell is cast to ImageView, since this adapter only ever returns ImageViews.
		if (convertView == null) {
			imageView = new ImageView(context);
		} else {
			imageView = (ImageView) convertView;
		}
		imageView.setImageResource(iconIds[position]);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// square cell of half the usable screen width
		imageView.setLayoutParams(new AbsListView.LayoutParams(
				(deviceWidth - 30) / 2, (deviceWidth - 30) / 2));

		return imageView;
	}
}
