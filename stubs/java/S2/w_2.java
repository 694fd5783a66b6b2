// Stand-in for OkHttp's Response, under the name the code calls; wraps the real response.
package S2;

import java.io.Closeable;

public final class w_2 implements Closeable {
    private final okhttp3.Response real;
    public final y_2 i_2;

    public w_2(okhttp3.Response real) {
        this.real = real;
        this.i_2 = real.body() != null ? new y_2(real.body()) : null;
    }

    public boolean c() {
        return real.isSuccessful();
    }

    @Override
    public void close() {
        real.close();
    }
}
