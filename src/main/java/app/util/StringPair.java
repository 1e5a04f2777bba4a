/*
 * Key/value struct serialized as two required strings under tags 0 and 1. Both fields start as
 * empty strings.
 */
package app.util;

import app.capture.TarsStreamHandler;
import app.evretro.TaggedHolder;

public final class StringPair extends BaseStruct {

    public String key = "";
    public String value = "";

    @Override
    public final void readFrom(TarsStreamHandler reader) {
        this.key = reader.readString(0, true);
        this.value = reader.readString(1, true);
    }

    @Override
    public final void writeTo(TaggedHolder writer) {
        writer.writeString(this.key, 0);
        writer.writeString(this.value, 1);
    }
}
