/*
 * Static helpers for form validation, item lookup, preferences, storage permissions, native ads
 * and a barcode-scanning dialog. Coins and the no-ads deadline live in the SharedPreferences
 * returned by b.t.j.a, with coins stored as a string and the deadline as epoch milliseconds.
 * showBarcodeScanner fills the static surfaceView, barcodeDetector and cameraSource fields, starts
 * the camera once its surface exists, and installs a ScanDialogHolder on the detector. That holder
 * posts a ScanBeepTask, which reads cameraSource back, stops it and dismisses the dialog, so the
 * scanner must be set up before a result arrives.
 */
package app.backup;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.model.Item;

import c.d.b.b.a.t;
import c.d.b.b.f.o.l;
import c.d.b.b.j.a.gt2;
import c.d.b.b.j.a.gu2;
import c.d.b.b.j.a.j1;
import c.d.b.b.j.a.jd;
import c.d.b.b.j.a.k1;
import c.d.b.b.j.a.k5;
import c.d.b.b.j.a.ku2;
import c.d.b.b.j.a.mu2;
import c.d.b.b.j.a.n2;
import c.d.b.b.j.a.ng;
import c.d.b.b.j.a.nt2;
import c.d.b.b.j.a.q;
import c.d.b.b.j.a.y1;
import c.d.b.b.j.a.z1;
import c.d.b.b.j.l.k4;
import c.d.b.b.j.l.r2;

