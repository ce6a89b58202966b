// Stand-in for the app-compat library's AlertController: only its parameters class (b_2) is used.
package androidx.appcompat.app;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;

public class AlertController {
    /** What a dialog builder collects before it creates the dialog. */
    public static class b_2 {
        /** Title. */
        public CharSequence d;
        /** Message. */
        public CharSequence f;
        /** Positive button text and listener. */
        public CharSequence g;
        public DialogInterface.OnClickListener h;
        /** Negative button text and listener. */
        public CharSequence i;
        public DialogInterface.OnClickListener j;
        /** List items and the listener of a click on one. */
        public ListAdapter p;
        public DialogInterface.OnClickListener q;
        /** Custom view. */
        public View r;
    }
}
