// Stand-in for the app-compat library's activity (b.b.c.m): a framework Activity whose back key
// first returns through its fragment back stack.
package b.b.c;

import android.app.Activity;

import b.m.b.c0;

public class m extends Activity {
    /** The fragment manager. */
    public c0 n() {
        return new c0(getFragmentManager());
    }

    @Override
    public void onBackPressed() {
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }
}
