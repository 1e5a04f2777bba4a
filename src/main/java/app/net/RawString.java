/*
 * Wraps a string whose toString returns it unchanged, such as buildCall's JSON text.
 */
package app.net;

public final class RawString {
  public final String value;

  public RawString(String value) {
    super();
    this.value = value;
  }

  @Override
  public final String toString() {
    return value;
  }
}
