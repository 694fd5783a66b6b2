// Stand-in for kotlinx.coroutines' CoroutineScope, under the name the code calls.
package J2;

public interface v_2 extends kotlinx.coroutines.CoroutineScope {
}
