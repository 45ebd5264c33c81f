/*
 * Declares twenty-two blocks: a custom door and a custom trapdoor for each of eleven wood types,
 * each paired with the matching vanilla BlockSetType. Every entry is a supplier, so a block is
 * constructed only when BLOCKS runs during registry setup, and its DeferredBlock handle can be
 * read with get() only after that. ModBlockEntities and TrapdoorScannerEvent both call get() on
 * these handles, so they depend on this registration having finished. The oak door is the one
 * entry built from hand-set properties rather than copied from its vanilla counterpart.
 */
package net.selvimex.pushingdoors.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    /**
     * Block register for the pushingdoors namespace; the strings below become registry ids such as
     * pushingdoors:custom_oak_door, and saved blocks are looked up by those ids.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("pushingdoors");

    // Wood custom doors
    public static final DeferredBlock<Block> CUSTOM_OAK_DOOR = BLOCKS.register("custom_oak_door", () -> new CustomDoorBlock(BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(3.0F).noOcclusion(), BlockSetType.OAK));
    /**
     * From spruce on, door properties are a full copy of the vanilla door of the same wood, so
     * hardness, sound and map color follow it. The oak entry above instead sets wood map color,
     * strength 3.0 and noOcclusion itself. The BlockSetType argument separately supplies the
     * wood's set type to CustomDoorBlock.
     */
    public static final DeferredBlock<Block> CUSTOM_SPRUCE_DOOR = BLOCKS.register("custom_spruce_door", () -> new CustomDoorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.SPRUCE_DOOR), BlockSetType.SPRUCE));
    public static final DeferredBlock<Block> CUSTOM_BIRCH_DOOR = BLOCKS.register("custom_birch_door", () -> new CustomDoorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.BIRCH_DOOR), BlockSetType.BIRCH));
    public static final DeferredBlock<Block> CUSTOM_JUNGLE_DOOR = BLOCKS.register("custom_jungle_door", () -> new CustomDoorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.JUNGLE_DOOR), BlockSetType.JUNGLE));
    public static final DeferredBlock<Block> CUSTOM_ACACIA_DOOR = BLOCKS.register("custom_acacia_door", () -> new CustomDoorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.ACACIA_DOOR), BlockSetType.ACACIA));
    public static final DeferredBlock<Block> CUSTOM_DARK_OAK_DOOR = BLOCKS.register("custom_dark_oak_door", () -> new CustomDoorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.DARK_OAK_DOOR), BlockSetType.DARK_OAK));
    public static final DeferredBlock<Block> CUSTOM_CRIMSON_DOOR = BLOCKS.register("custom_crimson_door", () -> new CustomDoorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.CRIMSON_DOOR), BlockSetType.CRIMSON));
    public static final DeferredBlock<Block> CUSTOM_WARPED_DOOR = BLOCKS.register("custom_warped_door", () -> new CustomDoorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.WARPED_DOOR), BlockSetType.WARPED));
    public static final DeferredBlock<Block> CUSTOM_MANGROVE_DOOR = BLOCKS.register("custom_mangrove_door", () -> new CustomDoorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.MANGROVE_DOOR), BlockSetType.MANGROVE));
    public static final DeferredBlock<Block> CUSTOM_CHERRY_DOOR = BLOCKS.register("custom_cherry_door", () -> new CustomDoorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.CHERRY_DOOR), BlockSetType.CHERRY));
    /**
     * Each door declared here also has to appear in the CUSTOM_DOOR_BE block list in
     * ModBlockEntities, or that block entity type will not accept the block.
     */
    public static final DeferredBlock<Block> CUSTOM_BAMBOO_DOOR = BLOCKS.register("custom_bamboo_door", () -> new CustomDoorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.BAMBOO_DOOR), BlockSetType.BAMBOO));

    // Wood custom trapdoors
    public static final DeferredBlock<Block> CUSTOM_OAK_TRAPDOOR = BLOCKS.register("custom_oak_trapdoor", () -> new CustomTrapdoorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_TRAPDOOR), BlockSetType.OAK));
    /**
     * Every trapdoor, oak included, copies the properties of the vanilla trapdoor of the same
     * wood. TrapdoorScannerEvent copies FACING, HALF, OPEN, POWERED and WATERLOGGED onto these
     * blocks' default states, which relies on their states having those properties.
     */
    public static final DeferredBlock<Block> CUSTOM_SPRUCE_TRAPDOOR = BLOCKS.register("custom_spruce_trapdoor", () -> new CustomTrapdoorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.SPRUCE_TRAPDOOR), BlockSetType.SPRUCE));
    public static final DeferredBlock<Block> CUSTOM_BIRCH_TRAPDOOR = BLOCKS.register("custom_birch_trapdoor", () -> new CustomTrapdoorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.BIRCH_TRAPDOOR), BlockSetType.BIRCH));
    public static final DeferredBlock<Block> CUSTOM_JUNGLE_TRAPDOOR = BLOCKS.register("custom_jungle_trapdoor", () -> new CustomTrapdoorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.JUNGLE_TRAPDOOR), BlockSetType.JUNGLE));
    public static final DeferredBlock<Block> CUSTOM_ACACIA_TRAPDOOR = BLOCKS.register("custom_acacia_trapdoor", () -> new CustomTrapdoorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.ACACIA_TRAPDOOR), BlockSetType.ACACIA));
    public static final DeferredBlock<Block> CUSTOM_DARK_OAK_TRAPDOOR = BLOCKS.register("custom_dark_oak_trapdoor", () -> new CustomTrapdoorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.DARK_OAK_TRAPDOOR), BlockSetType.DARK_OAK));
    public static final DeferredBlock<Block> CUSTOM_CRIMSON_TRAPDOOR = BLOCKS.register("custom_crimson_trapdoor", () -> new CustomTrapdoorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.CRIMSON_TRAPDOOR), BlockSetType.CRIMSON));
    public static final DeferredBlock<Block> CUSTOM_WARPED_TRAPDOOR = BLOCKS.register("custom_warped_trapdoor", () -> new CustomTrapdoorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.WARPED_TRAPDOOR), BlockSetType.WARPED));
    public static final DeferredBlock<Block> CUSTOM_MANGROVE_TRAPDOOR = BLOCKS.register("custom_mangrove_trapdoor", () -> new CustomTrapdoorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.MANGROVE_TRAPDOOR), BlockSetType.MANGROVE));
    public static final DeferredBlock<Block> CUSTOM_CHERRY_TRAPDOOR = BLOCKS.register("custom_cherry_trapdoor", () -> new CustomTrapdoorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.CHERRY_TRAPDOOR), BlockSetType.CHERRY));
    /**
     * Adding a wood type means adding an entry here, another in the CUSTOM_TRAPDOOR_BE list, and a
     * pair in the scanner's TRAPDOOR_MAP.
     */
    public static final DeferredBlock<Block> CUSTOM_BAMBOO_TRAPDOOR = BLOCKS.register("custom_bamboo_trapdoor", () -> new CustomTrapdoorBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.BAMBOO_TRAPDOOR), BlockSetType.BAMBOO));
}
