// Stand-in for kotlin's Function2 (invoke renamed g), under the name the code calls.
package z2;

public interface p_2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
    Object g(Object first, Object second);

    default Object invoke(Object first, Object second) {
        return g(first, second);
    }
}
