/*
 * Runs on the edit text's UI thread after a scan: puts the first barcode's value in the field,
 * plays a short beep, then stops the camera, detaches the detector and closes the dialog. It reads
 * BarcodeUtils.cameraSource, so showBarcodeScanner must have run first.
 */
package app.backup;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.SparseArray;

public class ScanBeepTask implements Runnable
    {
        public final BarcodeUtils.ScanDialogHolder holder;
        public final SparseArray items;

        public ScanBeepTask (final BarcodeUtils.ScanDialogHolder holder, final SparseArray items)
        {
            this.holder = holder;
            this.items = items;
        }

        @Override
        public void run () {
            final ToneGenerator toneGen = new ToneGenerator (AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            String valueToSet = "";
            // items is non-empty because ScanDialogHolder posts only when its size is above zero;
            // the value comes from g.c_4 when g is set, else from d.
            if (((c.d.b.b.p.d.a_2) items.valueAt (0)).g != null) {
                holder.editText.removeCallbacks (null);
                valueToSet = ((c.d.b.b.p.d.a_2) items.valueAt (0)).g.c_4;
            } else
                valueToSet = ((c.d.b.b.p.d.a_2) items.valueAt (0)).d;
            holder.editText.setText (valueToSet);
            toneGen.startTone (ToneGenerator.TONE_CDMA_PIP, 150);
            // The tone generator is released once the beep has played.
            holder.editText.postDelayed (new Runnable () {
                @Override
                public void run () {
                    toneGen.release ();
                }
            }, 150);
            // Stop the camera and release the detector
            c.d.b.b.p.a_2 cameraSource = BarcodeUtils.cameraSource;
            // After stopping, the frame processor's detector is released and its reference cleared
            // under the same lock, so a later run skips d().
            synchronized (cameraSource.b) {
                cameraSource.b ();
                c.d.b.b.p.a_2.a_3 frameProcessor = cameraSource.k;
                c.d.b.b.p.b_2 detector = frameProcessor.b;
                if (detector != null) {
                    detector.d ();
                    frameProcessor.b = null;
                }
            }
            holder.dialog.dismiss ();
        }
    }
