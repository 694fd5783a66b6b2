// Stand-in for the MMS PDU encoder's header map (field id to value), under the name the code calls.
package pdu;

import errors.InvalidHeaderValueException;

import java.util.HashMap;

public class SettingsStore {
    public HashMap<Integer, Object> delegate = new HashMap<>();

    // Both arguments are build tags without meaning.
    public SettingsStore(char tag, int kind) {
    }

    /** Octet fields hold a token of 128 to 255, except X-Mms-MMS-Version (141), a short integer. */
    public void putOctetField(int value, int field) throws InvalidHeaderValueException {
        if (field == 141 ? value < 0 || value > 0x7F : value < 0x80 || value > 0xFF) {
            throw new InvalidHeaderValueException("Invalid octet value " + value + " for header " + field);
        }
        delegate.put(field, value);
    }

    public void putBytesField(int field, byte[] value) {
        delegate.put(field, value);
    }

    public void putHeaderField(EncodedStringValue value, int field) {
        delegate.put(field, value);
    }

    /** 0 when the field is absent. */
    public int getOctetField(int field) {
        Object value = delegate.get(field);
        return value instanceof Integer ? (Integer) value : 0;
    }
}
