/*
 * Base for structs that read themselves from a TarsStreamHandler and write to a TaggedHolder by
 * numbered field tag. toString is final and returns an empty string.
 */
package app.util;

import app.capture.TarsStreamHandler;
import app.evretro.TaggedHolder;

import java.io.Serializable;

public abstract class BaseStruct implements Serializable {

    public abstract void readFrom(TarsStreamHandler reader);

    public abstract void writeTo(TaggedHolder writer);

    public final String toString() {
        return "";
    }
}
