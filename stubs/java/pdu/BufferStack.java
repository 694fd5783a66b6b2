// Stand-in for the MMS PDU encoder's nested output buffers, under the name the code calls.
package pdu;

import measure.LengthCounter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;

/**
 * Lets a value be written before its length is known: write it into a new buffer, measure it,
 * pop back to the outer buffer, write the length, then copy the popped bytes after it.
 */
public class BufferStack {
    private final PduComposer composer;
    private final ArrayDeque<Object[]> saved = new ArrayDeque<>();
    private ByteArrayOutputStream pending;

    public BufferStack(PduComposer composer) {
        this.composer = composer;
    }

    public void newBuffer() {
        saved.push(new Object[]{composer.out, composer.position});
        composer.out = new ByteArrayOutputStream();
        composer.position = 0;
    }

    public LengthCounter mark() {
        return new LengthCounter(composer, composer.position);
    }

    /** Keeps the current buffer for {@link #copy()} and restores the outer one. */
    public void pop() {
        Object[] outer = saved.pop();
        pending = composer.out;
        composer.out = (ByteArrayOutputStream) outer[0];
        composer.position = (Integer) outer[1];
    }

    public void copy() {
        byte[] bytes = pending.toByteArray();
        composer.out.write(bytes, 0, bytes.length);
        composer.position += bytes.length;
        pending = null;
    }
}
