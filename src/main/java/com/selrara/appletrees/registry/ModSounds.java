/*
 * Registers the mod's sound events, one per name, all through the same helper.
 */
package com.selrara.appletrees.registry;

import com.selrara.appletrees.AppleTrees;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "appletrees");

    public static final RegistryObject<SoundEvent> GOBLIN_IDLE = register("goblin_idle");
    public static final RegistryObject<SoundEvent> GOBLIN_ALERT = register("goblin_alert");
    public static final RegistryObject<SoundEvent> GOBLIN_HURT = register("goblin_hurt");
    public static final RegistryObject<SoundEvent> GOBLIN_FRUSTRATED = register("goblin_frustrated");
    public static final RegistryObject<SoundEvent> GOBLIN_HARVEST = register("goblin_harvest");
    public static final RegistryObject<SoundEvent> GOBLIN_DEPOSIT = register("goblin_deposit");
    /**
     * Shares its name with the particle type of the same id; the two live in separate registries
     * and do not clash.
     */
    public static final RegistryObject<SoundEvent> BLAZE_INFUSION = register("blaze_infusion");

    private ModSounds() {
    }

    /**
     * Uses the path both as the registry name and, through AppleTrees.id, as the sound location;
     * variable range makes the audible distance scale with playback volume.
     */
    private static RegistryObject<SoundEvent> register(String path) {
        return SOUND_EVENTS.register(path, () -> SoundEvent.createVariableRangeEvent(AppleTrees.id(path)));
    }
}
