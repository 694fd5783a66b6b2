// Stand-in for OkHttp's HttpUrl.Builder, under the name the code calls; wraps the real builder.
package S2;

import java.util.List;

import okhttp3.HttpUrl;

public final class n_2 {
    public final HttpUrl.Builder real;
    public List<String> i_2;

    public n_2(int id) {
        this(new HttpUrl.Builder());
    }

    n_2(HttpUrl.Builder real) {
        this.real = real;
        this.i_2 = real.getEncodedQueryNamesAndValues$okhttp();
    }

    public void f(o_2 base, String input) {
        real.parse$okhttp(base != null ? base.real : null, input);
        i_2 = real.getEncodedQueryNamesAndValues$okhttp();
    }

    public o_2 b() {
        real.setEncodedQueryNamesAndValues$okhttp(i_2);
        return new o_2(real.build());
    }
}
