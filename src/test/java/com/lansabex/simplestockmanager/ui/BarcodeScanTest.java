/*
 * Exercises scanning on the items screen: scan opens the dialog and fires the surface callbacks,
 * the first test feeds preview frames to the shadow camera and then saves an item with the read
 * barcode, and the second denies the camera. Each test starts a fresh main activity after clearing
 * the database instance.
 */
package com.lansabex.simplestockmanager.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import app.backup.BarcodeUtils;
import app.backup.StockDatabase;
import app.model.GroupedItem;
import app.model.SimpleItem;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.lansabex.simplestockmanager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.Arrays;

/** Scan on the items screen: the camera dialog, a barcode read from a preview frame, and the item saved with it. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScanTest {
    ActivityMain main;

    @Before
    public void start() {
        // Cleared before the activity is built, so no database object kept from an earlier test is
        // reused here.
        StockDatabase.instance = null;
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    /** Opens the items screen, clicks Scan and creates the preview surface as the framework would. */
    AlertDialog scan() {
        Screens.open(main, R.id.nav_master_item);
        main.findViewById(R.id.btnScan).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Scan a Barcode", shadowOf(dialog).getTitle().toString().trim());
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) dialog.findViewById(R.id.surface_view)).getFakeSurfaceHolder();
        // Each registered callback gets surfaceCreated in turn; both tests check the camera and
        // the permission request only after this point.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return dialog;
    }

    @Test
    public void scannedBarcodeFillsFieldAndIsSavedWithItem() throws Exception {
        // Granted before scanning so the surface callbacks open the camera instead of requesting
        // permission.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        StockDatabase db = StockDatabase.getInstance(main);
        SimpleItem category = (SimpleItem) db.saveEntity(new SimpleItem("Food"), 1);
        db.saveEntity(new GroupedItem("Fruit", category), 1);

        AlertDialog dialog = scan();
        Camera camera = BarcodeUtils.cameraSource.camera;
        assertTrue(shadowOf(camera).isPreviewing());
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width, height = size.height;
        // One NV21-sized preview buffer: a full-resolution luminance plane plus half as many
        // chroma bytes; a 640x480 preview would give 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // All 255 makes a plain white frame with nothing for the detector to find.
        Arrays.fill(frame, (byte) 255);
        EditText barcode = main.findViewById(R.id.etBarcode);

        // A frame with no barcode changes nothing.
        shadowOf(camera).invokePreviewCallback(frame.clone());
        // Runs whatever the frame left queued on the main looper before the screen is checked.
        Screens.idle();
        assertEquals("", barcode.getText().toString());
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(camera).isPreviewing());
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());

        // An EAN-13 drawn into the luminance (Y plane).
        BitMatrix code = new MultiFormatWriter().encode("5901234123457", BarcodeFormat.EAN_13, width, height);
        // Only the first width*height bytes are rewritten, black modules as 0 and white as 255;
        // the chroma bytes stay 255.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                frame[y * width + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        Screens.idle();
        assertEquals("5901234123457", barcode.getText().toString());
        // A successful read plays exactly one tone, releases the camera, clears the detector's
        // field and closes the dialog.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertTrue(shadowOf(camera).isReleased());
        assertNull(BarcodeUtils.barcodeDetector.b);
        assertFalse(dialog.isShowing());

        // The scanned value stays in the barcode field while the rest of the item is filled in and
        // added.
        Screens.pick(main.findViewById(R.id.spCategory), "Food");
        Screens.pick(main.findViewById(R.id.spSubCategory), "Fruit");
        ((EditText) main.findViewById(R.id.etItem)).setText("Apple");
        ((EditText) main.findViewById(R.id.etSetSellingPrice)).setText("1.5");
        main.findViewById(R.id.btnAdd).performClick();
        // One row for Apple, so a single value followed by the row terminator.
        assertEquals("5901234123457;", Screens.query(db, "SELECT BarcodeNo FROM MstItem WHERE Name = 'Apple'"));
    }

    @Test
    public void missingPermissionIsRequestedAndDialogCloses() {
        // Denied, so the surface callbacks end in a permission request with code 201 for the
        // camera alone, the dialog is dismissed and no camera is opened.
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        AlertDialog dialog = scan();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(201, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);
        assertFalse(dialog.isShowing());
        assertNull(BarcodeUtils.cameraSource.camera);
    }
}
