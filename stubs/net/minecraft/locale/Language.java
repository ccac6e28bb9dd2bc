// Stand-in for Minecraft's Language: English strings read from every assets/<namespace>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

public final class Language {
    private static final Pattern JAR_LANG_ENTRY = Pattern.compile("assets/[^/]+/lang/en_us\\.json");

    private final Map<String, String> strings;

    private Language(Map<String, String> strings) {
        this.strings = strings;
    }

    // The holder class defers the class path scan to the first lookup and makes it happen once.
    private static final class Holder {
        private static final Language INSTANCE = new Language(loadFromClassPath());
    }

    /**
     * Loaded once and fixed; Minecraft's instance can be replaced through Language.inject.
     */
    public static Language getInstance() {
        return Holder.INSTANCE;
    }

    // A missing key shows as the key itself, as in game, so gaps in a lang file stay visible.
    public String getOrDefault(String key) {
        return this.strings.getOrDefault(key, key);
    }

    public boolean has(String key) {
        return this.strings.containsKey(key);
    }

    private static Map<String, String> loadFromClassPath() {
        Map<String, String> strings = new HashMap<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = Language.class.getClassLoader();
        }
        try {
            // Every class path entry holding an assets folder answers here: target/classes,
            // target/test-classes, or a jar (one with directory entries, as Maven writes them).
            Enumeration<URL> roots = loader.getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("file")) {
                    readDirectory(Paths.get(root.toURI()), strings);
                } else if (root.getProtocol().equals("jar")) {
                    readJar((JarURLConnection) root.openConnection(), strings);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read the lang files on the class path", e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException("Bad class path entry for lang files", e);
        }
        return strings;
    }

    private static void readDirectory(Path assets, Map<String, String> strings) throws IOException {
        try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(assets, Files::isDirectory)) {
            for (Path namespace : namespaces) {
                Path file = namespace.resolve("lang").resolve("en_us.json");
                if (Files.isRegularFile(file)) {
                    try (InputStream in = Files.newInputStream(file)) {
                        readJson(in, file.toString(), strings);
                    }
                }
            }
        }
    }

    private static void readJar(JarURLConnection connection, Map<String, String> strings) throws IOException, URISyntaxException {
        // Opened separately (not through the URL cache) so the file can be closed again here.
        try (JarFile jar = new JarFile(Paths.get(connection.getJarFileURL().toURI()).toFile())) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (JAR_LANG_ENTRY.matcher(entry.getName()).matches()) {
                    try (InputStream in = jar.getInputStream(entry)) {
                        readJson(in, jar.getName() + "!/" + entry.getName(), strings);
                    }
                }
            }
        }
    }

    // Keys are unique per namespace in practice; if two files share one, the later file wins,
    // like a resource pack loaded on top.
    private static void readJson(InputStream in, String origin, Map<String, String> strings) throws IOException {
        JsonObject object;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonElement parsed = JsonParser.parseReader(reader);
            if (!parsed.isJsonObject()) {
                throw new IllegalStateException("Lang file is not a JSON object: " + origin);
            }
            object = parsed.getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IllegalStateException("Could not parse lang file " + origin, e);
        }
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            if (entry.getValue().isJsonPrimitive()) {
                // Values are kept as written; Minecraft turns %d and %f forms into %s and throws
                // on non-string values, which are skipped here.
                strings.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
    }
}
