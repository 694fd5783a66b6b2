// Stand-in for kotlin's CharSequence.isBlank, under the name the code calls.
package text;

public final class StringExtKt {
    public static boolean isBlank(CharSequence text) {
        return kotlin.text.StringsKt.isBlank(text);
    }
}
