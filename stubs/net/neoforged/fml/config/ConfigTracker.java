// Stand-in for NeoForge 21.1 (FML): ConfigTracker, which hands each registered config its TOML file and takes it back.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.file.FileConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlFormat;
import net.neoforged.fml.ModContainer;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final List<ModConfig> configs = new CopyOnWriteArrayList<>();

    public ModConfig registerConfig(ModConfig.Type type, IConfigSpec spec, ModContainer container, String fileName) {
        ModConfig config = new ModConfig(type, spec, container, fileName);
        configs.add(config);
        return config;
    }

    /** Each config of this type reads its file in the folder, or nothing while there is none; saves are written at once. */
    public void loadConfigs(ModConfig.Type type, Path configBasePath) {
        for (ModConfig config : configs) {
            if (config.getType() != type) continue;
            FileConfig file = FileConfig.builder(configBasePath.resolve(config.getFileName()), TomlFormat.instance())
                    .onFileNotFound(FileNotFoundAction.READ_NOTHING).sync().build();
            file.load();
            config.getSpec().acceptConfig(file);
        }
    }

    public void unloadConfigs(ModConfig.Type type) {
        for (ModConfig config : configs) {
            if (config.getType() == type) config.getSpec().acceptConfig(null);
        }
    }
}
