// Stand-in for Minecraft's NBT Tag: a typed value with binary read/write.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_BYTE = 1, TAG_SHORT = 2, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6,
            TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11;

    byte getId();
    Tag copy();
    void write(DataOutput out) throws IOException;

    default String getAsString() { return toString(); }

    /**
     * No size or depth accounting here, unlike Minecraft's reader, which caps nesting at 512.
     */
    static Tag read(byte id, DataInput in) throws IOException {
        switch (id) {
            case TAG_BYTE: return new NumericTag(id, in.readByte());
            case TAG_SHORT: return new NumericTag(id, in.readShort());
            case TAG_INT: return new NumericTag(id, in.readInt());
            case TAG_LONG: return new NumericTag(id, in.readLong());
            case TAG_FLOAT: return new NumericTag(id, in.readFloat());
            case TAG_DOUBLE: return new NumericTag(id, in.readDouble());
            case TAG_STRING: return StringTag.valueOf(in.readUTF());
            case TAG_INT_ARRAY: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new IntArrayTag(a);
            }
            case TAG_LIST: {
                ListTag l = new ListTag();
                byte type = in.readByte();
                for (int n = in.readInt(); n > 0; n--) l.add(read(type, in));
                return l;
            }
            case TAG_COMPOUND: {
                CompoundTag c = new CompoundTag();
                for (byte t; (t = in.readByte()) != 0; ) {
                    String key = in.readUTF();
                    c.put(key, read(t, in));
                }
                return c;
            }
            // Byte arrays, long arrays and the end tag land here and throw, while Minecraft reads
            // them.
            default: throw new IOException("Unknown tag type " + id);
        }
    }
}
