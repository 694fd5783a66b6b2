/*
 * Holds the outcome of a simple server call as an ok flag and a message, with value-based
 * equality, hashing and a readable text form.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

public final class ApiResponse {
    public final boolean ok;
    public final String message;

    public ApiResponse(boolean ok, String message) {
        this.ok = ok;
        this.message = message;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ApiResponse)) return false;
        ApiResponse that = (ApiResponse) other;
        if (ok != that.ok) return false;
        return Intrinsics.areEqual(message, that.message);
    }

    @Override
    public final int hashCode() {
        // For ok true and message a: 1231 times 31 is 38161, plus 97 gives 38258.
        return message.hashCode() + Boolean.hashCode(ok) * 31;
    }

    @Override
    public final String toString() {
        return "ApiResponse(ok=" + ok + ", message=" + message + ")";
    }
}
