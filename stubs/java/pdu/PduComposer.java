// Stand-in for the MMS PDU encoder's composer (WAP-209 / OMA-MMS-ENC headers, WAP-230 WSP primitives), under the name the code calls.
package pdu;

import android.content.ContentResolver;
import android.content.Context;

import measure.LengthCounter;
import requests.PaymentRepository;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public class PduComposer {
    /** WSP well-known content types (WAP-230 table 40). */
    public static final HashMap<String, Integer> contentTypes = new HashMap<>();

    static {
        contentTypes.put("text/plain", 0x03);
        contentTypes.put("image/gif", 0x1D);
        contentTypes.put("image/jpeg", 0x1E);
        contentTypes.put("image/png", 0x20);
        contentTypes.put("application/vnd.wap.multipart.related", 0x33);
    }

    public ByteArrayOutputStream out;
    public int position;
    public SettingsStore headers;
    public BufferStack stack;
    public ContentResolver resolver;

    public PduComposer(Context context, PaymentRepository request) {
        headers = request.headers;
        resolver = context.getContentResolver();
        stack = new BufferStack(this);
        out = null;
        position = 0;
    }

    public void append(int octet) {
        out.write(octet & 0xFF);
        position++;
    }

    /** Text-string: a quote (127) when the first octet is 128 or more, the text, then 0. */
    public void appendText(byte[] text) {
        if (text.length > 0 && (text[0] & 0xFF) >= 0x80) {
            append(0x7F);
        }
        out.write(text, 0, text.length);
        position += text.length;
        append(0);
    }

    public void appendShortInteger(int value) {
        append(value | 0x80);
    }

    /** Value-length: one octet below 31, else 31 and a uintvar. */
    public void appendValueLength(long length) {
        if (length < 31) {
            append((int) length);
        } else {
            append(31);
            appendUintvar(length);
        }
    }

    /** Uintvar: 7-bit groups, most significant first, 128 set on all but the last. */
    public void appendUintvar(long value) {
        int groups = 1;
        while (groups < 10 && value >>> (7 * groups) != 0) {
            groups++;
        }
        for (int i = groups - 1; i > 0; i--) {
            append((int) ((value >>> (7 * i)) & 0x7F) | 0x80);
        }
        append((int) (value & 0x7F));
    }

    /** Long-integer: a short length (1 to 8), then the value's octets without leading zeros. */
    void appendLongInteger(long value) {
        int size = octets(value);
        append(size);
        for (int i = size - 1; i >= 0; i--) {
            append((int) (value >>> (8 * i)));
        }
    }

    /** Encoded-string-value: a bare Text-string without charset, else Value-length, charset, Text-string. */
    void appendEncodedString(EncodedStringValue value) {
        if (value.charset == 0) {
            appendText(value.bytes);
            return;
        }
        boolean quoted = value.bytes.length > 0 && (value.bytes[0] & 0xFF) >= 0x80;
        int textLength = value.bytes.length + 1 + (quoted ? 1 : 0);
        int charsetLength = value.charset < 0x80 ? 1 : 1 + octets(value.charset);
        appendValueLength(charsetLength + textLength);
        if (value.charset < 0x80) {
            appendShortInteger(value.charset);
        } else {
            appendLongInteger(value.charset);
        }
        appendText(value.bytes);
    }

    private static int octets(long value) {
        int size = 1;
        while (size < 8 && value >>> (8 * size) != 0) {
            size++;
        }
        return size;
    }

    /**
     * Writes one header of the request. Returns 0 when written, 1 when the value is absent or
     * empty, 2 when the field is not one this encoder writes.
     */
    public int appendHeader(int field) {
        Object value = headers.delegate.get(field);
        switch (field) {
            case 141: // X-Mms-MMS-Version
                if (!(value instanceof Integer)) {
                    return 1;
                }
                append(field);
                appendShortInteger((Integer) value);
                return 0;
            case 133: // Date
                if (!(value instanceof Long)) {
                    return 1;
                }
                append(field);
                appendLongInteger((Long) value);
                return 0;
            case 137: { // From
                if (!(value instanceof EncodedStringValue)) {
                    return 1;
                }
                EncodedStringValue from = (EncodedStringValue) value;
                append(field);
                if ("insert-address-token".equals(new String(from.bytes, StandardCharsets.ISO_8859_1))) {
                    appendValueLength(1);
                    append(0x81); // Insert-address-token
                    return 0;
                }
                stack.newBuffer();
                LengthCounter mark = stack.mark();
                append(0x80); // Address-present-token
                appendEncodedString(address(from));
                int length = mark.getLength();
                stack.pop();
                appendValueLength(length);
                stack.copy();
                return 0;
            }
            case 151: // To
            case 130: // Cc
            case 129: { // Bcc
                if (!(value instanceof ArrayList)) {
                    return 1;
                }
                int written = 0;
                for (Object entry : (ArrayList<?>) value) {
                    if (entry instanceof EncodedStringValue) {
                        append(field);
                        appendEncodedString(address((EncodedStringValue) entry));
                        written++;
                    }
                }
                return written > 0 ? 0 : 1;
            }
            case 150: // Subject
            case 143: // X-Mms-Priority
            case 138: // X-Mms-Message-Class
            case 136: // X-Mms-Expiry
            case 134: // X-Mms-Delivery-Report
            case 144: // X-Mms-Read-Report
            case 139: // Message-ID
            case 145: // X-Mms-Report-Allowed
            case 149: // X-Mms-Status
            case 152: // X-Mms-Transaction-Id
            case 153: // X-Mms-Retrieve-Status
            case 154: // X-Mms-Retrieve-Text
            case 155: // X-Mms-Read-Status
                if (value instanceof Integer) {
                    append(field);
                    append((Integer) value);
                } else if (value instanceof byte[]) {
                    append(field);
                    appendText((byte[]) value);
                } else if (value instanceof EncodedStringValue) {
                    append(field);
                    appendEncodedString((EncodedStringValue) value);
                } else {
                    return 1;
                }
                return 0;
            default:
                return 2;
        }
    }

    /** Adds the address type suffix: "/TYPE=IPv4" to an IPv4 address, "/TYPE=PLMN" to a phone number; e-mail stays as is. */
    private static EncodedStringValue address(EncodedStringValue value) {
        String text = new String(value.bytes, StandardCharsets.ISO_8859_1);
        String suffix;
        if (text.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
            suffix = "/TYPE=IPv4";
        } else if (text.matches("\\+?[0-9*#.\\-]+")) {
            suffix = "/TYPE=PLMN";
        } else {
            return value;
        }
        return new EncodedStringValue(value.charset, (text + suffix).getBytes(StandardCharsets.ISO_8859_1));
    }
}
