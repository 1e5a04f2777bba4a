package app.lang;

/** The marker super-type of the app's function interfaces (kotlin.Function). */
public interface ComposableSlot extends kotlin.Function<Object> {
}
