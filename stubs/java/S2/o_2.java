// Stand-in for OkHttp's HttpUrl, under the name the code calls; wraps the real url.
package S2;

import okhttp3.HttpUrl;

public final class o_2 {
    public final HttpUrl real;

    public o_2(HttpUrl real) {
        this.real = real;
    }

    public n_2 f() {
        return new n_2(real.newBuilder());
    }
}
