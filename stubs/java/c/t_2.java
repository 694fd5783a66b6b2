// Stand-in for androidx activity's EdgeToEdge implementation for API 30+, under the name the code calls.
package c;

public final class t_2 extends p_2 {
}
