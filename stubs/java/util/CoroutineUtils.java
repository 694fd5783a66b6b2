// Stand-in for kotlin's createFailure (a failed Result), under the name the code calls.
package util;

public final class CoroutineUtils {
    public static Object createFailure(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }
}
