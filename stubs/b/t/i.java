// Stand-in for the preference library's PreferenceInflater (b.t.i): builds preferences from XML.
package b.t;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class i {
    public static final String NS = "http://schemas.android.com/apk/res/android";
    public Context context;
    public j manager;

    public i(Context context, j manager) {
        this.context = context;
        this.manager = manager;
    }

    /** Inflates the XML; with a parent, the root's children go into it. Returns the root. */
    public Preference c(XmlPullParser parser, PreferenceGroup parent) {
        try {
            int type;
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            }
            if (type != XmlPullParser.START_TAG) {
                throw new InflateException(parser.getPositionDescription() + ": no start tag found");
            }
            Preference root = parent != null ? parent : create(parser);
            inflateChildren(parser, root);
            return root;
        } catch (XmlPullParserException | IOException e) {
            throw new InflateException(e);
        }
    }

    public void inflateChildren(XmlPullParser parser, Preference parent) throws XmlPullParserException, IOException {
        int depth = parser.getDepth();
        int type;
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
                && type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            if (!(parent instanceof PreferenceGroup)) {
                throw new InflateException(parser.getPositionDescription() + ": only a PreferenceGroup can have children");
            }
            Preference child = create(parser);
            ((PreferenceGroup) parent).children.add(child);
            inflateChildren(parser, child);
        }
    }

    public Preference create(XmlPullParser parser) {
        AttributeSet attrs = Xml.asAttributeSet(parser);
        String name = parser.getName();
        Preference preference;
        // Only four types are known here, matched on the part after the last dot, whereas the real
        // inflater creates any Preference class from its full or package-prefixed name.
        switch (name.substring(name.lastIndexOf('.') + 1)) {
            case "PreferenceScreen":
                preference = new PreferenceScreen(context);
                break;
            case "Preference":
                preference = new Preference(context);
                break;
            case "ListPreference":
                ListPreference list = new ListPreference(context);
                list.entries = array(attrs, "entries");
                list.entryValues = array(attrs, "entryValues");
                preference = list;
                break;
            case "MultiSelectListPreference":
                MultiSelectListPreference multi = new MultiSelectListPreference(context);
                multi.entries = array(attrs, "entries");
                multi.entryValues = array(attrs, "entryValues");
                preference = multi;
                break;
            default:
                throw new InflateException(parser.getPositionDescription() + ": unknown preference " + name);
        }
        CharSequence key = text(attrs, "key");
        CharSequence defaultValue = text(attrs, "defaultValue");
        preference.key = key == null ? null : key.toString();
        preference.title = text(attrs, "title");
        preference.summary = text(attrs, "summary");
        preference.defaultValue = defaultValue == null ? null : defaultValue.toString();
        return preference;
    }

    /** An android: attribute as text, following a @string reference. */
    public CharSequence text(AttributeSet attrs, String name) {
        // Only the android: namespace is read here, while the real library also takes the app:
        // forms of these attributes, such as app:key.
        int res = attrs.getAttributeResourceValue(NS, name, 0);
        return res != 0 ? context.getResources().getText(res) : attrs.getAttributeValue(NS, name);
    }

    /** An android: attribute that references an @array. */
    public CharSequence[] array(AttributeSet attrs, String name) {
        int res = attrs.getAttributeResourceValue(NS, name, 0);
        return res != 0 ? context.getResources().getTextArray(res) : null;
    }
}
