// Stand-in for the database-creation lock object: only a monitor.
package locks;

public final class DatabaseLock {
}
