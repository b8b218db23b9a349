/*
 * Copies the prebuilt SQLite file bundled in the app's assets over the app's database file of the
 * same name. copyDatabaseFromAssets first calls openDatabase so the helper creates the file and
 * its folder, then streams the asset over it and closes the streams and the connection. Any
 * failure during the copy is rethrown as an Error carrying the original message.
 */
package com.normetro.mobile.caller.number.locator;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressWarnings("unused")
public class AssetDatabase {

	/**
	 * Used both as the asset file name and as the database file name, so the copy lands where an
	 * SQLiteOpenHelper opened with this name looks for it.
	 */
	static String databaseName = "mobileNumberfinderdatabase";
	Context context;
	private AssetDatabaseHelper helper;
	private SQLiteDatabase database;

	AssetDatabase(Context c) {
		context = c;
		helper = new AssetDatabaseHelper(context);
	}

	public void copyDatabaseFromAssets() {

		// opening first creates the databases folder for the copy
		openDatabase();

		InputStream mInput = null;
		OutputStream mOutput = null;
		try {
			mInput = context.getAssets().open(databaseName);
			mOutput = new FileOutputStream(context.getDatabasePath(databaseName));
			byte[] mBuffer = new byte[1024];
			int mLength;
			// read returns -1 at end of stream, which stops the loop; each pass writes only the
			// mLength bytes actually read, so a short final chunk is not padded from the 1024-byte
			// buffer.
			while ((mLength = mInput.read(mBuffer)) > 0) {
				mOutput.write(mBuffer, 0, mLength);
			}
			mOutput.flush();
		} catch (FileNotFoundException e) {
			throw new Error("file not found --  " + e.getMessage());
		} catch (IOException e) {
			throw new Error("io exception " + e.getMessage());

		} catch (Exception e) {
			throw new Error(" exception " + e.getMessage());
		} finally {
			// Closes the streams and the connection opened above, whether or not the copy worked.
			try {
				if (mOutput != null) mOutput.close();
				if (mInput != null) mInput.close();
			} catch (IOException e) {
			}
			if (database.isOpen()) {
				database.close();
			}
		}
	}

	public AssetDatabase openDatabase() {
		database = helper.getWritableDatabase();
		return this;
	}

	private static class AssetDatabaseHelper extends SQLiteOpenHelper {

		Context context = null;

		public AssetDatabaseHelper(Context context) {
			super(context, databaseName, null, 1);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w("DBHelper", "Upgrading database from version " + oldVersion
					+ " to " + newVersion + ", which will destroy all old data");
			onCreate(db);
		}
	}
}
