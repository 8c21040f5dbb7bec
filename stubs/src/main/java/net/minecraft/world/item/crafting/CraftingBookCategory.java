// Stand-in for Minecraft's CraftingBookCategory: the recipe-book tab of a crafting recipe.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import java.util.Locale;
import net.minecraft.network.codec.StreamCodec;

public enum CraftingBookCategory {
    BUILDING, REDSTONE, EQUIPMENT, MISC;

    /**
     * An unknown name makes valueOf throw here. The game's codec returns a decode error instead.
     */
    public static final Codec<CraftingBookCategory> CODEC = Codec.STRING.xmap(
            s -> valueOf(s.toUpperCase(Locale.ROOT)), CraftingBookCategory::getSerializedName);
    public static final StreamCodec<ByteBuf, CraftingBookCategory> STREAM_CODEC = StreamCodec.of(
            (buf, c) -> buf.writeByte(c.ordinal()), buf -> values()[buf.readByte()]);

    public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
}
