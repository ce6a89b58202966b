// Stand-in for the vision library's detector base (c.d.b.b.p.b_2): detects items in a frame and hands them to its processor.
// Its nested detections class is b_2 in bytecode, a name javac refuses (same as the outer class), so this
// source names it Q_2: build-resources.sh compiles this file alone (Android/JDK classes only) and renames
// Q_2 to b_2 in the class files; Maven excludes this file from its own compile.
package c.d.b.b.p;

import android.util.SparseArray;

public abstract class b_2<T> {
    /** Lock over the processor. */
    public final Object a = new Object();
    /** The processor that receives the detections; null once released. */
    public a_2<T> b;

    /** Receives the detections of each frame. */
    public interface a_2<T> {
        void b(Q_2<T> detections);
    }

    /** The items detected in one frame. */
    public static class Q_2<T> {
        public final SparseArray<T> items;

        public Q_2(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> c_4() {
            return items;
        }
    }

    /** Detects the items in a frame (NV21 data, width x height). */
    public abstract SparseArray<T> e(byte[] data, int width, int height);

    /** Receives a frame: detects, then hands the detections to the processor. */
    public void c(byte[] data, int width, int height) {
        Q_2<T> detections = new Q_2<>(e(data, width, height));
        synchronized (a) {
            if (b != null) {
                b.b(detections);
            }
        }
    }

    /** Release: clears the processor. */
    public void d() {
        // This only drops the processor. The vision library's Detector.release() also calls the
        // processor's release().
        synchronized (a) {
            b = null;
        }
    }
}
