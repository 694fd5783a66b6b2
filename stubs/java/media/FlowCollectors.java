// Stand-in for kotlin's InputStream.readBytes over a content Uri, under the name the code calls.
package media;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public final class FlowCollectors {
    public static byte[] readBytes(Context context, Uri uri) throws IOException {
        InputStream stream = context.getContentResolver().openInputStream(uri);
        if (stream == null) {
            return null;
        }
        try {
            return kotlin.io.ByteStreamsKt.readBytes(stream);
        } finally {
            stream.close();
        }
    }
}
