// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A plain view that layouts can hold; every load answers no fill. */
public class AdView extends View {

    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        // Always fails at once with no fill; the SDK's view loads over the network and reports
        // later.
        if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }

    public void destroy() {
        listener = null;
    }
}
