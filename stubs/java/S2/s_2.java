// Stand-in for OkHttp's OkHttpClient, under the name the code calls; it is the real client.
package S2;

import okhttp3.OkHttpClient;

public class s_2 extends OkHttpClient {
    public s_2(OkHttpClient.Builder builder) {
        super(builder);
    }
}
