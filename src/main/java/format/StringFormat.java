// Stands for the string helpers R8 outlined from string concatenations: a static String.concat and a two-number message.
package format;

public final class StringFormat {
    private StringFormat() {
    }

    /** first followed by second, as first.concat(second). */
    public static String concat(String first, String second) {
        return first.concat(second);
    }

    /** prefix, first, middle and second in that order, e.g. "fromIndex: 3 > toIndex: 2". */
    public static String format(int first, String prefix, String middle, int second) {
        return prefix + first + middle + second;
    }
}
