// Stand-in for androidx's NavHostFragment: finds the NavController of the screen holding a fragment.
package androidx.navigation.fragment;

import androidx.navigation.NavController;

import b.m.b.m;

public class NavHostFragment {
    /** The controller that shows this fragment. */
    public static NavController H0(m fragment) {
        // Looks up by activity only, not through parent fragments as the library does.
        return NavController.of(fragment.h());
    }
}
