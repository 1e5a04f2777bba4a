/*
 * Tagged struct of seven fields serialized under tags 0 to 6. Tags 0 to 5 are required on read,
 * while tag 6, extras, is optional and is written only when it is non-null. Each static map holds
 * one placeholder entry and is passed to readObject for tags 3, 4 and 6. Cloning and equality
 * cover the same seven fields.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.capture.TarsStreamHandler;
import app.evretro.TaggedHolder;

public final class ReportData extends BaseStruct implements Cloneable {
    public static final HashMap defaultHeaders;
    public static final HashMap intMap;
    public static final HashMap extrasDefaults;
    public long sequence = 0;
    public boolean enabled = true;
    public long offset = 0;
    public Map headers = null;
    public Map params = null;
    public long seed = 0;
    public Map extras = null;

    static {
        HashMap map = new HashMap();
        defaultHeaders = map;
        map.put("", "");

        intMap = new HashMap();
        Integer zero = Integer.valueOf(0);
        intMap.put(zero, zero);

        HashMap map2 = new HashMap();
        extrasDefaults = map2;
        map2.put("", "");
    }

    @Override
    public final void readFrom(TarsStreamHandler reader) {
        this.sequence = reader.readLong(this.sequence, 0, true);
        // enabled travels as a byte, 1 for true and 0 for false. Any non-zero byte read back
        // counts as true.
        this.enabled = reader.readByte(this.enabled ? (byte) 1 : (byte) 0, 1, true) != 0;
        this.offset = reader.readLong(this.offset, 2, true);
        this.headers = (Map) reader.readObject(defaultHeaders, 3, true);
        this.params = (Map) reader.readObject(intMap, 4, true);
        this.seed = reader.readLong(this.seed, 5, true);
        this.extras = (Map) reader.readObject(extrasDefaults, 6, false);
    }

    @Override
    public final void writeTo(TaggedHolder writer) {
        writer.writeLong(this.sequence, 0);
        writer.writeByte((byte) (this.enabled ? 1 : 0), 1);
        writer.writeLong(this.offset, 2);
        writer.writeMap(this.headers, 3);
        writer.writeMap(this.params, 4);
        writer.writeLong(this.seed, 5);
        Map map = this.extras;
        // Leaving out null extras keeps tag 6 absent, which the optional read at tag 6 accepts.
        if (map != null) {
            writer.writeMap(map, 6);
        }
    }

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ReportData) {
            ReportData reportData = (ReportData) obj;
            long sequence = this.sequence;
            long otherSequence = reportData.sequence;
            int flags = CompileFlags.flags;
            // The maps are compared with Objects.equals, so two null maps count as equal.
            if (sequence == otherSequence && this.enabled == reportData.enabled && this.offset == reportData.offset && Objects.equals(this.headers, reportData.headers) && Objects.equals(this.params, reportData.params) && this.seed == reportData.seed && Objects.equals(this.extras, reportData.extras)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        try {
            throw new Exception("");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
