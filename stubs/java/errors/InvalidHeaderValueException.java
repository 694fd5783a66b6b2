// Stand-in for the MMS PDU encoder's invalid header value exception, under the name the code calls.
package errors;

public class InvalidHeaderValueException extends Exception {
    public InvalidHeaderValueException(String message) {
        super(message);
    }
}
