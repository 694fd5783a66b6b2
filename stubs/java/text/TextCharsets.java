// Stand-in for kotlin's Charsets, under the name the code calls.
package text;

import java.nio.charset.Charset;

public final class TextCharsets {
    public static final Charset utf8 = kotlin.text.Charsets.UTF_8;
}
