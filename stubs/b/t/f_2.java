// Stand-in for the preference library's fragment (b.t.f_2), over android.app.Fragment: shows the screen's preferences in a ListView.
package b.t;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.Preference;

public abstract class f_2 extends b.m.b.m {
    public static final String ARG_PREFERENCE_ROOT = "androidx.preference.PreferenceFragmentCompat.PREFERENCE_ROOT";
    public j Y;
    /** Preferences set. */
    public boolean a0;
    /** View ready. */
    public boolean b0;
    /** Message 1 binds the preferences into the list. */
    public Handler d0 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                bind();
            }
        }
    };
    public ListView list;

    /** Inflates and sets the preferences. */
    public abstract void H0(Bundle savedInstanceState, String rootKey);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Y = new j(getContext());
        Bundle args = getArguments();
        H0(savedInstanceState, args == null ? null : args.getString(ARG_PREFERENCE_ROOT));
    }

    /** Finds a preference of the shown screen. */
    public Preference b(CharSequence key) {
        return Y.g == null ? null : Y.g.W(key);
    }

    @Override
    public View T(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(getContext());
        list.setOnItemClickListener((parent, view, position, id) ->
                ((Preference) parent.getItemAtPosition(position)).performClick());
        b0 = true;
        if (a0) {
            bind();
        }
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        d0.removeMessages(1);
        b0 = false;
        list = null;
    }

    /** Shows the screen's preferences as rows of title and summary. */
    public void bind() {
        if (list == null || Y.g == null) {
            return;
        }
        // Only the root's direct children become rows here, whereas the real fragment also lists
        // the preferences inside categories, in a RecyclerView.
        ArrayAdapter<Preference> adapter = new ArrayAdapter<Preference>(getContext(), 0, Y.g.children) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                if (row == null) {
                    row = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
                }
                Preference preference = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(preference.title);
                TextView summary = row.findViewById(android.R.id.text2);
                summary.setText(preference.summary);
                summary.setVisibility(TextUtils.isEmpty(preference.summary) ? View.GONE : View.VISIBLE);
                return row;
            }
        };
        Y.changed = adapter::notifyDataSetChanged;
        list.setAdapter(adapter);
    }
}
