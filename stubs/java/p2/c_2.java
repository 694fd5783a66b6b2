// Stand-in for kotlin's Continuation, under the name the code calls.
package p2;

public interface c_2 extends kotlin.coroutines.Continuation<Object> {
}
