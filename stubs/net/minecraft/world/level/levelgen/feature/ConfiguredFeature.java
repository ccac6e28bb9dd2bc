// Stand-in for Minecraft's ConfiguredFeature: a feature with its settings, read from data/<ns>/worldgen/configured_feature/<name>.json.
package net.minecraft.world.level.levelgen.feature;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public record ConfiguredFeature<FC extends FeatureConfiguration, F extends Feature<FC>>(F feature, FC config) {
    public boolean place(WorldGenLevel level, RandomSource random, BlockPos origin) {
        return this.feature.place(new FeaturePlaceContext<>(level, random, origin, this.config));
    }

    /**
     * Reads the data file the key names and finds its feature type in the feature registry. Only
     * features without settings are known to the stand-in, so the config is always the empty one.
     */
    @SuppressWarnings("unchecked")
    public static ConfiguredFeature<?, ?> load(ResourceKey<ConfiguredFeature<?, ?>> key) throws IOException {
        Identifier id = key.location();
        String file = "data/" + id.getNamespace() + "/worldgen/configured_feature/" + id.getPath() + ".json";
        InputStream stream = ConfiguredFeature.class.getClassLoader().getResourceAsStream(file);
        if (stream == null) {
            throw new IOException("Missing configured feature data " + file);
        }
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            Identifier type = Identifier.parse(json.get("type").getAsString());
            Feature<NoneFeatureConfiguration> feature = (Feature<NoneFeatureConfiguration>) BuiltInRegistries.FEATURE.getValue(type);
            if (feature == null) {
                throw new IOException("Unknown feature type " + type + " in " + file);
            }
            return new ConfiguredFeature<>(feature, NoneFeatureConfiguration.INSTANCE);
        }
    }
}
