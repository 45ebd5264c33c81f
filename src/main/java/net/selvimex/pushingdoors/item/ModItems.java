/*
 * Registers one placeable block item for each custom door and trapdoor block, eleven wood types of
 * each, in the pushingdoors namespace. Nothing is registered until ITEMS is registered on the mod
 * event bus; each supplier then runs during item registration, which follows block registration,
 * so its ModBlocks get() call can resolve.
 */
package net.selvimex.pushingdoors.item;

import net.selvimex.pushingdoors.block.ModBlocks;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    /**
     * Each id below becomes pushingdoors:<id>, for example pushingdoors:custom_oak_door.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("pushingdoors");

    /**
     * The supplier is lazy; calling get() on a ModBlocks entry before blocks are registered would
     * fail. Default Item.Properties give a plain item stacking up to 64.
     */
    public static final DeferredItem<Item> CUSTOM_OAK_DOOR = ITEMS.register("custom_oak_door",
            () -> new BlockItem(ModBlocks.CUSTOM_OAK_DOOR.get(), new Item.Properties()));

    public static final DeferredItem<Item> CUSTOM_SPRUCE_DOOR = ITEMS.register("custom_spruce_door",
            () -> new BlockItem(ModBlocks.CUSTOM_SPRUCE_DOOR.get(), new Item.Properties()));

    public static final DeferredItem<Item> CUSTOM_BIRCH_DOOR = ITEMS.register("custom_birch_door",
            () -> new BlockItem(ModBlocks.CUSTOM_BIRCH_DOOR.get(), new Item.Properties()));

    public static final DeferredItem<Item> CUSTOM_JUNGLE_DOOR = ITEMS.register("custom_jungle_door",
            () -> new BlockItem(ModBlocks.CUSTOM_JUNGLE_DOOR.get(), new Item.Properties()));

    /**
     * Every entry pairs an id with the ModBlocks field of the same name, so a new wood type needs
     * both a block and a matching entry here.
     */
    public static final DeferredItem<Item> CUSTOM_ACACIA_DOOR = ITEMS.register("custom_acacia_door",
            () -> new BlockItem(ModBlocks.CUSTOM_ACACIA_DOOR.get(), new Item.Properties()));

    public static final DeferredItem<Item> CUSTOM_DARK_OAK_DOOR = ITEMS.register("custom_dark_oak_door",
            () -> new BlockItem(ModBlocks.CUSTOM_DARK_OAK_DOOR.get(), new Item.Properties()));

    public static final DeferredItem<Item> CUSTOM_CRIMSON_DOOR = ITEMS.register("custom_crimson_door",
            () -> new BlockItem(ModBlocks.CUSTOM_CRIMSON_DOOR.get(), new Item.Properties()));

    /**
     * The nether woods crimson and warped are included alongside the overworld woods.
     */
    public static final DeferredItem<Item> CUSTOM_WARPED_DOOR = ITEMS.register("custom_warped_door",
            () -> new BlockItem(ModBlocks.CUSTOM_WARPED_DOOR.get(), new Item.Properties()));

    public static final DeferredItem<Item> CUSTOM_MANGROVE_DOOR = ITEMS.register("custom_mangrove_door",
            () -> new BlockItem(ModBlocks.CUSTOM_MANGROVE_DOOR.get(), new Item.Properties()));

    public static final DeferredItem<Item> CUSTOM_CHERRY_DOOR = ITEMS.register("custom_cherry_door",
            () -> new BlockItem(ModBlocks.CUSTOM_CHERRY_DOOR.get(), new Item.Properties()));

    /**
     * Last of the eleven doors; the trapdoors below repeat the same woods in the same order.
     */
    public static final DeferredItem<Item> CUSTOM_BAMBOO_DOOR = ITEMS.register("custom_bamboo_door",
            () -> new BlockItem(ModBlocks.CUSTOM_BAMBOO_DOOR.get(), new Item.Properties()));

    /**
     * Trapdoor items use the same BlockItem pattern; using one places
     * ModBlocks.CUSTOM_OAK_TRAPDOOR.
     */
    public static final DeferredItem<Item> CUSTOM_OAK_TRAPDOOR = ITEMS.register("custom_oak_trapdoor",
            () -> new BlockItem(ModBlocks.CUSTOM_OAK_TRAPDOOR.get(), new Item.Properties()));

    public static final DeferredItem<Item> CUSTOM_SPRUCE_TRAPDOOR = ITEMS.register("custom_spruce_trapdoor",
            () -> new BlockItem(ModBlocks.CUSTOM_SPRUCE_TRAPDOOR.get(), new Item.Properties()));

    public static final DeferredItem<Item> CUSTOM_BIRCH_TRAPDOOR = ITEMS.register("custom_birch_trapdoor",
            () -> new BlockItem(ModBlocks.CUSTOM_BIRCH_TRAPDOOR.get(), new Item.Properties()));

    public static final DeferredItem<Item> CUSTOM_JUNGLE_TRAPDOOR = ITEMS.register("custom_jungle_trapdoor",
            () -> new BlockItem(ModBlocks.CUSTOM_JUNGLE_TRAPDOOR.get(), new Item.Properties()));

    public static final DeferredItem<Item> CUSTOM_ACACIA_TRAPDOOR = ITEMS.register("custom_acacia_trapdoor",
            () -> new BlockItem(ModBlocks.CUSTOM_ACACIA_TRAPDOOR.get(), new Item.Properties()));

    public static final DeferredItem<Item> CUSTOM_DARK_OAK_TRAPDOOR = ITEMS.register("custom_dark_oak_trapdoor",
            () -> new BlockItem(ModBlocks.CUSTOM_DARK_OAK_TRAPDOOR.get(), new Item.Properties()));

    public static final DeferredItem<Item> CUSTOM_CRIMSON_TRAPDOOR = ITEMS.register("custom_crimson_trapdoor",
            () -> new BlockItem(ModBlocks.CUSTOM_CRIMSON_TRAPDOOR.get(), new Item.Properties()));

    public static final DeferredItem<Item> CUSTOM_WARPED_TRAPDOOR = ITEMS.register("custom_warped_trapdoor",
            () -> new BlockItem(ModBlocks.CUSTOM_WARPED_TRAPDOOR.get(), new Item.Properties()));

    public static final DeferredItem<Item> CUSTOM_MANGROVE_TRAPDOOR = ITEMS.register("custom_mangrove_trapdoor",
            () -> new BlockItem(ModBlocks.CUSTOM_MANGROVE_TRAPDOOR.get(), new Item.Properties()));

    public static final DeferredItem<Item> CUSTOM_CHERRY_TRAPDOOR = ITEMS.register("custom_cherry_trapdoor",
            () -> new BlockItem(ModBlocks.CUSTOM_CHERRY_TRAPDOOR.get(), new Item.Properties()));

    /**
     * A DeferredItem holder can be read with get() only after registration; until then it just
     * carries the id.
     */
    public static final DeferredItem<Item> CUSTOM_BAMBOO_TRAPDOOR = ITEMS.register("custom_bamboo_trapdoor",
            () -> new BlockItem(ModBlocks.CUSTOM_BAMBOO_TRAPDOOR.get(), new Item.Properties()));
}
