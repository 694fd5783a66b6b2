// Stand-in for OkHttp's url canonicalize with default arguments, under the name the code calls.
package S2;

import okhttp3.HttpUrl;

public final class b_2 {
    public static String b(String input, int pos, int limit, String encodeSet, int mask) {
        return HttpUrl.Companion.canonicalize$okhttp(input, (mask & 1) != 0 ? 0 : pos, (mask & 2) != 0 ? input.length() : limit, encodeSet, false, false, true, false, null);
    }
}
