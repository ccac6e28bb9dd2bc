// Stand-in for Minecraft's ParticleEngine: the provider for each particle type, the sprite sets read from particles/*.json, and the live particles.
package net.minecraft.client.particle;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        this.providers.put(type, provider);
    }

    /**
     * The type's sprites are read now from assets/<ns>/particles/<path>.json; a type without that
     * file or with no textures in it cannot be shown, so registration fails.
     */
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        Identifier id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        if (id == null) {
            throw new IllegalStateException("Particle type " + type + " is not registered");
        }
        this.providers.put(type, registration.create(new ListedSprites(loadSprites(id))));
    }

    private static List<TextureAtlasSprite> loadSprites(Identifier id) {
        String path = "assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json";
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = ParticleEngine.class.getClassLoader();
        }
        try (InputStream stream = loader.getResourceAsStream(path)) {
            if (stream == null) {
                throw new IllegalStateException("Missing particle definition " + path + " for particle " + id);
            }
            List<TextureAtlasSprite> sprites = new ArrayList<>();
            try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                JsonArray textures = json.has("textures") ? json.getAsJsonArray("textures") : new JsonArray();
                for (JsonElement texture : textures) {
                    sprites.add(new TextureAtlasSprite(Identifier.parse(texture.getAsString())));
                }
            }
            if (sprites.isEmpty()) {
                throw new IllegalStateException("Missing texture list for particle " + id);
            }
            return List.copyOf(sprites);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /** Made by the type's provider in the given level and added; null when the type has no provider or the provider made none. */
    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(ClientLevel level, T options, double x, double y, double z,
            double xSpeed, double ySpeed, double zSpeed) {
        ParticleProvider<T> provider = (ParticleProvider<T>) this.providers.get(options.getType());
        if (provider == null) {
            return null;
        }
        Particle particle = provider.createParticle(options, level, x, y, z, xSpeed, ySpeed, zSpeed, level.getRandom());
        if (particle != null) {
            this.add(particle);
        }
        return particle;
    }

    /**
     * Added at once, so it can tick in the same engine tick; the game queues new particles and
     * lets them in at its next tick.
     */
    public void add(Particle particle) {
        this.particles.add(particle);
    }

    /** Every live particle ticks once; those that ended are dropped. */
    public void tick() {
        for (Particle particle : List.copyOf(this.particles)) {
            particle.tick();
        }
        this.particles.removeIf(particle -> !particle.isAlive());
    }

    // The host's part: a new world starts with no particles, as the game clears them on a level change.
    public void clearParticles() {
        this.particles.clear();
    }

    /** The live particles, for readers. */
    public List<Particle> getParticles() {
        return Collections.unmodifiableList(this.particles);
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    // Sprites in their file order: age picks along the list, a random pick takes any.
    private record ListedSprites(List<TextureAtlasSprite> sprites) implements SpriteSet {
        @Override
        public TextureAtlasSprite get(int age, int lifetime) {
            int last = this.sprites.size() - 1;
            // Four sprites at age 10 of lifetime 20 give index 10 * 3 / 20 = 1. Ages past the
            // lifetime, and a lifetime of 0 or less, are clamped here, where the game would throw.
            return this.sprites.get(lifetime <= 0 ? last : Math.min(last, Math.max(0, age * last / lifetime)));
        }

        @Override
        public TextureAtlasSprite get(RandomSource random) {
            return this.sprites.get(random.nextInt(this.sprites.size()));
        }
    }
}
