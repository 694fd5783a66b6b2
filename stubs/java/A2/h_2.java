// Stand-in for the R8-outlined end of a data class toString, under the name the code calls.
package A2;

public final class h_2 {
    public static String l(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
