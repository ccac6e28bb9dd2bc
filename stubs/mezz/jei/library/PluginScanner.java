// Stand-in for the annotation scan JEI and Jade read from Forge: finds annotated plugin classes in the mod files and creates them.
package mezz.jei.library;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.annotation.Annotation;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import net.minecraftforge.fml.loading.Launcher;

public final class PluginScanner {
    private PluginScanner() {
    }

    /**
     * Classes carrying the annotation, looked for only in class-path roots holding a
     * META-INF/mods.toml, because Forge's scan data covers mod files and nothing else.
     */
    public static List<Class<?>> findAnnotated(Class<? extends Annotation> annotation) {
        ClassLoader loader = PluginScanner.class.getClassLoader();
        List<Class<?>> found = new ArrayList<>();
        try {
            Enumeration<URL> modFiles = loader.getResources("META-INF/mods.toml");
            while (modFiles.hasMoreElements()) {
                for (String className : Launcher.classNamesBeside(modFiles.nextElement())) {
                    try {
                        // Not initialized: loading a class to read its annotations must not run its static code.
                        Class<?> candidate = Class.forName(className, false, loader);
                        if (candidate.isAnnotationPresent(annotation)) {
                            found.add(candidate);
                        }
                    } catch (ClassNotFoundException | LinkageError ignored) {
                        // The real hosts read annotations without loading classes; one that cannot load is skipped.
                    }
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        // Directory walks have no fixed order; sorting keeps plugin order the same from run to run.
        found.sort(Comparator.comparing(Class::getName));
        return found;
    }

    /** Creates a plugin through its public no-argument constructor, as all three hosts do. */
    public static <T> T instantiate(Class<?> pluginClass, Class<T> pluginType) {
        if (!pluginType.isAssignableFrom(pluginClass)) {
            throw new IllegalStateException(pluginClass.getName() + " is not a " + pluginType.getSimpleName());
        }
        try {
            return pluginType.cast(pluginClass.getConstructor().newInstance());
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Cannot create plugin " + pluginClass.getName(), exception);
        }
    }
}
