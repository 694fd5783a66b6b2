// Stand-in for the MMS PDU encoder's encoded string value (charset and text bytes), under the name the code calls.
package pdu;

import java.nio.charset.StandardCharsets;

public class EncodedStringValue {
    /** IANA MIBenum; 0 means no charset is written. */
    public final int charset;
    public final byte[] bytes;

    public EncodedStringValue(int charset, byte[] bytes) {
        this.charset = charset;
        this.bytes = bytes;
    }

    /** UTF-8 (MIBenum 106). */
    public EncodedStringValue(String text) {
        this(106, text.getBytes(StandardCharsets.UTF_8));
    }
}
