// Stand-in for the app-compat library's fragment pager adapter (b.m.b.h0): the pages a ViewPager shows.
package b.m.b;

public abstract class h0 {
    public final c0 fragmentManager;

    public h0(c0 fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract int getCount();

    /** A new fragment for the page at this position. */
    public abstract m getItem(int position);
}
