// Stand-in for the Kotlin function type that finishes a built MMS part, under the name the code calls.
package functions;

import pdu.MmsPart;

public interface PartInitializer {
    void invoke(MmsPart part);
}
