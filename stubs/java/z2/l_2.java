// Stand-in for kotlin's Function1 (invoke renamed h), under the name the code calls.
package z2;

public interface l_2 extends kotlin.jvm.functions.Function1<Object, Object> {
    Object h(Object o);

    default Object invoke(Object o) {
        return h(o);
    }
}
