// Stand-in for WorkManager's BackoffPolicy, under the name the code calls.
package y0;

public enum a_2 {
    EXPONENTIAL,
    LINEAR
}
