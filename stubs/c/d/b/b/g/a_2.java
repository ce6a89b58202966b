// Stand-in for play-services' object wrapper interface (c.d.b.b.g.a_2): wraps a binder, no remote calls.
package c.d.b.b.g;

import android.os.IBinder;

public interface a_2 {
    class a_3 implements a_2 {
        public final IBinder a;

        public a_3(IBinder binder) {
            a = binder;
        }

        /** The wrapper for a binder: null for null, itself if the binder already is one. */
        public static a_2 H0(IBinder binder) {
            if (binder == null) {
                return null;
            }
            if (binder instanceof a_2) {
                return (a_2) binder;
            }
            return new a_3(binder);
        }
    }
}
