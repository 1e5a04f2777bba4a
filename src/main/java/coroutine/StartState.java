/*
 * Singleton marker whose toString returns "Start"; callers share instance.
 */
package coroutine;

public final class StartState {
    public static final StartState instance = new StartState();

    public final String toString() {
        return "Start";
    }
}
