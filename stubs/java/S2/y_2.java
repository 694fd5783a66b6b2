// Stand-in for OkHttp's ResponseBody, under the name the code calls; wraps the real body.
package S2;

import java.io.IOException;

public final class y_2 {
    private final okhttp3.ResponseBody real;

    public y_2(okhttp3.ResponseBody real) {
        this.real = real;
    }

    public String q() throws IOException {
        return real.string();
    }
}
