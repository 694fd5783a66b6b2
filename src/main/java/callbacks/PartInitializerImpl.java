package callbacks;

import functions.PartInitializer;

import pdu.MmsPart;

/** Finishes a built MMS part; the tag picks what to add. */
public final class PartInitializerImpl implements PartInitializer {
    private final int tag;

    public PartInitializerImpl(int tag) {
        this.tag = tag;
    }

    @Override
    public final void invoke(MmsPart part) {
        // 13 = the text part: its charset is UTF-8 (106), so receivers decode the Korean text.
        // Other parts (14: SMIL and image) get nothing.
        if (this.tag == 13) {
            part.headers.put(129, 106);
        }
    }
}
