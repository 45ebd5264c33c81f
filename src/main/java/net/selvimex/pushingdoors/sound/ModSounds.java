/*
 * Declares two creaking sound events in the pushingdoors namespace through a deferred register, so
 * they exist only once that register is hooked to the mod event bus.
 */
package net.selvimex.pushingdoors.sound;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModSounds {

    /**
     * Its namespace must match the one in each ResourceLocation below.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(Registries.SOUND_EVENT, "pushingdoors");

    /**
     * Calling get() before registration runs fails; variable range makes hearing distance follow
     * the played volume.
     */
    public static final Supplier<SoundEvent> DOOR_CREAK =
            SOUND_EVENTS.register("door_creak", () ->
                    SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("pushingdoors", "door_creak")));

    public static final Supplier<SoundEvent> DOOR_CREAK1 =
            SOUND_EVENTS.register("door_creak1", () ->
                    SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("pushingdoors", "door_creak1")));
}
