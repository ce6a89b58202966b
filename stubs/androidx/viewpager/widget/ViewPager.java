// Stand-in for androidx's ViewPager: shows one page fragment of its adapter at a time, and tells its
// page listeners (field W) when the page changes, and of the current page on its first layout.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import b.m.b.h0;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    /** The page change listeners. */
    public List<OnPageChangeListener> W;
    public h0 adapter;
    public int currentItem = -1;
    boolean firstLayout = true;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(h0 adapter) {
        this.adapter = adapter;
    }

    public void setCurrentItem(int item) {
        v(item, false);
    }

    /** Moves to page item. */
    public void v(int item, boolean smoothScroll) {
        // With an empty adapter this still asks for page 0; the library does nothing then.
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != currentItem;
        currentItem = item;
        adapter.fragmentManager.manager.beginTransaction().replace(getId(), adapter.getItem(item)).commitNow();
        if (W != null) {
            for (OnPageChangeListener listener : new ArrayList<>(W)) {
                listener.onPageScrolled(item, 0f, 0);
                if (changed) {
                    listener.c(item);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (firstLayout && W != null) {
            for (OnPageChangeListener listener : new ArrayList<>(W)) {
                listener.onPageScrolled(currentItem, 0f, 0);
            }
        }
        firstLayout = false;
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /** The page at position is now selected. */
        void c(int position);

        /** The scroll state changed. */
        void b(int state);
    }
}
