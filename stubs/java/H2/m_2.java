// Stand-in for kotlin's String.equals(other, ignoreCase = true), under the name the code calls.
package H2;

public final class m_2 {
    public static boolean o0(String first, String second) {
        return kotlin.text.StringsKt.equals(first, second, true);
    }
}
