/*
 * Lists the blocked names and numbers kept in CallDatabase, each row with a colored circle showing
 * the name's first letter and a delete button behind a confirm dialog. The database opens in
 * onCreateView and closes in onDestroyView. In between, loadCallBlocks swaps the shared cursor
 * field, which the adapter reads on every getCount and getView and the delete handler reads when
 * confirmed. The list reloads on resume and after each delete, and a contact picked through
 * onActivityResult fills the name and number inputs.
 */
package com.normetro.mobile.caller.number.locator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

@SuppressWarnings("unused")
public class CallBlockFragment extends Fragment {

    public Context context;
    ListView listView;
    BlockListAdapter adapter;
    CallDatabase database;
    Cursor cursor;
    protected int requestCode;
    EditText nameInput;
    EditText numberInput;
    TextView iconText;
    RelativeLayout circleLayout;
    TextView emptyText;
    private int[] colors = new int[]{
            Color.parseColor("#00FFFF"), Color.parseColor("#DDA0DD"),
            Color.parseColor("#9ACD32"), Color.parseColor("#CD853F"),
            Color.parseColor("#6495ED"), Color.parseColor("#FFC0CB"),
            Color.parseColor("#8FBC8F"), Color.parseColor("#E9967A")};

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // The application context outlives the activity; the adapter and database below are still
        // given the activity itself.
        context = getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.blocknumbers_fragment,
                container, false);

        // The database is opened once per view and kept open for later reloads and for the delete
        // handler, until the view is destroyed.
        database = new CallDatabase(getActivity());
        database.open();
        listView = (ListView) view.findViewById(R.id.listView);
        emptyText = (TextView) view.findViewById(R.id.text);
        loadCallBlocks();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, a reload would hit a closed database; loadCallBlocks swallows that and
        // leaves the list as it was.
        database.close();
    }

    /**
     * Closes the previous cursor, runs the block-table query again and attaches a fresh adapter.
     * The empty text is shown only when the query returns no rows. If anything throws, the list
     * keeps what it showed before.
     */
    void loadCallBlocks() {
        try {
            if (cursor != null)
                cursor.close();
            // The new cursor is stored in the field before the adapter is built, because the
            // adapter has no cursor of its own and reads this field whenever it draws.
            cursor = database.queryBlockList();
            adapter = new BlockListAdapter(getActivity());
            try {
                // getCount on a failed cursor would throw here; this inner catch keeps the adapter
                // from being left unattached below.
                if (cursor.getCount() > 0) {
                    emptyText.setVisibility(View.GONE);
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
            listView.setAdapter(adapter);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // On first display onCreateView and onResume both load, so the query runs twice; the
            // first cursor is closed by the second load.
            loadCallBlocks();
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Only a successful result whose code equals requestCode is read; a cancelled pick or any
        // other request leaves the inputs untouched.
        if (reqCode == requestCode && resultCode == Activity.RESULT_OK) {
            // Any exception here, such as a null intent, is swallowed without feedback.
            try {
                // retrieve name and number from contacts
                Uri uri = data.getData();
                Cursor cursor = getActivity().getContentResolver().query(uri,
                        null, null, null, null);

                if (cursor.getCount() > 0) {
                    // Every row is visited, so with several rows the inputs end up holding the
                    // last one.
                    while (cursor.moveToNext()) {
                        String name = cursor
                                .getString(cursor
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        String number = cursor.getString(cursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                        nameInput.setText(name);
                        numberInput.setText(number);
                    }
                }
                cursor.close();
            } catch (Exception e) {
            }
        }
    }

    class BlockListAdapter extends BaseAdapter {

        /**
         * Used only to get the inflater service; the row data comes from the fragment's cursor
         * field.
         */
        Context context;

        public BlockListAdapter(Context c) {
            context = c;
        }

        /**
         * Row count follows the fragment's current cursor, so after loadCallBlocks swaps it the
         * new adapter reports the new count.
         */
        @Override
        public int getCount() {
            // return total number of block numbers
            return cursor.getCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        /**
         * Ids are not used; every row reports 0, and getItem returns null, so rows are read only
         * through getView.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View view = convertView;
            try {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.callblock_listview, parent,
                        false);
                try {
                    TextView name = (TextView) view
                            .findViewById(R.id.textview2);
                    TextView number = (TextView) view
                            .findViewById(R.id.textview3);

                    // circleLayout and iconText are fragment fields overwritten for every row, so
                    // they hold the last row drawn and only serve this call.
                    circleLayout = (RelativeLayout) view
                            .findViewById(R.id.circlerel);
                    iconText = (TextView) view.findViewById(R.id.idicon);

                    // get respective data from database
                    cursor.moveToPosition(position);

                    // set colors and shape to view
                    try {
                        // for circle color and shape
                        // mutated first, so each row keeps its own color
                        LayerDrawable ld = (LayerDrawable) circleLayout
                                .getBackground().mutate();
                        GradientDrawable gd = (GradientDrawable) ld
                                .findDrawableByLayerId(R.id.shape_id);

                        // pick a color by list position
                        int index = position % colors.length;

                        // With eight colors, row 10 takes index 10 % 8 = 2, the third color, so
                        // colors repeat every eight rows and follow position, not the entry.
                        int value = colors[index];

                        // set color for shape here
                        gd.setColor(value);
                    } catch (Exception e) {
                    }

                    // set respective data to view
                    name.setText(cursor.getString(1));
                    // Name is column 1 and number column 2, in the order queryBlockList selects
                    // them.
                    number.setText(cursor.getString(2));
                    try {
                        String s = cursor.getString(1);
                        // The icon shows the name's first character in upper case, so "delta"
                        // gives "D"; an empty or null name throws here and the row shows "U" and
                        // "Unknown" instead.
                        String Capitalized = s.substring(0, 1).toUpperCase().trim();
                        iconText.setText(Capitalized);
                    } catch (Exception e) {
                        iconText.setText("U");
                        name.setText("Unknown");
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "exception at LIST.",
                            Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "exception at LIST.",
                        Toast.LENGTH_LONG).show();
            }

            Button deleteButton = (Button) view
                    .findViewById(R.id.deletebutton1);

            // position is captured final for the listener, so the dialog deletes the entry at that
            // row index in whatever cursor the field holds when ok is pressed.
            deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                getActivity());

                        builder.setTitle("Delete");
                        builder.setMessage("are you sure");

                        builder.setPositiveButton("ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        // this code executes on button 'ok' click
                                        try {
                                            // get database row id and delete block (number/name) from database.
                                            cursor.moveToPosition(position);
                                            // Column 0 is the rowid, which deleteBlockedNumber
                                            // matches against; the reload then requeries and
                                            // rebuilds the adapter so the row disappears.
                                            database.deleteBlockedNumber(cursor.getString(0));
                                            // after delete operation update the listview
                                            loadCallBlocks();
                                        } catch (Exception e) {
                                            Toast.makeText(getActivity(), "exception at db.",
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });

                        // Cancel has no action; the dialog closes on its own and nothing is
                        // deleted.
                        builder.setNegativeButton("cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                    }
                                });

                        AlertDialog dialog = builder.create();

                        dialog.show();
                    } catch (Exception e) {
                    }
                }
            });

            return view;
        }
    }
}
