/*
 * Registers two block entity types under the pushingdoors namespace. One type is shared by all
 * eleven custom door blocks and the other by all eleven custom trapdoor blocks. Each type is built
 * inside its registration supplier, which resolves the blocks from ModBlocks, so BLOCK_ENTITIES
 * must run after ModBlocks.BLOCKS has registered those blocks.
 */
package net.selvimex.pushingdoors.block;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {
    /**
     * Deferred register for block entity types; it registers nothing until its register method is
     * handed the mod event bus.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "pushingdoors");

    /**
     * Only the blocks listed here are accepted as valid holders of this type, and build(null)
     * supplies no data-fixer type.
     */
    public static final Supplier<BlockEntityType<CustomDoorBlockEntity>> CUSTOM_DOOR_BE =
            BLOCK_ENTITIES.register("custom_door_be", () -> BlockEntityType.Builder.of(
                    CustomDoorBlockEntity::new,
                    ModBlocks.CUSTOM_OAK_DOOR.get(), ModBlocks.CUSTOM_SPRUCE_DOOR.get(), ModBlocks.CUSTOM_BIRCH_DOOR.get(),
                    ModBlocks.CUSTOM_JUNGLE_DOOR.get(), ModBlocks.CUSTOM_ACACIA_DOOR.get(), ModBlocks.CUSTOM_DARK_OAK_DOOR.get(),
                    ModBlocks.CUSTOM_CRIMSON_DOOR.get(), ModBlocks.CUSTOM_WARPED_DOOR.get(), ModBlocks.CUSTOM_MANGROVE_DOOR.get(),
                    ModBlocks.CUSTOM_CHERRY_DOOR.get(), ModBlocks.CUSTOM_BAMBOO_DOOR.get()
            ).build(null));

    /**
     * Same pattern for trapdoors; TrapdoorScannerEvent swaps vanilla trapdoors for these blocks
     * and expects a CustomTrapdoorBlockEntity at the position afterwards.
     */
    public static final Supplier<BlockEntityType<CustomTrapdoorBlockEntity>> CUSTOM_TRAPDOOR_BE =
            BLOCK_ENTITIES.register("custom_trapdoor_be", () -> BlockEntityType.Builder.of(
                    CustomTrapdoorBlockEntity::new,
                    ModBlocks.CUSTOM_OAK_TRAPDOOR.get(), ModBlocks.CUSTOM_SPRUCE_TRAPDOOR.get(), ModBlocks.CUSTOM_BIRCH_TRAPDOOR.get(),
                    ModBlocks.CUSTOM_JUNGLE_TRAPDOOR.get(), ModBlocks.CUSTOM_ACACIA_TRAPDOOR.get(), ModBlocks.CUSTOM_DARK_OAK_TRAPDOOR.get(),
                    ModBlocks.CUSTOM_CRIMSON_TRAPDOOR.get(), ModBlocks.CUSTOM_WARPED_TRAPDOOR.get(), ModBlocks.CUSTOM_MANGROVE_TRAPDOOR.get(),
                    ModBlocks.CUSTOM_CHERRY_TRAPDOOR.get(), ModBlocks.CUSTOM_BAMBOO_TRAPDOOR.get()
            ).build(null));
}
