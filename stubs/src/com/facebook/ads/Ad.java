// Stand-in for the Facebook Audience Network SDK (an ad service, not served here): an ad request.
package com.facebook.ads;

/**
 * Empty here; the SDK's Ad interface declares loadAd and destroy.
 */
public interface Ad {
}
