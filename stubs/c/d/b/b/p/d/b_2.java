// Stand-in for the vision library's barcode detector (c.d.b.b.p.d.b_2): decodes a frame's luminance with ZXing.
package c.d.b.b.p.d;

import android.util.SparseArray;

import c.d.b.b.j.l.k4;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

// The barcode class is named in full: the inherited nested interface a_2 hides it here.
public class b_2 extends c.d.b.b.p.b_2<c.d.b.b.p.d.a_2> {
    /** The vision library's format flags, bit i standing for FORMATS[i]. */
    static final BarcodeFormat[] FORMATS = {
        BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR,
        BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF,
        BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.PDF_417,
        BarcodeFormat.AZTEC,
    };

    public final k4 nativeDetector;

    public b_2(k4 nativeDetector, Object unused) {
        this.nativeDetector = nativeDetector;
    }

    @Override
    public SparseArray<c.d.b.b.p.d.a_2> e(byte[] data, int width, int height) {
        int formats = nativeDetector != null && nativeDetector.b != null ? nativeDetector.b.b : 0;
        String text = decode(data, width, height, formats);
        SparseArray<c.d.b.b.p.d.a_2> items = new SparseArray<>();
        // At most one code per frame is returned, under key 0. The vision library's detector
        // returns every code it finds in the frame.
        if (text != null) {
            c.d.b.b.p.d.a_2 barcode = new c.d.b.b.p.d.a_2();
            barcode.d = text;
            items.put(0, barcode);
        }
        return items;
    }

    /** Decodes the luminance (first width*height bytes) with ZXing; null when no code is found. */
    public static String decode(byte[] data, int width, int height, int formats) {
        List<BarcodeFormat> possible = new ArrayList<>();
        for (int i = 0; i < FORMATS.length; i++) {
            if (formats == 0 || (formats & (1 << i)) != 0) {
                possible.add(FORMATS[i]);
            }
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, possible);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
