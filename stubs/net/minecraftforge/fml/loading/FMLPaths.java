// Stand-in for Forge's FMLPaths: the game directory, which here is the directory the game runs in.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR;

    public Path get() {
        // Always the working directory here; Forge sets the game directory from its launch
        // arguments.
        return Path.of("").toAbsolutePath();
    }
}
