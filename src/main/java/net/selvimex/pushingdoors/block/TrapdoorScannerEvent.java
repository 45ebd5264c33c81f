/*
 * On the server, periodically replaces vanilla wooden trapdoors near each player with the matching
 * custom trapdoor from ModBlocks, or turns custom ones back into vanilla ones when the config
 * option is off. Two static maps, filled once on the first server-side player tick, hold the
 * vanilla-to-custom pairing and its inverse. Each swap copies the five trapdoor state properties,
 * so orientation, open state, power and water are kept. A newly placed custom trapdoor's block
 * entity gets its padlock side from the old trapdoor's half. The class is attached to the game
 * event bus through its annotation.
 */
package net.selvimex.pushingdoors.block;

import java.util.HashMap;
import java.util.Map;

import net.selvimex.pushingdoors.Config;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Half;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "pushingdoors", bus = EventBusSubscriber.Bus.GAME)
public class TrapdoorScannerEvent {

    // Mapping (Vanilla -> Custom) e l'inverso (Custom -> Vanilla)
    private static final Map<Block, Block> TRAPDOOR_MAP = new HashMap<>();
    /**
     * Built from TRAPDOOR_MAP in initMap; it ends with eleven entries because every custom
     * trapdoor value there is distinct.
     */
    private static final Map<Block, Block> REVERSE_TRAPDOOR_MAP = new HashMap<>();

    /**
     * Set only after both maps are filled and never reset, so the filling runs once.
     */
    private static boolean mapInitialized = false;

