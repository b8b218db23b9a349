/*
 * Wraps the "callblocking" SQLite database, which holds a table of blocked names and numbers and a
 * table of logged calls. open must run before any insert, query or delete, because those use the
 * database field it sets; close closes the helper and with it that connection. The helper creates
 * both tables the first time the file is opened.
 */
package com.normetro.mobile.caller.number.locator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CallDatabase {
	CallDatabaseHelper helper;
	Context context;
	SQLiteDatabase database;
	String createBlockTableSql = "create table callblocktable(rowid integer primary key autoincrement,personname text not null,mobilenumber text not null)";
	String createLogTableSql = "create table calllogtable(contactname text not null,contactnumber text not null,time text not null)";

	public CallDatabase(Context c) {
		context = c;
		helper = new CallDatabaseHelper(context);
	}

	CallDatabase open() {
		database = helper.getWritableDatabase();
		return this;
	}

	/**
	 * Returns the new rowid from SQLiteDatabase.insert, or -1 if the insert fails, for example
	 * when name or number is null and breaks a not-null column.
	 */
	long insertBlockedNumber(String name, String number) {

		ContentValues contentValues = new ContentValues();

		contentValues.put("personname", name);
		contentValues.put("mobilenumber", number);

		return database.insert("callblocktable", null, contentValues);
	}

	long insertCallLog(String name, String number, String time) {

		ContentValues contentValues = new ContentValues();

		contentValues.put("contactname", name);
		contentValues.put("contactnumber", number);
		contentValues.put("time", time);

		return database.insert("calllogtable", null, contentValues);
	}

	void close() {
		helper.close();
	}

	Cursor queryBlockList() {

		// The column order is fixed here: callers read index 0 as rowid, 1 as name and 2 as
		// number.
		String[] columns = new String[] { "rowid", "personname", "mobilenumber" };

		return database.query("callblocktable", columns, null, null, null,
				null, null);
	}

	/**
	 * Rows come back in no set order, as no ORDER BY is given.
	 */
	Cursor queryCallLog() {

		String[] columns = new String[] { "contactname", "contactnumber", "time" };

		return database.query("calllogtable", columns, null, null, null,
				null, null);
	}
	
	/**
	 * rowId is taken from queryBlockList. The row whose rowid equals it is removed.
	 */
	void deleteBlockedNumber(String rowId) {

		database.delete("callblocktable", rowId + "=rowid", null);
	}

	class CallDatabaseHelper extends SQLiteOpenHelper {

		public CallDatabaseHelper(Context context) {
			super(context, "callblocking", null, 1);
		}

		public void onCreate(SQLiteDatabase db) {
			db.execSQL(createBlockTableSql);
			System.out.println("databasetable created....");
			db.execSQL(createLogTableSql);
			System.out.println("databasetable created....");
		}

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}

}
