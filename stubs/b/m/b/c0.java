// Stand-in for the app-compat library's fragment manager (b.m.b.c0), over android.app.FragmentManager.
package b.m.b;

import android.app.FragmentManager;

public class c0 {
    public final FragmentManager manager;

    public c0(FragmentManager manager) {
        this.manager = manager;
    }
}