    /**
     * Called from the tick handler rather than a static initializer, because the ModBlocks handles
     * can be resolved with get() only after block registration.
     */
    private static void initMap() {
        if (!mapInitialized) {
            TRAPDOOR_MAP.put(Blocks.OAK_TRAPDOOR, ModBlocks.CUSTOM_OAK_TRAPDOOR.get());
            TRAPDOOR_MAP.put(Blocks.SPRUCE_TRAPDOOR, ModBlocks.CUSTOM_SPRUCE_TRAPDOOR.get());
            TRAPDOOR_MAP.put(Blocks.BIRCH_TRAPDOOR, ModBlocks.CUSTOM_BIRCH_TRAPDOOR.get());
            TRAPDOOR_MAP.put(Blocks.JUNGLE_TRAPDOOR, ModBlocks.CUSTOM_JUNGLE_TRAPDOOR.get());
            TRAPDOOR_MAP.put(Blocks.ACACIA_TRAPDOOR, ModBlocks.CUSTOM_ACACIA_TRAPDOOR.get());
            TRAPDOOR_MAP.put(Blocks.DARK_OAK_TRAPDOOR, ModBlocks.CUSTOM_DARK_OAK_TRAPDOOR.get());
            TRAPDOOR_MAP.put(Blocks.CRIMSON_TRAPDOOR, ModBlocks.CUSTOM_CRIMSON_TRAPDOOR.get());
            TRAPDOOR_MAP.put(Blocks.WARPED_TRAPDOOR, ModBlocks.CUSTOM_WARPED_TRAPDOOR.get());
            TRAPDOOR_MAP.put(Blocks.MANGROVE_TRAPDOOR, ModBlocks.CUSTOM_MANGROVE_TRAPDOOR.get());
            TRAPDOOR_MAP.put(Blocks.CHERRY_TRAPDOOR, ModBlocks.CUSTOM_CHERRY_TRAPDOOR.get());
            TRAPDOOR_MAP.put(Blocks.BAMBOO_TRAPDOOR, ModBlocks.CUSTOM_BAMBOO_TRAPDOOR.get());

            // Inverts each pair, so that, for example, CUSTOM_OAK_TRAPDOOR maps back to
            // OAK_TRAPDOOR.
            for (Map.Entry<Block, Block> entry : TRAPDOOR_MAP.entrySet()) {
                REVERSE_TRAPDOOR_MAP.put(entry.getValue(), entry.getKey());
            }

            mapInitialized = true;
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Pre event) {
        // Client-side ticks are ignored so blocks change only on the server, which then sends the
        // changes to clients.
        if (event.getEntity().level().isClientSide) return;

        // After the first call this returns at once because of the mapInitialized check.
        initMap();

        // Esegui ogni 10 tick
        if (event.getEntity().tickCount % 10 == 0) {

            Player player = event.getEntity();
            Level level = player.level();
            BlockPos playerPos = player.blockPosition();
            // Offsets run from -6 to 6 on each axis, a 13 by 13 by 13 cube of 2197 positions. Each
            // player scans it when tickCount is a multiple of 10, for example at 20 and 30, and
            // the cubes of nearby players overlap.
            int radius = 6;

            for (int x = -radius; x <= radius; x++) {
                for (int y = -radius; y <= radius; y++) {
                    for (int z = -radius; z <= radius; z++) {
                        BlockPos targetPos = playerPos.offset(x, y, z);
                        BlockState state = level.getBlockState(targetPos);
                        Block block = state.getBlock();

                        // Lettura Opzione Config
                        if (Config.isTrapdoorPushingEnabled()) {
                            // Modo vanilla -> custom
                            if (TRAPDOOR_MAP.containsKey(block)) {
                                Block customTrapdoor = TRAPDOOR_MAP.get(block);

                                // Each property is taken from the vanilla state, so a trapdoor
                                // that is open on the top half stays open on the top half after
                                // the swap.
                                BlockState newState = customTrapdoor.defaultBlockState()
                                        .setValue(TrapDoorBlock.FACING, state.getValue(TrapDoorBlock.FACING))
                                        .setValue(TrapDoorBlock.HALF, state.getValue(TrapDoorBlock.HALF))
                                        .setValue(TrapDoorBlock.OPEN, state.getValue(TrapDoorBlock.OPEN))
                                        .setValue(TrapDoorBlock.POWERED, state.getValue(TrapDoorBlock.POWERED))
                                        .setValue(TrapDoorBlock.WATERLOGGED, state.getValue(TrapDoorBlock.WATERLOGGED));

                                // Flag 3 notifies neighbours and sends the change to clients.
                                level.setBlock(targetPos, newState, 3);

                                // Read after setBlock, because the block entity exists only once
                                // the custom block is placed; the instanceof check skips this step
                                // if none is found.
                                BlockEntity be = level.getBlockEntity(targetPos);
                                if (be instanceof CustomTrapdoorBlockEntity trapBe) {
                                    // A vanilla trapdoor on the TOP half gives isPadlockOnBottom
                                    // true, and one on the BOTTOM half gives false.
                                    trapBe.isPadlockOnBottom = (state.getValue(TrapDoorBlock.HALF) == Half.TOP);
                                    trapBe.setChanged();
                                    // Requests a block update at the position after the flag is
                                    // changed and marked dirty.
                                    level.sendBlockUpdated(targetPos, newState, newState, 3);
                                }
                            }
                        } else {
                            // Modo custom -> vanilla (se disattivato)
                            if (REVERSE_TRAPDOOR_MAP.containsKey(block)) {
                                // The reverse swap reads only the block state, so the custom block
                                // entity and its padlock flag are discarded with the old block.
                                Block vanillaTrapdoor = REVERSE_TRAPDOOR_MAP.get(block);

                                BlockState newState = vanillaTrapdoor.defaultBlockState()
                                        .setValue(TrapDoorBlock.FACING, state.getValue(TrapDoorBlock.FACING))
                                        .setValue(TrapDoorBlock.HALF, state.getValue(TrapDoorBlock.HALF))
                                        .setValue(TrapDoorBlock.OPEN, state.getValue(TrapDoorBlock.OPEN))
                                        .setValue(TrapDoorBlock.POWERED, state.getValue(TrapDoorBlock.POWERED))
                                        .setValue(TrapDoorBlock.WATERLOGGED, state.getValue(TrapDoorBlock.WATERLOGGED));

                                // No block entity step follows here because vanilla trapdoors have
                                // no block entity.
                                level.setBlock(targetPos, newState, 3);
                            }
                        }
                    }
                }
            }
        }
    }
}
