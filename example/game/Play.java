// The example: plays the player at the keyboard in the stand-in game of stubs/ (see README.md).
package game;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.function.Consumer;

/**
 * Play keeps one client, one server, the server's overworld and one player wired together, and run
 * turns text lines into actions on them. Field initializers run in order before the constructor
 * body, so level comes from server.overworld() before the player is created in it, and mod is set
 * only once the constructor runs.
 */
public final class Play {
    public final Minecraft client = new Minecraft();
    public final MinecraftServer server = new MinecraftServer();
    public final ModContainer mod;
    public final ServerLevel level = server.overworld();
    public final ServerPlayer player = new ServerPlayer(level, "Player");
    /**
     * out receives every line the session reports: server output through the observer set in the
     * constructor, plus the look, screenshot, config and unknown-line replies from run.
     */
    private final Consumer<String> out;

    /** Starts singleplayer in gameDir, loads the mod and joins the player at 0.5 64 0.5 on a stone floor. */
    public Play(Path gameDir, Consumer<String> out) throws Exception {
        this.out = out;
        // observer is static, so a second Play sends all server lines to the newest sink. Each "§"
        // and the one character after it are removed, so "§aReady" arrives as "Ready".
        MinecraftServer.observer = line -> out.accept(line.replaceAll("§.", ""));
        mod = ModLoader.loadMod(Dist.CLIENT, gameDir);
        // Lays a 33 by 33 stone floor at y 63, from -16 to 16 inclusive on x and z, directly under
        // the spawn point 0.5 64 0.5.
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) {
                level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
            }
        }
        server.start();
        player.moveTo(0.5, 64, 0.5);
        client.join(player);
        server.login(player);
    }

    public static void main(String[] args) throws Exception {
        // A one-element array lets the output lambda read a server that only exists after the
        // constructor returns. Until then running[0] is null and the time prints as 0. Afterwards
        // the time is game ticks / 20, so tick 50 prints as "  2.50s".
        MinecraftServer[] running = new MinecraftServer[1];
        // With no argument the game directory is "run".
        Play play = new Play(Path.of(args.length > 0 ? args[0] : "run"), line -> System.out.printf("%6.2fs  %s%n",
                running[0] == null ? 0 : running[0].overworld().getGameTime() / 20.0, line));
        running[0] = play.server;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Runs each stdin line in order until end of input, then stops the server.
        for (String line; (line = in.readLine()) != null; ) {
            play.run(line);
        }
        play.server.stop();
    }

    /** Does what one input line says; see README.md for the lines. */
    public void run(String line) throws Exception {
        // Everything from the first "#" on is dropped before trimming, so "wait 5 # pause" becomes
        // "wait 5". On empty text, split yields one empty word, but the method returns before
        // using it.
        String text = line.replaceFirst("#.*", "").trim();
        String[] word = text.split("\\s+");
        if (text.isEmpty()) return;
        // Lines starting with "/" run from the player's own command source, so the level set by
        // "op" applies. "console" runs from the server's source instead.
        if (text.startsWith("/")) {
            server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), text);
            return;
        }
        switch (word[0]) {
            // substring(7) cuts the seven letters of "console", so "console pdb time" runs "pdb
            // time". word[0] must equal "console", so a space or the end of the line always
            // follows it.
            case "console" -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), text.substring(7).trim());
            case "op" -> player.setPermissionLevel(Integer.parseInt(word[1]));
            // The name is uppercased to match the GameType constant, so "mode creative" gives
            // CREATIVE. An unknown name makes valueOf throw IllegalArgumentException.
            case "mode" -> player.gameMode.changeGameModeForPlayer(GameType.valueOf(word[1].toUpperCase()));
            // Takes the form "place x y z id": coordinates in words 1 to 3 and the block id in
            // word 4, as in "place 0 64 2 minecraft:stone".
            case "place" -> level.setBlockAndUpdate(pos(word), BuiltInRegistries.BLOCK.get(ResourceLocation.parse(word[4])).defaultBlockState());
            case "hold" -> player.setMainHandItem(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(word[1]))));
            case "tp" -> player.moveTo(Double.parseDouble(word[1]), Double.parseDouble(word[2]), Double.parseDouble(word[3]));
            case "look" -> {
                BlockPos target = pos(word);
                // Aims at the centre of the block, 0.5 in on each axis. pick() then recomputes
                // hitResult so the reply reflects the new aim.
                player.lookAt(new Vec3(target.getX() + 0.5, target.getY() + 0.5, target.getZ() + 0.5));
                client.pick();
                out.accept(client.hitResult.getType() == HitResult.Type.BLOCK
                        ? "crosshair on " + ((BlockHitResult) client.hitResult).getBlockPos()
                        : "crosshair on nothing");
            }
            case "mine" -> {
                // The attack key stays down across all the ticks run, then is released.
                client.options.keyAttack.setDown(true);
                server.runTicks(Integer.parseInt(word[1]));
                client.options.keyAttack.setDown(false);
            }
            case "wait" -> server.runTicks(Integer.parseInt(word[1]));
            case "screenshot" -> {
                BufferedImage gui = client.lastFrame().image();
                // The last GUI frame is drawn over a solid fill in an image of the same size.
                // Because TYPE_INT_RGB has no alpha, the fill shows wherever the GUI is
                // transparent.
                BufferedImage shot = new BufferedImage(gui.getWidth(), gui.getHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics2D world = shot.createGraphics();
                world.setColor(new Color(0x7BA4D9));
                world.fillRect(0, 0, shot.getWidth(), shot.getHeight());
                world.drawImage(gui, 0, 0, null);
                ImageIO.write(shot, "png", new File(word[1]));
                out.accept("screenshot saved to " + word[1]);
            }
            case "config" -> {
                // orElseThrow throws NoSuchElementException if the mod registered no config screen
                // factory. null is passed as the parent screen. The reply gives the screen's
                // simple class name and its title.
                Screen screen = mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, null);
                out.accept("opened " + screen.getClass().getSimpleName() + ": " + screen.getTitle().getString());
            }
            default -> out.accept("unknown line: " + text);
        }
    }

    /**
     * place and look both read their "x y z" as integers from words 1 to 3, right after the
     * keyword.
     */
    private static BlockPos pos(String[] word) {
        return new BlockPos(Integer.parseInt(word[1]), Integer.parseInt(word[2]), Integer.parseInt(word[3]));
    }
}
