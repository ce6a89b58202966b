// Stand-in for androidx RecyclerView: a plain FrameLayout; A() describes the view.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RecyclerView extends FrameLayout {
    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A description of the view for messages, e.g. " androidx...RecyclerView{...}, context:...". */
    public String A() {
        return " " + super.toString() + ", context:" + getContext();
    }
}
