// Stand-in for OkHttp's Request.Builder, under the name the code calls; builds the real request.
package E0;

import S2.o_2;
import S2.u_2;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class k_2 {
    public o_2 a_3;
    private String method = "GET";
    private RequestBody body;

    public void e(String url) {
        a_3 = new o_2(HttpUrl.get(url));
    }

    public void d(String method, RequestBody body) {
        this.method = method;
        this.body = body;
    }

    public u_2 b() {
        return new u_2(new Request.Builder().url(a_3.real).method(method, body).build());
    }
}
