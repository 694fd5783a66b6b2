// Stand-in for WorkManager's tracer, under the name the code calls; nothing is traced.
package y0;

public final class k_2 {
}
