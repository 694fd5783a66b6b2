// Stand-in for androidx ActivityResultLauncher, under the name the code calls.
package e;

public final class f {
    public final h.i owner;
    public final int requestCode;
    public final Y.E_2 contract;
    public final b_2 callback;

    public f(h.i owner, int requestCode, Y.E_2 contract, b_2 callback) {
        this.owner = owner;
        this.requestCode = requestCode;
        this.contract = contract;
        this.callback = callback;
    }

    public final void l0(Object input) {
        owner.launchForResult(requestCode, input);
    }
}
