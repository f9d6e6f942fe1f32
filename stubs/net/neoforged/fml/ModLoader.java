// Stand-in for NeoForge 21.1 (FML): the loader. Finds the mod on the class path and loads it as FML does.
package net.neoforged.fml;

import net.minecraft.client.Minecraft;
import net.minecraft.server.Bootstrap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.common.NeoForge;

import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");

    private ModLoader() {}

    /**
     * Reads the mod id from META-INF/neoforge.mods.toml, registers the mod's @EventBusSubscriber
     * classes of this dist on the game bus, constructs its @Mod class, posts FMLCommonSetupEvent
     * and, on the client, RegisterGuiLayersEvent on its mod bus. On the client, Minecraft exists first.
     */
    public static ModContainer loadMod(Dist dist, Path gameDir) throws Exception {
        Bootstrap.bootStrap();
        FMLEnvironment.dist = dist;
        FMLPaths.loadAbsolutePaths(gameDir);
        ClassLoader loader = ModLoader.class.getClassLoader();
        URL toml = loader.getResource("META-INF/neoforge.mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the class path");
        Matcher modId = MOD_ID.matcher(new String(toml.openStream().readAllBytes()));
        if (!modId.find()) throw new IllegalStateException("No modId in " + toml);
        String id = modId.group(1);

        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(id);
        Class<?> modClass = null;
        for (Class<?> type : classesBeside(toml.toURI(), loader)) {
            Mod mod = type.getAnnotation(Mod.class);
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (mod != null && mod.value().equals(id)) modClass = type;
            if (subscriber != null && subscriber.modid().equals(id) && List.of(subscriber.value()).contains(dist)) {
                NeoForge.EVENT_BUS.register(type);
            }
        }
        if (modClass == null) throw new IllegalStateException("No @Mod(\"" + id + "\") class beside " + toml);
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);

        modBus.post(new FMLCommonSetupEvent()).runQueuedWork();
        if (dist == Dist.CLIENT) modBus.post(new RegisterGuiLayersEvent(Minecraft.getInstance().guiLayers));
        return container;
    }

    /** Every class in the folder or jar that holds the mods.toml, loaded but not initialised. */
    private static List<Class<?>> classesBeside(URI toml, ClassLoader loader) throws Exception {
        if (toml.getScheme().equals("jar")) FileSystems.newFileSystem(toml, Map.of());
        Path root = Path.of(toml).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class") && !f.toString().contains("-info"))::iterator) {
                String name = root.relativize(file).toString().replace(root.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
            }
        }
        return classes;
    }
}
