// Stand-in for Minecraft's TagKey: a tag whose members are read from data/<ns>/tags/<registry>/<path>.json files on the class path.
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class TagKey<T> {
    private final ResourceKey<? extends Registry<T>> registry;
    private final Identifier location;
    private final Set<Identifier> vanillaMembers;
    private Set<Identifier> members;

    private TagKey(ResourceKey<? extends Registry<T>> registry, Identifier location, Set<Identifier> vanillaMembers) {
        this.registry = registry;
        this.location = location;
        this.vanillaMembers = vanillaMembers;
    }

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return new TagKey<>(registry, location, Set.of());
    }

    /** The host's part: a vanilla tag with the game's own members, which mods' data files add to. */
    public static <T> TagKey<T> vanilla(ResourceKey<? extends Registry<T>> registry, String path, String... members) {
        Set<Identifier> ids = new HashSet<>();
        for (String member : members) {
            ids.add(Identifier.withDefaultNamespace(member));
        }
        return new TagKey<>(registry, Identifier.withDefaultNamespace(path), ids);
    }

    public Identifier location() {
        return this.location;
    }

    public boolean contains(Identifier id) {
        return this.members().contains(id);
    }

    // Every data pack on the class path adds its values, as the game merges tag files.
    private synchronized Set<Identifier> members() {
        // Members are read once, on first use, and kept; the game instead rebuilds tags from its
        // data packs on each reload.
        if (this.members == null) {
            Set<Identifier> loaded = new HashSet<>(this.vanillaMembers);
            String file = "data/" + this.location.getNamespace() + "/tags/" + this.registry.location().getPath() + "/"
                    + this.location.getPath() + ".json";
            try {
                Enumeration<URL> urls = TagKey.class.getClassLoader().getResources(file);
                while (urls.hasMoreElements()) {
                    try (Reader reader = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        // Each entry must be a plain id string, and "replace" is ignored, while
                        // the game also reads "#" tag references and {"id", "required"} objects
                        // and lets "replace" drop earlier values.
                        for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                            loaded.add(Identifier.parse(value.getAsString()));
                        }
                    }
                }
            } catch (IOException exception) {
                throw new UncheckedIOException("Failed to read tag " + file, exception);
            }
            this.members = loaded;
        }
        return this.members;
    }
}
