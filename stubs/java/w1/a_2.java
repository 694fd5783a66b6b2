// Stand-in for kotlin's closeFinally (the end of use {}), under the name the code calls.
package w1;

import java.io.Closeable;

public final class a_2 {
    public static void g(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
