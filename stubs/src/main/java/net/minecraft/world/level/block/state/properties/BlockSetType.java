// Stand-in for Minecraft 1.21.1 (net.minecraft), written for Pushing Doors: not Mojang's code.
package net.minecraft.world.level.block.state.properties;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.Codec;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/** A wood (or metal) set: whether its doors open by hand and which sounds they make. */
public record BlockSetType(String name, boolean canOpenByHand, SoundEvent doorClose, SoundEvent doorOpen,
                           SoundEvent trapdoorClose, SoundEvent trapdoorOpen) {
    private static final Map<String, BlockSetType> VALUES = new LinkedHashMap<>();
    /**
     * Only the names registered here decode; the game also has stone, gold, polished blackstone
     * and copper sets.
     */
    public static final Codec<BlockSetType> CODEC = Codec.stringResolver(BlockSetType::name, VALUES::get);

    public static final BlockSetType IRON = register(new BlockSetType("iron", false, SoundEvents.IRON_DOOR_CLOSE, SoundEvents.IRON_DOOR_OPEN, SoundEvents.IRON_TRAPDOOR_CLOSE, SoundEvents.IRON_TRAPDOOR_OPEN));
    public static final BlockSetType OAK = wood("oak");
    public static final BlockSetType SPRUCE = wood("spruce");
    public static final BlockSetType BIRCH = wood("birch");
    public static final BlockSetType JUNGLE = wood("jungle");
    public static final BlockSetType ACACIA = wood("acacia");
    public static final BlockSetType DARK_OAK = wood("dark_oak");
    public static final BlockSetType CRIMSON = wood("crimson");
    public static final BlockSetType WARPED = wood("warped");
    public static final BlockSetType MANGROVE = wood("mangrove");
    public static final BlockSetType CHERRY = wood("cherry");
    public static final BlockSetType BAMBOO = wood("bamboo");

    private static BlockSetType wood(String name) {
        // Every wood set shares the wooden sounds; in the game cherry, bamboo, crimson and warped
        // have their own.
        return register(new BlockSetType(name, true, SoundEvents.WOODEN_DOOR_CLOSE, SoundEvents.WOODEN_DOOR_OPEN, SoundEvents.WOODEN_TRAPDOOR_CLOSE, SoundEvents.WOODEN_TRAPDOOR_OPEN));
    }

    private static BlockSetType register(BlockSetType type) {
        VALUES.put(type.name(), type);
        return type;
    }
}
