/*
 * Runs on the server for each player every 10 ticks and swaps the wooden doors around them between
 * vanilla doors and the mod's CustomDoorBlock variants, in the direction set by the door-pushing
 * config. A door is converted only when both halves are present as the same block, and each half
 * keeps its own open and powered values. Going to custom, the facing comes from
 * determineInsideFacing, which copies an adjacent custom partner or else scores sky exposure and
 * overhead solid blocks on each side. Going back to vanilla, facing is reversed and the hinge
 * swapped. The two mapping methods pair eleven vanilla wooden door types with custom blocks, and
 * other doors are left untouched.
 */
package net.selvimex.pushingdoors.block;

import net.selvimex.pushingdoors.Config;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "pushingdoors", bus = EventBusSubscriber.Bus.GAME)
public class DoorScannerEvent {

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Pre event) {
        // Blocks are changed only on the server side.
        if (event.getEntity().level().isClientSide()) return;
        
        // The modulo limits scans to one tick in ten per player, staggered by each player's own
        // tick counter.
        if (event.getEntity().tickCount % 10 != 0) return;

        Player player = event.getEntity();
        Level level = player.level();
        BlockPos playerPos = player.blockPosition();

        // The cube around the player's block spans 13 x 7 x 13, or 1183 positions, each read from
        // the level on every scan.
        int radius = 6; 
        for (int x = -radius; x <= radius; x++) {
            for (int y = -3; y <= 3; y++) { 
                for (int z = -radius; z <= radius; z++) {
                    BlockPos checkPos = playerPos.offset(x, y, z);
                    BlockState state = level.getBlockState(checkPos);
                    Block block = state.getBlock();

                    // The config is read per position; with pushing on only vanilla doors are
                    // converted, with it off only custom ones.
                    if (Config.isDoorPushingEnabled()) {
                        // Excluding CustomDoorBlock keeps already converted doors from being
                        // treated as vanilla again.
                        if (block instanceof DoorBlock && !(block instanceof CustomDoorBlock)) {
                            
                            BlockPos bottomPos;
                            BlockState bottomState;
                            
                            // Either half leads to the door, but an upper half is used only if the
                            // same block's lower half sits directly below it.
                            if (state.getValue(DoorBlock.HALF) == DoubleBlockHalf.LOWER) {
                                bottomPos = checkPos;
                                bottomState = state;
                            } else {
                                bottomPos = checkPos.below();
                                bottomState = level.getBlockState(bottomPos);
                                if (bottomState.getBlock() != block || bottomState.getValue(DoorBlock.HALF) != DoubleBlockHalf.LOWER) {
                                    continue; 
                                }
                            }

                            BlockPos topPos = bottomPos.above();
                            BlockState topState = level.getBlockState(topPos);

                            // A lower half without a matching upper half above it is left as is.
                            if (topState.getBlock() == block && topState.getValue(DoorBlock.HALF) == DoubleBlockHalf.UPPER) {
                                
                                Block customDoor = getCustomDoor(block);
                                if (customDoor != null) {

                                    Direction originalFacing = bottomState.getValue(DoorBlock.FACING);
                                    // The custom door faces the side judged to be indoors, which
                                    // may be the reverse of the vanilla facing.
                                    Direction insideFacing = determineInsideFacing(level, bottomPos, originalFacing);

                                    DoorHingeSide hinge = bottomState.getValue(DoorBlock.HINGE);

                                    // Turning the door around swaps which side the hinge is on
                                    if (insideFacing == originalFacing.getOpposite()) {
                                        // A north-facing left-hinged door turned to face south
                                        // becomes right-hinged, so the hinge stays on the same
                                        // physical side.
                                        hinge = (hinge == DoorHingeSide.LEFT) ? DoorHingeSide.RIGHT : DoorHingeSide.LEFT;
                                    }

                                    // Both halves share facing and hinge, while open and powered
                                    // come from each half's own state.
                                    BlockState newBottom = customDoor.defaultBlockState()
                                        .setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER)
                                        .setValue(DoorBlock.FACING, insideFacing)
                                        .setValue(DoorBlock.HINGE, hinge)
                                        .setValue(DoorBlock.OPEN, bottomState.getValue(DoorBlock.OPEN))
                                        .setValue(DoorBlock.POWERED, bottomState.getValue(DoorBlock.POWERED));

                                    BlockState newTop = customDoor.defaultBlockState()
                                        .setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER)
                                        .setValue(DoorBlock.FACING, insideFacing)
                                        .setValue(DoorBlock.HINGE, hinge)
                                        .setValue(DoorBlock.OPEN, topState.getValue(DoorBlock.OPEN))
                                        .setValue(DoorBlock.POWERED, topState.getValue(DoorBlock.POWERED));

                                    // Flag 18 is 2 (send to clients) plus 16 (skip neighbour shape
                                    // updates), so the still-vanilla upper half is not told its
                                    // partner changed and does not remove itself; the top then
                                    // uses 3 so neighbours update once both halves match.
                                    level.setBlock(bottomPos, newBottom, 18);
                                    level.setBlock(topPos, newTop, 3);
                                }
                            }
                        }
                    } 
                    else {
                        if (block instanceof CustomDoorBlock) {

                            BlockPos bottomPos;
                            BlockState bottomState;
                            
                            if (state.getValue(DoorBlock.HALF) == DoubleBlockHalf.LOWER) {
                                bottomPos = checkPos;
                                bottomState = state;
                            } else {
                                bottomPos = checkPos.below();
                                bottomState = level.getBlockState(bottomPos);
                                if (bottomState.getBlock() != block || bottomState.getValue(DoorBlock.HALF) != DoubleBlockHalf.LOWER) {
                                    continue;
                                }
                            }

                            BlockPos topPos = bottomPos.above();
                            BlockState topState = level.getBlockState(topPos);

                            if (topState.getBlock() == block && topState.getValue(DoorBlock.HALF) == DoubleBlockHalf.UPPER) {
                                
                                Block vanillaDoor = getVanillaDoor(block);
                                if (vanillaDoor != null) {

                                    DoorHingeSide hinge = bottomState.getValue(DoorBlock.HINGE);
                                    // Reverting always reverses facing and swaps hinge, with no
                                    // inside-facing check.
                                    DoorHingeSide vanillaHinge = (hinge == DoorHingeSide.LEFT) ? DoorHingeSide.RIGHT : DoorHingeSide.LEFT;

                                    BlockState newBottom = vanillaDoor.defaultBlockState()
                                        .setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER)
                                        .setValue(DoorBlock.FACING, bottomState.getValue(DoorBlock.FACING).getOpposite())
                                        .setValue(DoorBlock.HINGE, vanillaHinge)
                                        .setValue(DoorBlock.OPEN, bottomState.getValue(DoorBlock.OPEN))
                                        .setValue(DoorBlock.POWERED, bottomState.getValue(DoorBlock.POWERED));

                                    // Here each half reverses its own facing rather than copying
                                    // the bottom's.
                                    BlockState newTop = vanillaDoor.defaultBlockState()
                                        .setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER)
                                        .setValue(DoorBlock.FACING, topState.getValue(DoorBlock.FACING).getOpposite())
                                        .setValue(DoorBlock.HINGE, vanillaHinge)
                                        .setValue(DoorBlock.OPEN, topState.getValue(DoorBlock.OPEN))
                                        .setValue(DoorBlock.POWERED, topState.getValue(DoorBlock.POWERED));

                                    // Same order and flags as the conversion: lower half with 18
                                    // first, then upper with 3.
                                    level.setBlock(bottomPos, newBottom, 18);
                                    level.setBlock(topPos, newTop, 3);
                                }
                            }
                        }
                    }
                    
                }
            }
        }
    }

    /**
     * Any door not listed, such as the iron door, gives null, so the caller skips it.
     */
    private static Block getCustomDoor(Block vanilla) {
        if (vanilla == Blocks.OAK_DOOR) return ModBlocks.CUSTOM_OAK_DOOR.get();
        if (vanilla == Blocks.SPRUCE_DOOR) return ModBlocks.CUSTOM_SPRUCE_DOOR.get();
        if (vanilla == Blocks.BIRCH_DOOR) return ModBlocks.CUSTOM_BIRCH_DOOR.get();
        if (vanilla == Blocks.JUNGLE_DOOR) return ModBlocks.CUSTOM_JUNGLE_DOOR.get();
        if (vanilla == Blocks.ACACIA_DOOR) return ModBlocks.CUSTOM_ACACIA_DOOR.get();
        if (vanilla == Blocks.DARK_OAK_DOOR) return ModBlocks.CUSTOM_DARK_OAK_DOOR.get();
        if (vanilla == Blocks.CRIMSON_DOOR) return ModBlocks.CUSTOM_CRIMSON_DOOR.get();
        if (vanilla == Blocks.WARPED_DOOR) return ModBlocks.CUSTOM_WARPED_DOOR.get();
        if (vanilla == Blocks.MANGROVE_DOOR) return ModBlocks.CUSTOM_MANGROVE_DOOR.get();
        if (vanilla == Blocks.CHERRY_DOOR) return ModBlocks.CUSTOM_CHERRY_DOOR.get();
        if (vanilla == Blocks.BAMBOO_DOOR) return ModBlocks.CUSTOM_BAMBOO_DOOR.get();
        return null;
    }

    /**
     * Inverse of getCustomDoor; each ModBlocks entry is resolved with get() on every comparison.
     */
    private static Block getVanillaDoor(Block customDoor) {
        if (customDoor == ModBlocks.CUSTOM_OAK_DOOR.get()) return Blocks.OAK_DOOR;
        if (customDoor == ModBlocks.CUSTOM_SPRUCE_DOOR.get()) return Blocks.SPRUCE_DOOR;
        if (customDoor == ModBlocks.CUSTOM_BIRCH_DOOR.get()) return Blocks.BIRCH_DOOR;
        if (customDoor == ModBlocks.CUSTOM_JUNGLE_DOOR.get()) return Blocks.JUNGLE_DOOR;
        if (customDoor == ModBlocks.CUSTOM_ACACIA_DOOR.get()) return Blocks.ACACIA_DOOR;
        if (customDoor == ModBlocks.CUSTOM_DARK_OAK_DOOR.get()) return Blocks.DARK_OAK_DOOR;
        if (customDoor == ModBlocks.CUSTOM_CRIMSON_DOOR.get()) return Blocks.CRIMSON_DOOR;
        if (customDoor == ModBlocks.CUSTOM_WARPED_DOOR.get()) return Blocks.WARPED_DOOR;
        if (customDoor == ModBlocks.CUSTOM_MANGROVE_DOOR.get()) return Blocks.MANGROVE_DOOR;
        if (customDoor == ModBlocks.CUSTOM_CHERRY_DOOR.get()) return Blocks.CHERRY_DOOR;
        if (customDoor == ModBlocks.CUSTOM_BAMBOO_DOOR.get()) return Blocks.BAMBOO_DOOR;
        return null;
    }

    // Picks the side that looks indoors: first by hidden sky, then by solid blocks overhead
    private static Direction determineInsideFacing(Level level, BlockPos doorPos, Direction originalFacing) {

        // An adjacent custom partner decides the answer, so both leaves of a double door face the
        // same way; a partner that is still vanilla only adds its own front cells to the scores
        // below.
        BlockPos partnerPos = findDoubleDoorPartner(level, doorPos, originalFacing);

        if (partnerPos != null) {
            BlockState partnerState = level.getBlockState(partnerPos);
            if (partnerState.getBlock() instanceof CustomDoorBlock) {
                return partnerState.getValue(DoorBlock.FACING); 
            }
        }

        Direction candidate1 = originalFacing;
        Direction candidate2 = originalFacing.getOpposite();

        // A side scores a point when the block above its front cell cannot see the sky, plus one
        // for the partner's matching cell, so each score ranges from 0 to 2.
        int sky1Score = 0;
        int sky2Score = 0; 
        BlockPos pos1 = doorPos.relative(candidate1);
        BlockPos pos2 = doorPos.relative(candidate2);

        if (!level.canSeeSky(pos1.above())) sky1Score++;
        if (!level.canSeeSky(pos2.above())) sky2Score++;

        if (partnerPos != null) {
            BlockPos partnerPos1 = partnerPos.relative(candidate1);
            BlockPos partnerPos2 = partnerPos.relative(candidate2);
            if (!level.canSeeSky(partnerPos1.above())) sky1Score++;
            if (!level.canSeeSky(partnerPos2.above())) sky2Score++;
        }

        // With a roof only over the opposite side, sky2Score is 1 and sky1Score is 0, so the door
        // is turned to face that side.
        if (sky1Score > sky2Score) return candidate1;
        if (sky2Score > sky1Score) return candidate2;

        int ceilingScore1 = 0;
        int ceilingScore2 = 0;

        // On a sky tie, solid-rendering blocks are counted in the five positions above each front
        // cell, up to 5 per side, or 10 with a partner.
        for (int i = 1; i <= 5; i++) {
            if (level.getBlockState(pos1.above(i)).isSolidRender(level, pos1.above(i))) ceilingScore1++;
            if (level.getBlockState(pos2.above(i)).isSolidRender(level, pos2.above(i))) ceilingScore2++;
            
            if (partnerPos != null) {
                BlockPos partnerPos1 = partnerPos.relative(candidate1);
                BlockPos partnerPos2 = partnerPos.relative(candidate2);
                if (level.getBlockState(partnerPos1.above(i)).isSolidRender(level, partnerPos1.above(i))) ceilingScore1++;
                if (level.getBlockState(partnerPos2.above(i)).isSolidRender(level, partnerPos2.above(i))) ceilingScore2++;
            }
        }

        if (ceilingScore1 > ceilingScore2) return candidate1;
        if (ceilingScore2 > ceilingScore1) return candidate2;

        // A full tie keeps the vanilla facing, so the caller does not swap the hinge.
        return originalFacing; 
    }
    
    /**
     * Looks sideways from the door, clockwise side first, for a lower door half facing the same or
     * opposite way, and returns the first match or null.
     */
    private static BlockPos findDoubleDoorPartner(Level level, BlockPos doorPos, Direction originalFacing) {
        Direction right = originalFacing.getClockWise();
        Direction left = originalFacing.getCounterClockWise();

        BlockPos[] neighbors = {doorPos.relative(right), doorPos.relative(left)};
        
        for (BlockPos neighborPos : neighbors) {
            BlockState neighborState = level.getBlockState(neighborPos);
            
            if ((neighborState.getBlock() instanceof DoorBlock || neighborState.getBlock() instanceof CustomDoorBlock)) {
                if (neighborState.hasProperty(DoorBlock.HALF) && neighborState.getValue(DoorBlock.HALF) == DoubleBlockHalf.LOWER) {
                    Direction f = neighborState.getValue(DoorBlock.FACING);
                    // A neighbouring door set perpendicular to this one is not taken as a partner.
                    if (f == originalFacing || f == originalFacing.getOpposite()) {
                        return neighborPos; 
                    }
                }
            }
        }
        return null;
    }

}
