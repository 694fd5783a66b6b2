// Stand-in for kotlin's Result.exceptionOrNull, under the name the code calls.
package lang;

public final class Result {
    public static Throwable exceptionOrNull(Object result) {
        return l2.h_2.a(result);
    }
}
