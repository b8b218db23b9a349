package com.a.a.a;

/**
 * The hidden telephony interface that BlockCall reaches through TelephonyManager.getITelephony.
 */
public interface a {

    /**
     * Ends the ringing call.
     */
    boolean a();
}
