// Stand-in for Minecraft's ClientLevel: the client's level, seeing the same blocks as the integrated server.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(Level.WorldData world) {
        super(true, world);
    }
}
