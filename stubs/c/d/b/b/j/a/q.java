// Stand-in for the ads SDK's ad loader builder (c.d.b.b.j.a.q): records what it is given, no ad service.
package c.d.b.b.j.a;

import android.os.RemoteException;

public class q {
    public final String adUnitId;
    public ng nativeAdListener;
    public k5 nativeAdOptions;
    public gt2 adListener;

    public q(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void k2(ng listener) throws RemoteException {
        nativeAdListener = listener;
    }

    public void S2(k5 options) throws RemoteException {
        nativeAdOptions = options;
    }

    public void q0(gt2 listener) throws RemoteException {
        adListener = listener;
    }

    /** Builds the loader: a y1 that only records the requests it is given. */
    public y1 c() throws RemoteException {
        return new y1(new z1());
    }
}
