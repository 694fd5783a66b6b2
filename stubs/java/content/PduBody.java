// Stand-in for the MMS PDU encoder's multipart body, under the name the code calls.
package content;

import pdu.MmsPart;

import java.util.HashMap;
import java.util.Vector;

public class PduBody {
    public Vector<MmsPart> parts = new Vector<>();
    public HashMap<String, MmsPart> byContentId = new HashMap<>();
    public HashMap<String, MmsPart> byLocation = new HashMap<>();
    public HashMap<String, MmsPart> byName = new HashMap<>();
    public HashMap<String, MmsPart> byFileName = new HashMap<>();

    // The argument is a build tag without meaning.
    public PduBody(int tag) {
    }

    /** Appends the part and indexes it by Content-ID (192), Content-Location (142), name (151) and file name (152). */
    public boolean addPart(MmsPart part) {
        index(byContentId, part, 192);
        index(byLocation, part, 142);
        index(byName, part, 151);
        index(byFileName, part, 152);
        return parts.add(part);
    }

    private static void index(HashMap<String, MmsPart> map, MmsPart part, int field) {
        byte[] key = (byte[]) part.headers.get(field);
        if (key != null) {
            map.put(new String(key), part);
        }
    }
}
