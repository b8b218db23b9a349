package com.normetro.mobile.caller.number.locator;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows the rows of CallDatabase's call log. They are reloaded on every onResume, so returning to
 * this tab picks up new entries.
 */
public class CallLogFragment extends Fragment {

    CallDatabase dataHelper;
    ListView callLogList;
    Cursor cursor;
    CallLogAdapter adapter;
    public Context appContext;
    RelativeLayout circleLayout;
    TextView idIcon;
    TextView emptyView;

    //Define colors array
    private int[] colors = new int[]{
            Color.parseColor("#00FFFF"),
            Color.parseColor("#DDA0DD"),
            Color.parseColor("#9ACD32"),
            Color.parseColor("#CD853F"),
            Color.parseColor("#6495ED"),
            Color.parseColor("#FFC0CB"),
            Color.parseColor("#8FBC8F"),
            Color.parseColor("#E9967A")
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //Get the application context
        appContext = getActivity().getApplicationContext();

        View v = inflater
                .inflate(R.layout.calllog_frgmt, container, false);

        // Opened once per view creation, used by every later loadCallLogs call and closed with the
        // view.
        dataHelper = new CallDatabase(getActivity());
        dataHelper.open();

        callLogList = (ListView) v
                .findViewById(R.id.listView1);

        emptyView = (TextView) v.findViewById(R.id.textview);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dataHelper.close();
    }


    /**
     * Closes the previous cursor, queries a fresh one and builds a new adapter each time. The
     * adapter reads the fragment's cursor field, so it always shows the latest query. The
     * empty-text view is shown only when there are no rows.
     */
    void loadCallLogs() {

        try {
            if (cursor != null)
                cursor.close();
            cursor = dataHelper.queryCallLog();
            adapter = new CallLogAdapter(
                    getActivity());

            try {
                if (cursor.getCount() > 0)
                    emptyView.setVisibility(View.GONE);
                else
                    emptyView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }

            callLogList.setAdapter(adapter);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            loadCallLogs();
        } catch (Exception e) {
        }
    }

    class CallLogAdapter extends BaseAdapter {

        Context context;

        public CallLogAdapter(Context c) {
            context = c;
        }

        @Override
        public int getCount() {
            return cursor.getCount();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            try {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A new row is inflated for every position. convertView is replaced here.
                row = inflater.inflate(R.layout.block_calllogs_fragment,
                        parent, false);
            } catch (Exception e) {
                Toast.makeText(getActivity(), "exception at listview.", Toast.LENGTH_LONG)
                        .show();
                return row;
            }
            try {
                cursor.moveToPosition(position);
                circleLayout = (RelativeLayout) row.findViewById(R.id.circlerel);
                idIcon = (TextView) row.findViewById(R.id.idicon);

                TextView title = (TextView) row.findViewById(R.id.textview1);
                TextView phno = (TextView) row.findViewById(R.id.textview2);
                TextView place = (TextView) row.findViewById(R.id.textview3);

                // Column 0 goes to the title, column 1 to the number, and column 2 to the place.
                title.setText(cursor.getString(0));
                phno.setText(cursor.getString(1));
                place.setText(cursor.getString(2));
                try {
                    // Uses the name's first letter, upper-cased. A null or empty name throws, and
                    // the row shows "U" and "Unknown" instead.
                    idIcon.setText(cursor.getString(0).substring(0, 1).toUpperCase().trim());
                } catch (Exception ex) {
                    idIcon.setText("U");
                    title.setText("Unknown");
                }

            } catch (Exception e) {
                Toast.makeText(getActivity(), "exception at listview.", Toast.LENGTH_LONG)
                        .show();
                return row;
            }


            try {

                // The circle background must be a LayerDrawable whose shape_id layer is a
                // GradientDrawable. Otherwise the cast throws and the circle keeps its layout
                // color. It is mutated first, so each row keeps its own color.
                GradientDrawable shape = (GradientDrawable)
                        ((LayerDrawable) circleLayout.getBackground().mutate()).findDrawableByLayerId(R.id.shape_id);

                // set the solid color of circle based on current position
                shape.setColor(colors[position % colors.length]);
            } catch (Exception e) {
            }

            return row;
        }

    }
}
