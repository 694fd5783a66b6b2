// Stand-in for androidx ActivityResultCallback, under the name the code calls.
package e;

public interface b_2 {
    void a(Object result);
}
