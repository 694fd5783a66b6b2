// Stand-in for androidx activity's back-invoked callback type; it is the framework OnBackInvokedCallback.
package c;

public interface x_2 extends android.window.OnBackInvokedCallback {
}
