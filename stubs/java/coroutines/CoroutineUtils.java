// Stand-in for kotlin's createFailure, buildSet's build and File.writeBytes, under the name the code calls.
package coroutines;

import java.io.File;
import java.util.Collections;
import java.util.Set;

import sets.PackageSet;

public final class CoroutineUtils {
    public static Object toFailure(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }

    public static Set build(PackageSet set) {
        return Collections.unmodifiableSet(set);
    }

    public static void writeBytes(File file, byte[] bytes) {
        kotlin.io.FilesKt.writeBytes(file, bytes);
    }
}
