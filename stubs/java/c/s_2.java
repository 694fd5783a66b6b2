// Stand-in for androidx activity's EdgeToEdge implementation for API 29, under the name the code calls.
package c;

public final class s_2 extends p_2 {
}
