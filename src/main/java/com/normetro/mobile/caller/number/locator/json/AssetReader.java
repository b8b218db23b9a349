/*
 * Reads a whole asset into a UTF-8 string, sizing the buffer from available() and reading once; it
 * returns null after printing the stack trace when opening or reading throws IOException.
 */
package com.normetro.mobile.caller.number.locator.json;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetReader {
	public static String readAsset(Context context, String assetName) {
		String assetText = null;
		try {
			InputStream is = context.getAssets().open(assetName);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			assetText = new String(buffer, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return assetText;
	}
}
