// Stand-in for the MMS PDU encoder's position marker, under the name the code calls.
package measure;

import pdu.PduComposer;

public class LengthCounter {
    private final PduComposer composer;
    private final int start;

    public LengthCounter(PduComposer composer, int start) {
        this.composer = composer;
        this.start = start;
    }

    /** Octets written to the current buffer since the mark. */
    public int getLength() {
        return composer.position - start;
    }
}
