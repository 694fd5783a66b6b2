// Stand-in for R8-outlined string concatenations, under the name the code calls.
package runtime;

public final class SimLabels {
    public static String concatWith(String first, String second) {
        return first + second;
    }

    public static String formatWithCode(int code, String prefix) {
        return prefix + code;
    }
}