import com.lansabex.simplestockmanager.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class BarcodeUtils {

    public static String datePattern = "dd-MMM-yyyy";

    // Returns false while the no-ads period lasts or when two coins buy another 24 hours of it.
    public static boolean spendCoinsForNoAds (Context context)
    {
        SharedPreferences sharedPreferences = b.t.j.a (context);
        // The deadline is stored as epoch milliseconds; a missing key gives 0, the epoch, so a
        // first run counts as expired.
        Long noAds = sharedPreferences.getLong (context.getString (R.string.SavePrefNoAdsValidityKeyName), 0);
        Date noAdsDate = new Date (noAds);
        if (new Date ().after (noAdsDate))
        {
            String key = context.getString (R.string.SavePrefAvailableCoinsKeyName);
            // Coins are kept as a string preference, defaulting to "0"; a stored value that is not
            // an integer makes parseInt throw NumberFormatException.
            int availableCoins = Integer.parseInt (getPreference (context, key, "0"));
            if (availableCoins >= 2)
            {
                // Example: with 3 coins stored, 1 is written back and the deadline moves to now
                // plus 24 hours; with 1 coin nothing changes and the method returns true.
                availableCoins -= 2;
                savePreference (context, key,  String.valueOf (availableCoins));
                Calendar c = Calendar.getInstance ();
                c.add (Calendar.HOUR, 24);
                sharedPreferences.edit ().putLong (context.getString (R.string.SavePrefNoAdsValidityKeyName), c.getTime ().getTime ()).apply ();
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true when a duplicate is found, the reverse sense of validateNotEmpty. The trimmed
     * text is compared, ignoring case, with each name; elements are cast to Item, and a null name
     * throws NullPointerException.
     */
    public static Boolean validateNotDuplicate (EditText editText, ArrayList items, String message)
    {
        String value = editText.getText ().toString ().trim ();
        for (Item item : (ArrayList <Item>) items)
        {
            if (item.name.equalsIgnoreCase (value))
            {
                editText.setError (message);
                editText.requestFocus ();
                return true;
            }
        }
        return false;
    }

    /**
     * Linear search returning the first item whose id equals the given one, or null when none
     * match; a null item id throws on unboxing.
     */
    public static Item findItemById (ArrayList <Item> items, int id)
    {
        for (Item item : items)
            if (item.id == id)
                return item;
        return null;
    }

    public static SurfaceView surfaceView;
    public static c.d.b.b.p.d.b_2 barcodeDetector;
    public static c.d.b.b.p.a_2 cameraSource;

    // Detector processor that writes the scanned barcode into the edit text and closes the dialog.
    static class ScanDialogHolder implements c.d.b.b.p.b_2.a_2 <c.d.b.b.p.d.a_2> {
        /**
         * Target of the decoded text; ScanBeepTask also posts its delayed tone release on this
         * view.
         */
        final EditText editText;
        /**
         * Dismissed by ScanBeepTask after a successful scan.
         */
        final b.b.c.j dialog;

        ScanDialogHolder (EditText editText, b.b.c.j dialog) {
            this.editText = editText;
            this.dialog = dialog;
        }

        /**
         * Empty results are ignored so scanning continues; a non-empty one goes to a ScanBeepTask
         * through View.post, which runs it on the view's UI thread.
         */
        @Override
        public void b (c.d.b.b.p.b_2.b_2 <c.d.b.b.p.d.a_2> detectionResults) {
            SparseArray rawValues = detectionResults.c_4 ();
            if (rawValues.size () > 0) {
                editText.post (new ScanBeepTask (this, rawValues));
            }
        }
    }

    public static void showBarcodeScanner (Activity activity, EditText editText) {
        View dialogView = LayoutInflater.from (activity).inflate (R.layout.layout_barcode, null);
        c.d.b.c.n.b_2 builder = new c.d.b.c.n.b_2 (activity, R.style.AlertDialogCustomTheme);
        builder.j (dialogView);
        builder.a.d = Html.fromHtml ("<h2>Scan a Barcode</h2>", null, null);
        b.b.c.j dialog = builder.a ();
        dialog.show ();
        surfaceView = (SurfaceView) dialogView.findViewById (R.id.surface_view);
        r2 detectorOptions = new r2 ();
        detectorOptions.b = 0;
        k4 nativeDetector = new k4 (activity, detectorOptions);
        barcodeDetector = new c.d.b.b.p.d.b_2 (nativeDetector, null);
        c.d.b.b.p.a_2 source = new c.d.b.b.p.a_2 (null);
        source.a = activity;
        source.f = 1920;
        source.g = 1080;
        source.h = true;
        // Bound to the detector here; ScanBeepTask later reads this object's b field to release
        // the detector and clear it.
        source.k = source.new a_3 (barcodeDetector);
        cameraSource = source;
        surfaceView.getHolder ().addCallback (new SurfaceHolder.Callback () {
            @Override
            public void surfaceCreated (SurfaceHolder surfaceHolder) {
                try {
                    // The camera starts only once the surface exists and CAMERA is granted;
                    // otherwise permission is requested with code 201 and the dialog closes, so
                    // the scanner must be opened again.
                    if (ContextCompat.checkSelfPermission (activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                        cameraSource.a (surfaceView.getHolder ());
                    else {
                        ActivityCompat.requestPermissions (activity, new String[] {Manifest.permission.CAMERA}, 201);
                        dialog.dismiss ();
                    }
                } catch (IOException e) {
                    // A start failure is only printed, leaving the dialog open without a preview.
                    e.printStackTrace ();
                }
            }
            @Override
            public void surfaceChanged (SurfaceHolder surfaceHolder, int i, int i2, int i3) { }
            @Override
            public void surfaceDestroyed (SurfaceHolder surfaceHolder) {
                // Called whenever the surface is destroyed, such as when the dialog closes; it
                // acts on the static cameraSource, not on the local source.
                cameraSource.b ();
            }
        });
        // Install the scan processor on the detector
        ScanDialogHolder holder = new ScanDialogHolder (editText, dialog);
        c.d.b.b.p.b_2 detector = barcodeDetector;
        // The assignment is made while holding detector.a, so it is ordered with any other code
        // that locks that object.
        synchronized (detector.a) {
            detector.b = holder;
        }
    }

    public static String getPreference (Context context, String key, String defaultValue)
    {
        // Reads the same SharedPreferences that spendCoinsForNoAds uses; defaultValue is returned
        // when the key is absent.
        return b.t.j.a (context).getString (key, defaultValue);
    }

    public static void savePreference (Context context, String key, String value)
    {
        SharedPreferences.Editor editor = b.t.j.a (context).edit ();
        editor.putString (key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getPreference already sees the value.
        editor.apply ();
    }

    public static Boolean validateNotEmpty (Context context, EditText editText, String errorMessage)
    {
        String value = editText.getText ().toString ().trim ();
        // Whitespace-only input counts as empty because the text is trimmed first.
        if (value.length () == 0)
        {
            editText.setError (errorMessage);
            editText.requestFocus ();
            InputMethodManager methodManager = (InputMethodManager) context.getSystemService (Context.INPUT_METHOD_SERVICE);
            methodManager.showSoftInput (editText, InputMethodManager.SHOW_IMPLICIT);
            return false;
        }
        return true;
    }

    public static boolean ensureStoragePermissions (Activity activity)
    {
        int writePermission = ContextCompat.checkSelfPermission (activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission (activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both permissions must be granted; if either is missing, both are requested with code 101
        // and false is returned, so the caller must retry after the permission result.
        if (writePermission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions (activity, storagePermissions, 101);
            return false;
        }
        return true;
    }

    public static String [] storagePermissions = new String [] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Builds a native ad loader, attaching a native ad listener, native ad options and an ad
     * listener, then issues one load request; each RemoteException is logged and the method
     * carries on.
     */
    public static void loadNativeAd (Context context, FrameLayout adFrameLayout)
    {
        t.a_2 videoOptionsBuilder = new t.a_2 ();
        videoOptionsBuilder.a = true;
        t adOptions = new t (videoOptionsBuilder);
        String adUnitId = context.getString (R.string.native_ad_unit_id);
        l.i (context, "context cannot be null");
        ku2 clientFactory = mu2.a.c;
        jd adapterCreator = new jd ();
        q adLoaderBuilder = (q) new gu2 (clientFactory, context, adUnitId, adapterCreator).d (context, false);
        c.d.b.b.a.b0.b_2.c_2 nativeAdListener = nativeAd -> {
        };
        try {
            adLoaderBuilder.k2 (new ng (nativeAdListener));
        } catch (RemoteException e) {
            c.d.b.b.c.a_2.j4 ("Failed to add google native ad listener", e);
        }
        try {
            adLoaderBuilder.S2 (new k5 (4, false, -1, false, 1, new n2 (adOptions), false, 0));
        } catch (RemoteException e) {
            c.d.b.b.c.a_2.j4 ("Failed to specify native ad options", e);
        }
        c.d.b.b.a.c_2 adListener = new c.d.b.b.a.c_2 () {
            @Override
            public void c (c.d.b.b.a.l loadAdError) {
            }
        };
        try {
            adLoaderBuilder.q0 (new gt2 (adListener));
        } catch (RemoteException e) {
            c.d.b.b.c.a_2.j4 ("Failed to set AdListener.", e);
        }
        c.d.b.b.a.e_2 adLoader;
        try {
            // If building fails, a fallback loader is made from a fresh y1, so adLoader is set on
            // both paths and the load call below still runs.
            adLoader = new c.d.b.b.a.e_2 (context, adLoaderBuilder.c (), nt2.a);
        } catch (RemoteException e) {
            c.d.b.b.c.a_2.X3 ("Failed to build AdLoader.", e);
            adLoader = new c.d.b.b.a.e_2 (context, new y1 (new z1 ()), nt2.a);
        }
        j1 requestBuilder = new j1 ();
        requestBuilder.d.add ("B3EEABB8EE11C2BE770B684D95219ECB");
        k1 adRequest = new k1 (requestBuilder);
        try {
            // A failed load is only logged; nothing is reported to the caller.
            adLoader.c_4.Y (adLoader.a.a (adLoader.b, adRequest));
        } catch (RemoteException e) {
            c.d.b.b.c.a_2.X3 ("Failed to load ad.", e);
        }
    }

}
