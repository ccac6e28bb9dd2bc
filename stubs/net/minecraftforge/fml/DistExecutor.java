// Stand-in for Forge's DistExecutor: runs side-only code when the game runs as that side.
package net.minecraftforge.fml;

import java.io.Serializable;
import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.Launcher;

public final class DistExecutor {
    private DistExecutor() {
    }

    // The supplier is only called on the matching side, so the other side never loads its classes.
    public static void safeRunWhenOn(Dist dist, Supplier<SafeRunnable> toRun) {
        if (Launcher.DIST == dist) {
            toRun.get().run();
        }
    }

    public interface SafeRunnable extends Runnable, Serializable {
    }
}
