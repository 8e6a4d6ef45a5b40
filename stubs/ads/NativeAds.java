/*
 * Stand-in for the ad network behind Global.showNativeAd. The network is a service that is not
 * rebuilt here: this stand-in serves no ad.
 */
package ads;

import android.content.Context;
import android.view.View;

public final class NativeAds {
    private NativeAds() {
    }

    /** Returns the view of a loaded native ad, or null when none is served. */
    public static View load(Context context) {
        return null;
    }
}
