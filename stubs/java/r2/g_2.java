// Stand-in for kotlin's SuspendLambda (create renamed l, invokeSuspend renamed o), under the name the code calls.
package r2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public abstract class g_2 extends SuspendLambda implements p2.c_2, Function2<Object, Object, Object> {
    public g_2(int arity, p2.c_2 completion) {
        super(arity, completion);
    }

    public abstract p2.c_2 l(Object value, p2.c_2 completion);

    public abstract Object o(Object result);

    @Override
    @SuppressWarnings("unchecked")
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Object) l(value, wrap(completion));
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        return o(result);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((g_2) (Object) create(value, (Continuation<?>) completion)).o(Unit.INSTANCE);
    }

    @SuppressWarnings("unchecked")
    private static p2.c_2 wrap(Continuation<?> completion) {
        return completion instanceof p2.c_2 ? (p2.c_2) completion : new Adapter((Continuation<Object>) completion);
    }

    private static final class Adapter implements p2.c_2, CoroutineStackFrame {
        private final Continuation<Object> delegate;

        Adapter(Continuation<Object> delegate) {
            this.delegate = delegate;
        }

        @Override
        public CoroutineContext getContext() {
            return delegate.getContext();
        }

        @Override
        public void resumeWith(Object result) {
            delegate.resumeWith(result);
        }

        @Override
        public CoroutineStackFrame getCallerFrame() {
            return delegate instanceof CoroutineStackFrame ? (CoroutineStackFrame) delegate : null;
        }

        @Override
        public StackTraceElement getStackTraceElement() {
            return null;
        }
    }
}
