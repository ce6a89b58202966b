// Stand-in for the app-compat library's fragment (b.m.b.m), over the framework's android.app.Fragment.
package b.m.b;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

public class m extends android.app.Fragment {
    /** The arguments. */
    public Bundle i;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        i = args;
    }

    /** Creates the fragment's view. */
    public View T(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return T(inflater, container, savedInstanceState);
    }

    /** Fills the options menu. */
    public void S(Menu menu, MenuInflater inflater) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        S(menu, inflater);
    }

    public final String D(int resId) {
        return getString(resId);
    }

    public final Context l() {
        return getContext();
    }

    public final Activity h() {
        return getActivity();
    }

    public final Resources z() {
        return getResources();
    }

    /** Whether the fragment adds to the options menu. */
    public void z0(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }
}
