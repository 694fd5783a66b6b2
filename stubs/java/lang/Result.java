// Stand-in for kotlin's Result.exceptionOrNull, under the name the code calls.
package lang;

public final class Result {
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
    }
}
