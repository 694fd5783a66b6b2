// Stand-in for OkHttp's FormBody, under the name the code calls; hands on to the real one.
package S2;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public final class j extends RequestBody {
    private final FormBody real;

    public j(List<String> encodedNames, List<String> encodedValues) {
        this.real = new FormBody(encodedNames, encodedValues);
    }

    @Override
    public MediaType contentType() {
        return real.contentType();
    }

    @Override
    public long contentLength() {
        return real.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        real.writeTo(sink);
    }
}
