// Stand-in for kotlin's StringsKt (isBlank, trim), under the name the code calls.
package H2;

import kotlin.text.StringsKt;

public final class e_2 {
    public static boolean A0(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static CharSequence J0(CharSequence text) {
        return StringsKt.trim(text);
    }
}
