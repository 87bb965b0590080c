// Stand-in for the Facebook Audience Network SDK, which cannot be had here: it serves no ad.
// A load loads nothing, so the listener is never called.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    public void setAdListener(AdListener listener) {
    }
}
