// Stand-in for the app-compat library's alert dialog (b.b.c.j) and its builder (j.a_2), over the
// framework's android.app.AlertDialog.
package b.b.c;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertController;

public class j extends AlertDialog {
    public j(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** The button for which (DialogInterface.BUTTON_*), once shown. */
    public Button c(int which) {
        return getButton(which);
    }

    /** Sets the message. */
    public void e(CharSequence message) {
        setMessage(message);
    }

    public static class a_2 {
        public final AlertController.b_2 a = new AlertController.b_2();
        public final Context context;
        public final int themeResId;

        public a_2(Context context) {
            this(context, 0);
        }

        public a_2(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        /** Creates the dialog. */
        public j a() {
            final j dialog = new j(context, themeResId);
            dialog.setTitle(a.d);
            if (a.f != null) {
                dialog.setMessage(a.f);
            }
            if (a.g != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, a.g, a.h);
            }
            if (a.i != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, a.i, a.j);
            }
            View view = a.r;
            if (a.p != null) {
                ListView list = new ListView(context);
                list.setAdapter(a.p);
                list.setOnItemClickListener((parent, row, position, id) -> {
                    if (a.q != null) {
                        a.q.onClick(dialog, position);
                    }
                    dialog.dismiss();
                });
                // The list takes the place of any custom view here, while the app-compat dialog
                // can show a list and a custom view together.
                view = list;
            }
            if (view != null) {
                dialog.setView(view);
            }
            return dialog;
        }

        /** Creates and shows the dialog. */
        public j i() {
            j dialog = a();
            dialog.show();
            return dialog;
        }

        /** Sets the custom view. */
        public a_2 j(View view) {
            a.r = view;
            return this;
        }
    }
}
