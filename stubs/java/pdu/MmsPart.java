// Stand-in for the MMS PDU encoder's body part (part headers by field id, and data), under the name the code calls.
package pdu;

import java.util.HashMap;

public class MmsPart {
    public HashMap<Integer, Object> headers = new HashMap<>();
    public byte[] data;
}
