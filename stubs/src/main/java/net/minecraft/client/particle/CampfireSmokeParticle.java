// Stand-in for Minecraft's CampfireSmokeParticle: big smoke that drifts and rises; signal smoke lives longer.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public class CampfireSmokeParticle extends TextureSheetParticle {
    protected CampfireSmokeParticle(ClientLevel level, double x, double y, double z, double xa, double ya, double za, boolean signal) {
        super(level, x, y, z);
        scale(3.0f);
        lifetime = signal ? 280 : 80;
        xd = xa;
        yd = ya + 0.01;
        zd = za;
    }
}
