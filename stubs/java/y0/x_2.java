// Stand-in for WorkManager's NetworkType, under the name the code calls.
package y0;

public enum x_2 {
    NOT_REQUIRED,
    CONNECTED
}
