package app.util;

/**
 * The helpers the decompiled value classes call for their data-class equality parts: the hash fold
 * (acc + hash of the value) * 31, and the start of toString.
 */
public final class HashAndStringHelper {
    private HashAndStringHelper() {
    }

    public static int hashString(int acc, int multiplier, String value) {
        return (acc + value.hashCode()) * multiplier;
    }

    public static int hashBoolean(int acc, int multiplier, boolean value) {
        return (acc + Boolean.hashCode(value)) * multiplier;
    }

    public static String builderOf(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
