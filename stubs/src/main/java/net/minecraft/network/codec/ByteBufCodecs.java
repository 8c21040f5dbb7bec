// Stand-in for Minecraft's ByteBufCodecs: stream codecs for basic values.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    public static final StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buf, s) -> {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        buf.writeInt(b.length).writeBytes(b);
    }, buf -> {
        byte[] b = new byte[buf.readInt()];
        buf.readBytes(b);
        return new String(b, StandardCharsets.UTF_8);
    });
    public static final StreamCodec<FriendlyByteBuf, CompoundTag> COMPOUND_TAG = StreamCodec.of(FriendlyByteBuf::writeNbt, FriendlyByteBuf::readNbt);

    private ByteBufCodecs() {}
}
