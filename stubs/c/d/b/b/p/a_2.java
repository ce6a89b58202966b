// Stand-in for the vision library's camera source (c.d.b.b.p.a_2): a camera is a device; this opens android.hardware.Camera and feeds its preview frames on.
package c.d.b.b.p;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

public class a_2 {
    public Context a;
    /** Lock over starting and stopping the camera. */
    public final Object b = new Object();
    /** Requested preview width and height. */
    public int f;
    public int g;
    /** Autofocus wanted. */
    public boolean h;
    /** The frame processor. */
    public a_3 k;
    /** The open camera, null when stopped. */
    public Camera camera;

    public a_2(Context context) {
        a = context;
    }

    /** Passes each frame to the detector. */
    public class a_3 {
        public c.d.b.b.p.b_2<?> b;

        public a_3(c.d.b.b.p.b_2<?> detector) {
            b = detector;
        }

        public void a(byte[] data, int width, int height) {
            synchronized (a_2.this.b) {
                if (b != null) {
                    b.c(data, width, height);
                }
            }
        }
    }

    /** Opens the camera on the preview surface and starts feeding frames to k. */
    public a_2 a(SurfaceHolder holder) throws IOException {
        synchronized (b) {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            int width = f;
            int height = g;
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            if (sizes != null && !sizes.isEmpty()) {
                // The supported size closest to the requested one.
                Camera.Size best = sizes.get(0);
                for (Camera.Size size : sizes) {
                    if (Math.abs(size.width - f) + Math.abs(size.height - g)
                            < Math.abs(best.width - f) + Math.abs(best.height - g)) {
                        best = size;
                    }
                }
                width = best.width;
                height = best.height;
            }
            parameters.setPreviewSize(width, height);
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (h && focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
            final int frameWidth = width;
            final int frameHeight = height;
            camera.setPreviewDisplay(holder);
            // Frames are decoded inside this callback, on the thread whose looper opened the
            // camera. The vision library's CameraSource hands frames to its own processing thread
            // instead.
            camera.setPreviewCallback((data, cam) -> {
                if (k != null) {
                    k.a(data, frameWidth, frameHeight);
                }
            });
            camera.startPreview();
        }
        return this;
    }

    /** Stops the camera; safe when not started. */
    public void b() {
        synchronized (b) {
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            }
        }
    }
}
