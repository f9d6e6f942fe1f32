// Stand-in for NeoForge 21.1 (FML): IConfigSpec.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.file.FileConfig;

public interface IConfigSpec {
    /** Takes the loaded file and reads the values from it, or, given null, drops them. */
    void acceptConfig(FileConfig config);
}
