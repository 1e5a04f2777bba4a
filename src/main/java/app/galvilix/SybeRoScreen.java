/*
 * Enum with the single constant SybeRoFragment and an empty constructor.
 */
package app.galvilix;

public enum SybeRoScreen {
    SybeRoFragment;

    SybeRoScreen() {
    }
}
