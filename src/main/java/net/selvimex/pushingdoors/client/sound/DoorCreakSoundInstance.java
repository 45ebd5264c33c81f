/*
 * Loops a creak at the centre of a door's block while that door is peeking, with volume following
 * how fast its rotation changes; when the instance stops itself it also clears the door's
 * isCreakSoundPlaying flag.
 */
package net.selvimex.pushingdoors.client.sound;

import net.selvimex.pushingdoors.block.CustomDoorBlockEntity;
import net.selvimex.pushingdoors.sound.ModSounds;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;

public class DoorCreakSoundInstance extends AbstractTickableSoundInstance {
    private final CustomDoorBlockEntity door;
    private float lastRotation;

    public DoorCreakSoundInstance(CustomDoorBlockEntity door) {
        super(ModSounds.DOOR_CREAK.get(), SoundSource.BLOCKS, SoundInstance.createUnseededRandom());
        this.door = door;
        this.looping = true;
        this.delay = 0;
        this.volume = 1.0f;

        BlockPos pos = door.getBlockPos();
        this.x = pos.getX() + 0.5;
        this.y = pos.getY() + 0.5;
        this.z = pos.getZ() + 0.5;
        this.lastRotation = door.currentRotation;
        this.attenuation = SoundInstance.Attenuation.LINEAR;
        // Random pitch from 0.9 up to 1.1 so repeated creaks differ.
        this.pitch = 0.9f + (float) (Math.random() * 0.2);
    }

    @Override
    public void tick() {
        if (this.door.isRemoved() || !this.door.isPeeking) {
            this.door.isCreakSoundPlaying = false;
            this.stop();
            return;
        }

        float deltaRot = Math.abs(this.door.currentRotation - this.lastRotation);
        this.lastRotation = this.door.currentRotation;

        if (deltaRot > 0.005f) {
            this.volume = 1.0f;
        } else {
            // Below 0.005 rotation per tick the volume drops 0.4 per tick, 1.0 to about 0.6, 0.2,
            // then 0, while the sound keeps looping silently.
            this.volume = Math.max(0, this.volume - 0.4f);
        }
    }
}
