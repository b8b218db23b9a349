// Stand-in for the Facebook Audience Network SDK (an ad service, not served here): banner sizes.
package com.facebook.ads;

/**
 * Only one size here; the SDK also has taller banners.
 */
public enum AdSize {
    BANNER_HEIGHT_50
}
