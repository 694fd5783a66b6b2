// Stand-in for androidx activity's EdgeToEdge implementation for API 28, under the name the code calls.
package c;

public final class q_2 extends p_2 {
}
