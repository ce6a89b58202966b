// Stand-in for the ads SDK's banner view (AdView): an empty FrameLayout that records its settings, no ad shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;
import c.d.b.b.a.f_2;
import c.d.b.b.a.g_2;

public class AdView extends FrameLayout {
    public String adUnitId;
    public g_2 adSize;
    /** The last ad request given to b; nothing is loaded. */
    public f_2 request;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void setAdSize(g_2 size) {
        adSize = size;
    }

    /** Loads an ad: here only records the request. */
    public void b(f_2 adRequest) {
        request = adRequest;
    }
}
