// Stand-in for androidx ActivityResultContracts (1 = OpenDocument, 2 = RequestMultiplePermissions), under the name the code calls.
package Y;

public final class E_2 {
    public final int kind;

    public E_2(int kind) {
        this.kind = kind;
    }
}
