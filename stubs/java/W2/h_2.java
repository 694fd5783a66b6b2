// Stand-in for OkHttp's RealCall, under the name the code calls; hands on to the real call.
package W2;

import java.io.IOException;

import S2.s_2;
import S2.u_2;
import S2.w_2;
import okhttp3.Call;

public final class h_2 {
    private final Call call;

    public h_2(s_2 client, u_2 request) {
        this.call = client.newCall(request.real);
    }

    public w_2 c() throws IOException {
        return new w_2(call.execute());
    }
}
