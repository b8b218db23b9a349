/*
 * Opens the number-lookup database by the same file name that AssetDatabase copies from the
 * assets, and reads three of its tables: number details, STD codes and ISD codes. onCreate only
 * runs when no such file exists and then makes the three tables empty; onUpgrade drops and
 * recreates them. Each lookup opens the database, walks its cursor into a list and closes the
 * cursor, returning an empty list when no row matches.
 */
package com.normetro.mobile.caller.number.locator;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NumberDatabase extends SQLiteOpenHelper {

    public NumberDatabase(Context context) {
        // Version 1 here; raising it makes onUpgrade drop the three tables and rebuild them empty.
        super(context, "mobileNumberfinderdatabase", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String numberfinderTableQuery = "CREATE TABLE mobileNumberfinder(mobilenumber INTEGER PRIMARY KEY,operatorname TEXT,statename TEXT,iconval INTEGER, lat TEXT,lang TEXT)";
        String stdTableQuery = "CREATE TABLE stdcodes(city TEXT,stdcode INTEGER )";
        String isdTableQuery = "CREATE TABLE isdcodes(country TEXT,isdcode INTEGER )";

        db.execSQL(numberfinderTableQuery);
        db.execSQL(stdTableQuery);
        db.execSQL(isdTableQuery);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS mobileNumberfinder");
        db.execSQL("DROP TABLE IF EXISTS stdcodes");
        db.execSQL("DROP TABLE IF EXISTS isdcodes");

        // Create tables again
        onCreate(db);
    }

    public List<NumberInfo> getNumberInfo(String mobileNumber) {
        List<NumberInfo> infoList = new ArrayList<NumberInfo>();

        String selectQuery = "SELECT operatorname,"
                + " statename,iconval,lat,lang" + " FROM mobileNumberfinder"
                + " WHERE" + " mobilenumber = ?";

        // The database is opened before the null check, so even a null number opens, or first
        // creates, the file.
        SQLiteDatabase db = this.getWritableDatabase();
        // a null number matches no row
        if (mobileNumber == null) {
            return infoList;
        }
        // The number is bound as a string; SQLite applies the INTEGER column's affinity when
        // comparing, so "12345" matches a stored integer 12345.
        Cursor cursor = db.rawQuery(selectQuery, new String[] { mobileNumber });

        // looping through all rows and add to list
        if (cursor.moveToFirst()) {
            do {
                NumberInfo info = new NumberInfo();
                // operator name
                info.setOperatorName(cursor.getString(0));
                // state name
                info.setStateName(cursor.getString(1));
                // icon val
                info.setIconValue(Integer.parseInt(cursor.getString(2)));
                // lat
                info.setLatitude(cursor.getString(3));
                // lang
                info.setLongitude(cursor.getString(4));
                infoList.add(info);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return infoList;
    }

    public ArrayList<HashMap<String, String>> getIsdCodes() {
        ArrayList<HashMap<String, String>> codeList = new ArrayList<HashMap<String, String>>();

        String isdQuery = "SELECT * FROM isdcodes";

        SQLiteDatabase database = this.getWritableDatabase();
        // SELECT * is read by position, so country must be column 0 and isdcode column 1, as
        // onCreate declares them; the map keys "country" and "isd" are what CountryCodeFragment
        // reads.
        Cursor cursor = database.rawQuery(isdQuery, null);

        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<String, String>();

                // country name
                map.put("country", cursor.getString(0));
                // isd code
                map.put("isd", cursor.getString(1));

                codeList.add(map);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return codeList;
    }

    public ArrayList<HashMap<String, String>> getStdCodes() {
        ArrayList<HashMap<String, String>> codeList = new ArrayList<HashMap<String, String>>();

        String stdQuery = "SELECT * FROM stdcodes";

        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(stdQuery, null);

        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<String, String>();

                // city
                map.put("city", cursor.getString(0));
                // stdcode
                map.put("std", "0" + cursor.getString(1));

                // The std value has a "0" put before the stored code, so a stored 22 becomes
                // "022".
                codeList.add(map);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return codeList;
    }
}
