// Stand-in for Minecraft 1.21.1 (net.minecraft), written for Pushing Doors: not Mojang's code.
package net.minecraft.world.level.block;


import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.material.MapColor;

public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().noCollission().replaceable()));
    public static final Block STONE = register("stone", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5F)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of().mapColor(MapColor.WOOD).strength(2.0F)));
    public static final Block LEVER = register("lever", new LeverBlock(Properties.of().noCollission()));
    public static final Block REDSTONE_WIRE = register("redstone_wire", new RedStoneWireBlock(Properties.of().noCollission()));
    public static final Block REDSTONE_TORCH = register("redstone_torch", new RedstoneTorchBlock(Properties.of().noCollission()));
    public static final Block REDSTONE_WALL_TORCH = register("redstone_wall_torch", new RedstoneWallTorchBlock(Properties.of().noCollission()));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(Properties.of().strength(5.0F)) {
        @Override public boolean isSignalSource(BlockState state) { return true; }
    });
    /**
     * Minecraft's iron door also requires the correct tool for drops and is destroyed when pushed
     * (pushReaction DESTROY); these properties leave both out.
     */
    public static final Block IRON_DOOR = register("iron_door", new DoorBlock(BlockSetType.IRON, Properties.of().strength(5.0F).noOcclusion()));

    public static final Block OAK_DOOR = door("oak_door", BlockSetType.OAK);
    public static final Block SPRUCE_DOOR = door("spruce_door", BlockSetType.SPRUCE);
    public static final Block BIRCH_DOOR = door("birch_door", BlockSetType.BIRCH);
    public static final Block JUNGLE_DOOR = door("jungle_door", BlockSetType.JUNGLE);
    public static final Block ACACIA_DOOR = door("acacia_door", BlockSetType.ACACIA);
    public static final Block DARK_OAK_DOOR = door("dark_oak_door", BlockSetType.DARK_OAK);
    public static final Block CRIMSON_DOOR = door("crimson_door", BlockSetType.CRIMSON);
    public static final Block WARPED_DOOR = door("warped_door", BlockSetType.WARPED);
    public static final Block MANGROVE_DOOR = door("mangrove_door", BlockSetType.MANGROVE);
    public static final Block CHERRY_DOOR = door("cherry_door", BlockSetType.CHERRY);
    public static final Block BAMBOO_DOOR = door("bamboo_door", BlockSetType.BAMBOO);

    public static final Block OAK_TRAPDOOR = trapdoor("oak_trapdoor", BlockSetType.OAK);
    public static final Block SPRUCE_TRAPDOOR = trapdoor("spruce_trapdoor", BlockSetType.SPRUCE);
    public static final Block BIRCH_TRAPDOOR = trapdoor("birch_trapdoor", BlockSetType.BIRCH);
    public static final Block JUNGLE_TRAPDOOR = trapdoor("jungle_trapdoor", BlockSetType.JUNGLE);
    public static final Block ACACIA_TRAPDOOR = trapdoor("acacia_trapdoor", BlockSetType.ACACIA);
    public static final Block DARK_OAK_TRAPDOOR = trapdoor("dark_oak_trapdoor", BlockSetType.DARK_OAK);
    public static final Block CRIMSON_TRAPDOOR = trapdoor("crimson_trapdoor", BlockSetType.CRIMSON);
    public static final Block WARPED_TRAPDOOR = trapdoor("warped_trapdoor", BlockSetType.WARPED);
    public static final Block MANGROVE_TRAPDOOR = trapdoor("mangrove_trapdoor", BlockSetType.MANGROVE);
    public static final Block CHERRY_TRAPDOOR = trapdoor("cherry_trapdoor", BlockSetType.CHERRY);
    public static final Block BAMBOO_TRAPDOOR = trapdoor("bamboo_trapdoor", BlockSetType.BAMBOO);

    private static Block door(String name, BlockSetType type) {
        // Every wooden door here gets MapColor.WOOD; in Minecraft each door takes its planks' map
        // colour and is also destroyed when pushed.
        return register(name, new DoorBlock(type, Properties.of().mapColor(MapColor.WOOD).strength(3.0F).noOcclusion()));
    }

    private static Block trapdoor(String name, BlockSetType type) {
        // Minecraft's wooden trapdoors also take their planks' map colour and let no mob spawn on
        // them; these properties leave that out.
        return register(name, new TrapDoorBlock(type, Properties.of().mapColor(MapColor.WOOD).strength(3.0F).noOcclusion()));
    }

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
    }
}
