// Stand-in for the ads SDK's ad-loader-builder factory (c.d.b.b.j.a.gu2): records its inputs, no ad service.
package c.d.b.b.j.a;

import android.content.Context;

public class gu2 {
    public final ku2 clientFactory;
    public final Context context;
    public final String adUnitId;
    public final jd adapterCreator;

    public gu2(ku2 clientFactory, Context context, String adUnitId, jd adapterCreator) {
        this.clientFactory = clientFactory;
        this.context = context;
        this.adUnitId = adUnitId;
        this.adapterCreator = adapterCreator;
    }

    /** Makes the ad loader builder (a q) for the ad unit. */
    public Object d(Context ctx, boolean remote) {
        return new q(adUnitId);
    }
}
