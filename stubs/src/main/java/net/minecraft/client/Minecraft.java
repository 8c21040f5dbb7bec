// Stand-in for Minecraft's client: the local player and level, font, window, models, particles and what the screen shows.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public final Font font = new Font();
    public final ParticleEngine particleEngine = new ParticleEngine();
    private final Window window = new Window(854, 480, 2);
    private final ModelManager modelManager = new ModelManager();
    private final User user;
    private final MinecraftServer singleplayerServer;
    /** The open screen, null when playing. */
    public Screen screen;
    /** The action-bar line last shown (above the hotbar), null if none yet. */
    public Component overlayMessage;
    /** Chat lines in the order they arrived. */
    public final List<Component> chat = new ArrayList<>();

    public Minecraft(User user, MinecraftServer singleplayerServer) {
        this.user = user;
        this.singleplayerServer = singleplayerServer;
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }
    public Window getWindow() { return window; }
    public User getUser() { return user; }
    public ModelManager getModelManager() { return modelManager; }
    public MinecraftServer getSingleplayerServer() { return singleplayerServer; }

    /** Closes the open screen (removed) and opens the new one (init), or none for null. */
    public void setScreen(Screen newScreen) {
        if (screen != null) screen.removed();
        screen = newScreen;
        if (newScreen != null) newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }
}
