// Stand-in for androidx's NavController: reads a navigation graph (res/xml), shows its start
// destination in the container, and goes to a destination or through an action with the graph's
// argument defaults under the given arguments; each move goes on the back stack, so back returns.
package androidx.navigation;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class NavController {
    static final Map<Activity, NavController> controllers = new WeakHashMap<>();

    public final Activity activity;
    public final int containerId;
    public final Map<Integer, String> fragmentClasses = new HashMap<>();
    public final Map<Integer, Bundle> defaultArguments = new HashMap<>();
    public final Map<Integer, Integer> actions = new HashMap<>();
    public int startDestination;

    public NavController(Activity activity, int containerId, int graphResId) {
        this.activity = activity;
        this.containerId = containerId;
        readGraph(graphResId);
        controllers.put(activity, this);
        FragmentManager manager = activity.getFragmentManager();
        if (manager.findFragmentById(containerId) == null) {
            manager.beginTransaction().replace(containerId, create(startDestination, null)).commitNow();
        }
    }

    /** The controller of the activity that shows the screens. */
    public static NavController of(Activity activity) {
        return controllers.get(activity);
    }

    /** Goes to a destination, or through an action, with the given arguments over the defaults. */
    public void f(int id, Bundle args, Object navOptions) {
        int destination = actions.containsKey(id) ? actions.get(id) : id;
        FragmentManager manager = activity.getFragmentManager();
        // The navOptions argument is ignored here, unlike NavController.navigate, which applies
        // its options such as popping up to a destination, launching single-top and animations.
        manager.beginTransaction().replace(containerId, create(destination, args)).addToBackStack(null).commit();
        manager.executePendingTransactions();
    }

    public Fragment create(int destination, Bundle args) {
        String className = fragmentClasses.get(destination);
        if (className == null) {
            throw new IllegalArgumentException("Navigation destination " + destination + " is unknown");
        }
        Bundle arguments = new Bundle(defaultArguments.get(destination));
        if (args != null) {
            arguments.putAll(args);
        }
        try {
            Fragment fragment = (Fragment) Class.forName(className).getDeclaredConstructor().newInstance();
            fragment.setArguments(arguments);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + className, e);
        }
    }

    public final void readGraph(int graphResId) {
        XmlResourceParser parser = activity.getResources().getXml(graphResId);
        try {
            int destination = 0;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlResourceParser.START_TAG) {
                    continue;
                }
                switch (parser.getName()) {
                    case "navigation":
                        startDestination = parser.getAttributeResourceValue(null, "startDestination", 0);
                        break;
                    case "fragment":
                        destination = parser.getAttributeResourceValue(null, "id", 0);
                        fragmentClasses.put(destination, parser.getAttributeValue(null, "name"));
                        defaultArguments.put(destination, new Bundle());
                        break;
                    case "action":
                        actions.put(parser.getAttributeResourceValue(null, "id", 0),
                                parser.getAttributeResourceValue(null, "destination", 0));
                        break;
                    case "argument":
                        // Every argument default is parsed as an int here, whereas the real graph
                        // reads the argType attribute and also takes strings, booleans, floats and
                        // other types.
                        defaultArguments.get(destination).putInt(parser.getAttributeValue(null, "name"),
                                Integer.parseInt(parser.getAttributeValue(null, "defaultValue")));
                        break;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the navigation graph", e);
        } finally {
            parser.close();
        }
    }
}
