/*
 * Static helpers that build strings by concatenation or StringBuilder, compute small int and float
 * formulas, log warnings, and pass values to other classes. They keep no state of their own.
 * Methods that take a StringBuilder append to the caller's builder, so it keeps the added text
 * after the call.
 */
package app.util;

import b.m.b.m;

@SuppressWarnings("ALL")
public class StringHelper {
    /**
     * Starts a builder for further appends, for example the DELETE statement in
     * ConfirmDeleteListener.
     */
    public static StringBuilder newStringBuilder(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder newBuilderWithInt(String prefix, int number, String suffix) {
        return new StringBuilder().append(prefix).append(number).append(suffix);
    }

    public static StringBuilder newBuilderWithTwo(String first, String second, String suffix) {
        return new StringBuilder().append(first).append(second).append(suffix);
    }

    public static String concatStringInt(String text, int number) {
        return text + number;
    }

    /**
     * value is turned into text by string concatenation, so a null value appears as "null".
     */
    public static String concatWithObject(String prefix, m value, String suffix) {
        return prefix + value + suffix;
    }

    /**
     * The caller's builder keeps the two appended strings; the result covers everything in it,
     * including text that was already there.
     */
    public static String appendTwo(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static String appendThree(StringBuilder builder, String first, String second, String third) {
        return builder.append(first).append(second).append(third).toString();
    }

    public static String appendFour(StringBuilder builder, String first, String second, String third, String fourth) {
        return builder.append(first).append(second).append(third).append(fourth).toString();
    }

    public static String appendRecyclerText(androidx.recyclerview.widget.RecyclerView recyclerView, StringBuilder builder) {
        builder.append(recyclerView.A());
        return builder.toString();
    }

    /**
     * For example, value 5, min 2, units 10 and center 100 give (5 - 2) * 10 + 100 = 130.
     */
    public static float scaleOffset(float value, float min, float units, float center) {
        return (value - min) * units + center;
    }

    /**
     * Plain int addition wraps silently on overflow.
     */
    public static int sumInts(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    public static String concatTwo(String first, String second) {
        return first + second;
    }

    public static String concatThree(String first, String second, String suffix) {
        return first + second + suffix;
    }

    /**
     * String.valueOf turns a null text into "null", so null counts as length 4 before the offset
     * is added.
     */
    public static int lengthPlus(String text, int offset) {
        return String.valueOf(text).length() + offset;
    }

    /**
     * Integer division truncates toward zero, for example 7, 3, 4, 1 give 21 / 4 = 5, plus 1 = 6.
     * A c of 0 throws ArithmeticException.
     */
    public static int mulDivAdd(int a, int b, int c, int d) {
        return (a * b) / c + d;
    }

    /**
     * The log message is the builder's whole content, including anything it held before this call.
     */
    public static void appendAndLogWarning(StringBuilder builder, String first, String second, String tag) {
        builder.append(first).append(second);
        android.util.Log.w(tag, builder.toString());
    }

    /**
     * Unlike lengthPlus, a null text throws here.
     */
    public static int lengthScaledPlus(String text, int factor, int offset) {
        return text.length() * factor + offset;
    }

    /**
     * The parser's position description comes first, then text, both appended to the caller's
     * builder.
     */
    public static String appendPositionDescription(org.xmlpull.v1.XmlPullParser parser, StringBuilder builder, String text) {
        builder.append(parser.getPositionDescription());
        builder.append(text);
        return builder.toString();
    }

    public static void appendPartsAndLog(StringBuilder builder, String first, String second, String third, String tag) {
        builder.append(first).append(second).append(third);
        android.util.Log.w(tag, builder.toString());
    }

    public static void appendAllParts(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first).append(second).append(third).append(fourth);
    }

    /**
     * capacity only sizes the initial buffer, so the output is the same for any non-negative
     * value; a negative capacity throws.
     */
    public static String buildMixedString(int capacity, String a, int b, String c, int d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d).toString();
    }

    public static String buildCapacityStringInt(int capacity, String text, int number) {
        return new StringBuilder(capacity).append(text).append(number).toString();
    }

    public static String buildCapacityTwo(int capacity, String first, String second) {
        return new StringBuilder(capacity).append(first).append(second).toString();
    }

    public static String buildWithCapacity(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    /**
     * The message and cause go only to c.d.b.b.c.a_2.X3; the returned RemoteException carries
     * neither.
     */
    public static android.os.RemoteException createRemoteException(String message, Throwable cause) {
        c.d.b.b.c.a_2.X3(message, cause);
        return new android.os.RemoteException();
    }

    /**
     * The parcel is recycled right after reading, so the caller must not use it afterwards.
     */
    public static c.d.b.b.g.a_2 readBinderInterface(android.os.Parcel parcel) {
        c.d.b.b.g.a_2 binder = c.d.b.b.g.a_2.a_3.H0(parcel.readStrongBinder());
        parcel.recycle();
        return binder;
    }
}
