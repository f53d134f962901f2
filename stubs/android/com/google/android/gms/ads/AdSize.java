// Stand-in for Google Mobile Ads (not served by any registry): the banner size the app names.
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Holds no width or height, unlike the library's SMART_BANNER constant.
     */
    public static final AdSize SMART_BANNER = new AdSize();
}
