// Stand-in for Minecraft's BakedQuad: one baked face of a model (four corners in block units, its facing).
package net.minecraft.client.renderer.block.model;

import net.minecraft.core.Direction;

public record BakedQuad(float[] vertices, Direction direction) {
}
