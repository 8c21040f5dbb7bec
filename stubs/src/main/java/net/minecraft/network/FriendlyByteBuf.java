// Stand-in for Minecraft's FriendlyByteBuf: a growable netty heap buffer with string and NBT helpers.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    public FriendlyByteBuf() {
        super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
    }

    // A new buffer holding a copy of the source's readable bytes.
    public FriendlyByteBuf(ByteBuf source) {
        this();
        writeBytes(source, source.readerIndex(), source.readableBytes());
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
            if (shift >= 28) throw new IllegalStateException("VarInt too big");
        }
    }

    public FriendlyByteBuf writeUtf(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        writeBytes(bytes);
        return this;
    }

    /**
     * No maximum length is checked, whereas Minecraft's readUtf rejects strings longer than 32767
     * characters.
     */
    public String readUtf() {
        int n = readVarInt();
        String s = toString(readerIndex(), n, StandardCharsets.UTF_8);
        skipBytes(n);
        return s;
    }

    // NBT: a type byte (0 for null), then the tag's binary form.
    public FriendlyByteBuf writeNbt(Tag tag) {
        writeByte(tag == null ? 0 : tag.getId());
        if (tag != null) {
            try {
                tag.write(new ByteBufOutputStream(this));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return this;
    }

    public CompoundTag readNbt() {
        byte id = readByte();
        if (id == 0) return null;
        try {
            // A non-compound tag gives null here, while Minecraft throws a DecoderException for it
            // and caps NBT reads at 2097152 bytes.
            return Tag.read(id, new ByteBufInputStream(this)) instanceof CompoundTag c ? c : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
