// Stand-in for the ads SDK's ad loader (c.d.b.b.j.a.y1): records the requests it is given, loads nothing.
package c.d.b.b.j.a;

import android.os.RemoteException;

public class y1 {
    public final z1 a;
    /** The last request given to Y. */
    public k1 request;

    public y1(z1 inner) {
        a = inner;
    }

    /** Loads an ad: here only records the request. */
    public void Y(k1 adRequest) throws RemoteException {
        request = adRequest;
    }
}
