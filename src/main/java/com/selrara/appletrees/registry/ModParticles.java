/*
 * Registers one simple particle type under the appletrees namespace.
 */
package com.selrara.appletrees.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(
            ForgeRegistries.PARTICLE_TYPES,
            "appletrees"
    );

    public static final RegistryObject<SimpleParticleType> BLAZE_INFUSION = PARTICLE_TYPES.register(
            "blaze_infusion",
            () -> new SimpleParticleType(false)
    );

    private ModParticles() {
    }
}
