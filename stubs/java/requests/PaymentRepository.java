// Stand-in for the MMS PDU encoder's send request (headers and body), under the name the code calls.
package requests;

import pdu.SettingsStore;

public class PaymentRepository {
    public SettingsStore headers;
    public Object body;

    // Both arguments are build tags without meaning.
    public PaymentRepository(int tag, boolean flag) {
    }
}
