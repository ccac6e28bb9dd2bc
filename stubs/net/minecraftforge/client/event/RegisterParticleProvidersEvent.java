// Stand-in for Forge's RegisterParticleProvidersEvent: mods hand the client's particle engine a provider per particle type.
package net.minecraftforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class RegisterParticleProvidersEvent {
    private final ParticleEngine particleEngine;

    // The launcher posts it with no arguments; the engine is the one client's.
    public RegisterParticleProvidersEvent() {
        this.particleEngine = Minecraft.getInstance().particleEngine;
    }

    public static EventBus<RegisterParticleProvidersEvent> getBus(BusGroup group) {
        return group.getBus(RegisterParticleProvidersEvent.class);
    }

    /** The provider gets the sprites listed in assets/<ns>/particles/<path>.json for the type's id. */
    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, ParticleEngine.SpriteParticleRegistration<T> registration) {
        this.particleEngine.register(type, registration);
    }
}
