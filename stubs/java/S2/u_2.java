// Stand-in for OkHttp's Request, under the name the code calls; wraps the real request.
package S2;

public final class u_2 {
    public final okhttp3.Request real;

    public u_2(okhttp3.Request real) {
        this.real = real;
    }
}
