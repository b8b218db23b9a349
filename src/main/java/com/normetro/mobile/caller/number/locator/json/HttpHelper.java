/*
 * Fetches a URL with a blocking GET on the calling thread and returns the whole body,
 * disconnecting the connection in every case.
 */
package com.normetro.mobile.caller.number.locator.json;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper {

    /**
     * Returns the body of a GET as UTF-8 text, or an empty string when the request fails.
     */
    public static String readUrl(String address) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) > 0) {
                body.write(buffer, 0, read);
            }
            input.close();
            // Decoding once at the end keeps intact any multi-byte UTF-8 characters that straddle
            // two reads.
            return body.toString("UTF-8");
        } catch (IOException e) {
            // Any IOException, including a malformed URL or an error status, becomes an empty
            // string, so callers cannot tell a failure from an empty body.
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
