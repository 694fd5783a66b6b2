/*
 * An immutable pair of a success flag and a user-facing message, returned by MmsSender.sendMms for
 * both accepted requests and failures. Equality and hashing use both fields, and the message may
 * not be null.
 */
package app.calllog;

import kotlin.jvm.internal.Intrinsics;

public final class SendResult {
    public final boolean success;
    public final String message;

    public SendResult(boolean success, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.success = success;
        this.message = message;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SendResult)) {
            return false;
        }
        SendResult sendResult = (SendResult) obj;
        return this.success == sendResult.success && Intrinsics.areEqual(this.message, sendResult.message);
    }

    @Override
    public final int hashCode() {
        // The hash mixes the success flag and the message, so equal instances always hash equally.
        return this.message.hashCode() + (Boolean.hashCode(this.success) * 31);
    }

    @Override
    public final String toString() {
        return new StringBuilder("SmsSendResult(success=").append(this.success).append(", message=").append(this.message).append(")").toString();
    }
}
