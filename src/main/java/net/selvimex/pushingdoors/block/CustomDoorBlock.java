/*
 * Implements a two-block door whose lower half owns a CustomDoorBlockEntity holding the door's
 * runtime flags: open-for-hitbox, peeking with the peeker's UUID, fallen, angle-locked with an
 * angle, padlocked and padlock-broken. Nearly every method resolves that entity from the lower
 * position and branches on these flags, with the redstone POWERED property also acting as a lock.
 * When door pushing is enabled, right-clicks toggle the padlock, raise a fallen door or start
 * peeking, and peeking is driven on the client by ClientPeekHandler. Outline, collision and mob
 * path results are then derived from the same flags. Two game-bus subscribers scan a 5x4x5 box
 * around an entity for doors: one cancels damage that crosses a shielding door, the other blocks
 * right-clicks while the player is peeking.
 */
package net.selvimex.pushingdoors.block;

import java.util.List;
import java.util.UUID;

import net.selvimex.pushingdoors.Config;
import net.selvimex.pushingdoors.client.ClientPeekHandler;
import net.selvimex.pushingdoors.network.RepairTutorialPacket;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * Block entities exist only on the lower half (see newBlockEntity), so every lookup below first
 * maps an upper-half position to the block below it.
 */
public class CustomDoorBlock extends DoorBlock implements EntityBlock, SimpleWaterloggedBlock {
    /**
     * This is the shared vanilla waterlogged property. It is added in createBlockStateDefinition
     * and read by getFluidState, updateShape and the placement methods.
     */
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    /**
     * The parameters are passed to super in the opposite order. The default state is the lower
     * half, facing north, dry, closed, left-hinged and unpowered.
     */
    public CustomDoorBlock(BlockBehaviour.Properties properties, BlockSetType blockSetType) {
        super(blockSetType, properties);
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(HALF, DoubleBlockHalf.LOWER)
                .setValue(FACING, Direction.NORTH)
                .setValue(WATERLOGGED, false)
                .setValue(OPEN, false)
                .setValue(HINGE, DoorHingeSide.LEFT)
                .setValue(POWERED, false)
        );
    }

    /**
     * With pushing disabled this defers to the vanilla door. Otherwise the checks run in a fixed
     * order: padlock click, then fallen door, then angle-lock release and peek start. It returns
     * CONSUME even when no door block entity is found.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!Config.isDoorPushingEnabled()) {
            return super.useWithoutItem(state, level, pos, player, hit);
        }

        // A redstone-powered door counts as locked, and that value is handed to the client peek
        // handler below.
        boolean isLocked = state.hasProperty(POWERED) && state.getValue(POWERED);
        DoubleBlockHalf half = state.getValue(HALF);
        // A click on the upper half reads the block entity one block down, because only the lower
        // half has one.
        BlockPos bePos = half == DoubleBlockHalf.LOWER ? pos : pos.below();
        BlockEntity be = level.getBlockEntity(bePos);
        if (be instanceof CustomDoorBlockEntity doorBe) {
            // The height is measured from the lower half's base. So 1.1 to 1.4 is the band 0.1 to
            // 0.4 into the upper block; for example, a click at y = base + 1.25 qualifies.
            double hitY = hit.getLocation().y - bePos.getY();
            // Clicks at handle height near the handle edge toggle the padlock
            if (hitY >= 1.1 && hitY <= 1.4) {
                Direction doorFacing = state.getValue(FACING);
                DoorHingeSide hinge = state.getValue(HINGE);
                // The offsets use the clicked pos rather than bePos, which is harmless because
                // both halves share X and Z.
                double relX = hit.getLocation().x - pos.getX();
                double relZ = hit.getLocation().z - pos.getZ();
                boolean isOnHandleSide = false;
                // The handle strip is the outer 0.3 of the panel on the side away from the hinge,
                // and it mirrors with facing. Example: facing NORTH with a LEFT hinge, relX 0.8 >
                // 0.7 is the handle side, while relX 0.2 is not.
                switch (doorFacing) {
                    case NORTH:
                        isOnHandleSide = hinge == DoorHingeSide.LEFT ? relX > 0.7 : relX < 0.3;
                        break;
                    case SOUTH:
                        isOnHandleSide = hinge == DoorHingeSide.LEFT ? relX < 0.3 : relX > 0.7;
                        break;
                    case WEST:
                        isOnHandleSide = hinge == DoorHingeSide.LEFT ? relZ < 0.3 : relZ > 0.7;
                        break;
                    case EAST:
                        isOnHandleSide = hinge == DoorHingeSide.LEFT ? relZ > 0.7 : relZ < 0.3;
                }

                // Only the face that points along FACING counts, so a handle-height click on the
                // other face falls through to peeking.
                boolean isCorrectFace = hit.getDirection() == doorFacing;
                if (isCorrectFace && isOnHandleSide && Config.isPadlockSystemEnabled()) {
                    // A broken padlock cannot be toggled. The server plays a break sound and sends
                    // RepairTutorialPacket to the player, and any exception from the send is
                    // caught and ignored so the click still succeeds.
                    if (doorBe.isPadlockBroken) {
                        if (!level.isClientSide) {
                            level.playSound(null, pos, SoundEvents.ITEM_BREAK, SoundSource.BLOCKS, 0.5F, 2.0F);
                            if (player instanceof ServerPlayer sp) {
                                try {
                                    PacketDistributor.sendToPlayer(sp, new RepairTutorialPacket());
                                } catch (Exception e) {
                                }
                            }
                        }

                        // sidedSuccess returns SUCCESS on the client and CONSUME on the server.
                        return InteractionResult.sidedSuccess(level.isClientSide);
                    }

                    if (!level.isClientSide) {
                        // The toggle happens only on the server, through the static helper that
                        // also receives the lower position and state. Pitch is 2.0 when locking
                        // and 1.5 when unlocking.
                        boolean nextState = !doorBe.isPadlocked;
                        CustomDoorBlockEntity.setPadlockedState(level, bePos, state, doorBe, nextState);
                        float pitch = nextState ? 2.0F : 1.5F;
                        level.playSound(null, pos, SoundEvents.IRON_DOOR_CLOSE, SoundSource.BLOCKS, 1.0F, pitch);
                    }

                    return InteractionResult.sidedSuccess(level.isClientSide);
                }
            }

            // A fallen door is raised only by a sneaking click. A plain click is consumed and has
            // no effect, so a fallen door can never start peeking.
            if (doorBe.isFallen) {
                if (player.isShiftKeyDown()) {
                    if (!level.isClientSide) {
                        // Flag 3 sends a block update and syncs clients, so renderers and shapes
                        // that read isFallen refresh.
                        doorBe.isFallen = false;
                        level.sendBlockUpdated(bePos, state, state, 3);
                        // The HALF check uses the clicked state, so the entity above is examined
                        // only when the lower half was clicked.
                        if (state.hasProperty(HALF) && state.getValue(HALF) == DoubleBlockHalf.LOWER) {
                            BlockEntity upperBe = level.getBlockEntity(bePos.above());
                            if (upperBe instanceof CustomDoorBlockEntity upperDoorBe) {
                                upperDoorBe.isFallen = false;
                                level.sendBlockUpdated(bePos.above(), level.getBlockState(bePos.above()), level.getBlockState(bePos.above()), 3);
                            }
                        }

                        level.playSound(null, pos, SoundEvents.WOODEN_DOOR_CLOSE, SoundSource.BLOCKS, 1.0F, 0.8F);
                    }

                    return InteractionResult.sidedSuccess(level.isClientSide);
                }

                return InteractionResult.CONSUME;
            }

            // Any ordinary click frees an angle-locked door. The server clears the lock and zeroes
            // the stored angle before peeking begins.
            if (doorBe.isAngleLocked && !level.isClientSide) {
                doorBe.isAngleLocked = false;
                doorBe.lockedAngle = 0.0F;
                level.sendBlockUpdated(bePos, state, state, 3);
            }

            // These two fields are set on both sides without a side check, so client and server
            // shape code agree on who is peeking.
            doorBe.isPeeking = true;
            doorBe.peekerUUID = player.getUUID();
            if (level.isClientSide) {
                // The locked argument is true when the door is powered, or when the padlock system
                // is enabled and the door is padlocked with a valid anchor. && binds tighter than
                // ||.
                ClientPeekHandler.startPeeking(bePos, state.getValue(FACING), state.getValue(HINGE), isLocked || Config.isPadlockSystemEnabled() && doorBe.isPadlocked && doorBe.hasValidPadlockAnchor());
            }
        }

        // This is also the result when no CustomDoorBlockEntity sits at bePos.
        return InteractionResult.CONSUME;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The property must be registered here; without it, setValue(WATERLOGGED) in the
        // constructor would throw for an unknown property.
        super.createBlockStateDefinition(builder);
        builder.add(WATERLOGGED);
    }

    /**
     * Returns null, which refuses placement, when there is no room for the upper half. Otherwise
     * facing is opposite the player's view, waterlogging comes from the fluid at pos, and the
     * hinge comes only from where the click landed.
     */
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos pos = context.getClickedPos();
        Level level = context.getLevel();
        // The click offsets run from 0 to 1 within the clicked block.
        double clickX = context.getClickLocation().x - context.getClickedPos().getX();
        double clickZ = context.getClickLocation().z - context.getClickedPos().getZ();
        Direction playerFacing = context.getHorizontalDirection();
        // engsel starts LEFT. Because playerFacing has a single value, at most one of the four
        // checks below can switch it. Example: facing NORTH and clicking at x offset 0.7 gives
        // RIGHT.
        DoorHingeSide engsel = DoorHingeSide.LEFT;
        if (playerFacing == Direction.NORTH && clickX > 0.5) {
            engsel = DoorHingeSide.RIGHT;
        }

        if (playerFacing == Direction.SOUTH && clickX < 0.5) {
            engsel = DoorHingeSide.RIGHT;
        }

        if (playerFacing == Direction.EAST && clickZ > 0.5) {
            engsel = DoorHingeSide.RIGHT;
        }

        if (playerFacing == Direction.WEST && clickZ < 0.5) {
            engsel = DoorHingeSide.RIGHT;
        }

        // A door needs two blocks, so pos must be below the top build row and the block above must
        // be replaceable in this context.
        if (pos.getY() < level.getMaxBuildHeight() - 1 && level.getBlockState(pos.above()).canBeReplaced(context)) {
            FluidState fluidstate = level.getFluidState(pos);
            return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite()).setValue(WATERLOGGED, fluidstate.getType() == Fluids.WATER).setValue(HINGE, engsel).setValue(POWERED, false);
        } else {
            return null;
        }
    }

    /**
     * Places the upper half with three flag-3 updates: HALF UPPER, the same facing, and its own
     * waterlogging from the fluid above. Hinge, OPEN and POWERED are copied from the lower state.
     * Super is not called.
     */
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        FluidState fluidStateUp = level.getFluidState(pos.above());
        level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER).setValue(FACING, state.getValue(FACING)).setValue(WATERLOGGED, fluidStateUp.getType() == Fluids.WATER), 3);
    }

    /**
     * Recomputes POWERED from redstone at either half, so both halves derive the same value.
     * Unlike the vanilla door, a signal here never changes OPEN.
     */
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        DoubleBlockHalf half = state.getValue(HALF);
        BlockPos posBawah = half == DoubleBlockHalf.LOWER ? pos : pos.below();
        BlockPos posAtas = posBawah.above();
        boolean kesetrum = level.hasNeighborSignal(posBawah) || level.hasNeighborSignal(posAtas);
        // The state is written only when the value changes, which stops repeated neighbour updates
        // from resetting it or replaying sounds. Only the half that received the update is written
        // here.
        if (kesetrum != state.getValue(POWERED)) {
            level.setBlock(pos, state.setValue(POWERED, kesetrum), 3);
            if (kesetrum) {
                // Powering plays the iron trapdoor close sound at pitch 1.0. Unpowering plays the
                // open sound at pitch 1.5.
                level.playSound(null, pos, SoundEvents.IRON_TRAPDOOR_CLOSE, SoundSource.BLOCKS, 1.0F, 1.0F);
            } else {
                level.playSound(null, pos, SoundEvents.IRON_TRAPDOOR_OPEN, SoundSource.BLOCKS, 1.0F, 1.5F);
            }
        }

    }

    /**
     * Sets path precedence as fallen, then locked, then open, then the one-way rule. A powered
     * door never reads its block entity, so a door that is both powered and fallen reports
     * DOOR_WOOD_CLOSED.
     */
    @Nullable
    public PathType getBlockPathType(BlockState state, BlockGetter level, BlockPos pos, @Nullable Mob mob) {
        boolean isLocked = state.hasProperty(POWERED) && state.getValue(POWERED);
        boolean isOpen = false;
        boolean isFallen = false;
        if (!isLocked) {
            BlockPos bePos = state.getValue(HALF) == DoubleBlockHalf.LOWER ? pos : pos.below();
            if (level.getBlockEntity(bePos) instanceof CustomDoorBlockEntity doorBe) {
                if (Config.isPadlockSystemEnabled() && doorBe.isPadlocked && doorBe.hasValidPadlockAnchor()) {
                    isLocked = true;
                }

                // isOpenForHitbox from the block entity decides openness here, not the vanilla
                // OPEN property.
                isOpen = doorBe.isOpenForHitbox;
                isFallen = doorBe.isFallen;
            }
        }

        if (isFallen) {
            return PathType.DOOR_OPEN;
        } else if (isLocked) {
            return PathType.DOOR_WOOD_CLOSED;
        } else if (isOpen) {
            return PathType.DOOR_OPEN;
        } else {
            // With one-way doors on, a mob on the wrong side sees a closed door unless it is a
            // villager or an illager. A null mob always gets DOOR_OPEN.
            if (mob != null && Config.isOneWayDoorsEnabled()) {
                Direction dir = state.getValue(FACING);
                double doorX = pos.getX() + 0.5;
                double doorZ = pos.getZ() + 0.5;
                boolean isCorrectSide = true;
                // Example: a NORTH door at z = 10 has doorZ 10.5. A zombie at z 11.2 is on the
                // correct side and gets DOOR_OPEN, while one at z 9.8 gets DOOR_WOOD_CLOSED.
                if (dir == Direction.NORTH) {
                    isCorrectSide = mob.getZ() > doorZ;
                } else if (dir == Direction.SOUTH) {
                    isCorrectSide = mob.getZ() < doorZ;
                } else if (dir == Direction.WEST) {
                    isCorrectSide = mob.getX() > doorX;
                } else if (dir == Direction.EAST) {
                    isCorrectSide = mob.getX() < doorX;
                }

                if (!isCorrectSide) {
                    boolean isSmartMob = mob instanceof AbstractVillager || mob instanceof AbstractIllager;
                    if (!isSmartMob) {
                        return PathType.DOOR_WOOD_CLOSED;
                    }
                }
            }

            return PathType.DOOR_OPEN;
        }
    }

    // Vanilla open/close toggling is disabled for this door
    public void setOpen(@Nullable Entity entity, Level level, BlockState state, BlockPos pos, boolean open) {
    }

    @Override
    public FluidState getFluidState(BlockState state) {
        // A waterlogged door reports a still water source so it renders and behaves as submerged.
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Override
    public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos currentPos, BlockPos neighborPos) {
        // Schedules a water tick so surrounding water keeps flowing, then leaves half-pairing and
        // neighbour handling to the door's inherited logic.
        if (state.getValue(WATERLOGGED)) {
            level.scheduleTick(currentPos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        }

        return super.updateShape(state, direction, neighborState, level, currentPos, neighborPos);
    }

    /**
     * The lower half needs a sturdy top face beneath it. The upper half survives only on a lower
     * half of this exact block, so a different door block below fails.
     */
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos posBawah = pos.below();
        BlockState stateBawah = level.getBlockState(posBawah);
        if (state.getValue(HALF) == DoubleBlockHalf.LOWER) {
            return stateBawah.isFaceSturdy(level, posBawah, Direction.UP);
        } else {
            return stateBawah.is(this) && stateBawah.getValue(HALF) == DoubleBlockHalf.LOWER;
        }
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        DoubleBlockHalf half = state.getValue(HALF);
        // Requiring the other position to hold the opposite half of this block stops a
        // neighbouring door stacked above or below from being removed.
        BlockPos otherPos = half == DoubleBlockHalf.LOWER ? pos.above() : pos.below();
        BlockState otherState = level.getBlockState(otherPos);
        if (otherState.is(this) && otherState.getValue(HALF) != half) {
            // The partner half drops items only for non-creative players.
            level.destroyBlock(otherPos, !player.isCreative());
        }

        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // The block entity is removed only when the block type changes. State-only changes such as
        // toggling POWERED or WATERLOGGED keep the entity and all its flags.
        if (!state.is(newState.getBlock())) {
            BlockEntity blockentity = level.getBlockEntity(pos);
            if (blockentity instanceof CustomDoorBlockEntity) {
                level.removeBlockEntity(pos);
            }
        }

        super.onRemove(state, level, pos, newState, isMoving);
    }

    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The upper half returns null, which keeps all door state in the single lower-half entity.
        return state.hasProperty(HALF) && state.getValue(HALF) == DoubleBlockHalf.LOWER ? new CustomDoorBlockEntity(pos, state) : null;
    }

    public RenderShape getRenderShape(BlockState state) {
        // The lower half uses ENTITYBLOCK_ANIMATED, so its static model is skipped and it is drawn
        // through its block entity. The upper half keeps the baked model.
        return state.getValue(HALF) == DoubleBlockHalf.UPPER ? RenderShape.MODEL : RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The same ticker is returned on both sides for any block entity type. The instance check
        // means only CustomDoorBlockEntity instances reach the static tick.
        return (lvl, pos, st, be) -> {
            if (be instanceof CustomDoorBlockEntity doorBe) {
                CustomDoorBlockEntity.tick(lvl, pos, st, doorBe);
            }

        };
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Direction dir = state.getValue(FACING);
        if (!Config.isDoorPushingEnabled()) {
            return super.getShape(state, level, pos, context);
        } else {
            // Both halves read the lower entity, so the upper half's outline follows the same
            // flags.
            BlockPos bePos = state.getValue(HALF) == DoubleBlockHalf.LOWER ? pos : pos.below();
            BlockEntity be = level.getBlockEntity(bePos);
            boolean isOpen = be instanceof CustomDoorBlockEntity doorBe && doorBe.isOpenForHitbox;
            boolean isPeeking = be instanceof CustomDoorBlockEntity doorBe && doorBe.isPeeking;
            UUID peekerUUID = be instanceof CustomDoorBlockEntity doorBe ? doorBe.peekerUUID : null;
            boolean isFallen = be instanceof CustomDoorBlockEntity doorBe && doorBe.isFallen;
            // Locked means powered, or padlock system on, padlocked and a valid anchor. && binds
            // tighter than ||.
            boolean isLocked = state.hasProperty(POWERED) && state.getValue(POWERED) || be instanceof CustomDoorBlockEntity dbe && (Config.isPadlockSystemEnabled() && dbe.isPadlocked && dbe.hasValidPadlockAnchor());
            if (be instanceof CustomDoorBlockEntity doorBe && doorBe.isAngleLocked) {
                return this.getStuckShape(state, doorBe);
            } else if (isFallen) {
                // A fallen door shows a 2-pixel floor slab on the lower half and nothing on the
                // upper half.
                return state.getValue(HALF) == DoubleBlockHalf.UPPER ? Shapes.empty() : Block.box(0, 0, 0, 16, 2, 16);
            } else if (isPeeking && !isLocked && peekerUUID != null && context instanceof EntityCollisionContext entityContext) {
                Entity entitas = entityContext.getEntity();
                if (entitas instanceof Player p) {
                    if (p.getUUID().equals(peekerUUID)) {
                        return Shapes.empty();
                    }
                }
            }

            // An open door is a 3x3-pixel post in the hinge corner. Example: NORTH with a RIGHT
            // hinge gives x 0-3, z 0-3, and NORTH with a LEFT hinge gives x 13-16, z 0-3.
            if (isOpen) {
                DoorHingeSide hinge = state.getValue(HINGE);
                switch (dir) {
                    case NORTH:
                        return hinge == DoorHingeSide.RIGHT ? Block.box(0, 0, 0, 3, 16, 3) : Block.box(13, 0, 0, 16, 16, 3);
                    case SOUTH:
                        return hinge == DoorHingeSide.RIGHT ? Block.box(13, 0, 13, 16, 16, 16) : Block.box(0, 0, 13, 3, 16, 16);
                    case WEST:
                        return hinge == DoorHingeSide.RIGHT ? Block.box(0, 0, 13, 3, 16, 16) : Block.box(0, 0, 0, 3, 16, 3);
                    case EAST:
                        return hinge == DoorHingeSide.RIGHT ? Block.box(13, 0, 0, 16, 16, 3) : Block.box(13, 0, 13, 16, 16, 16);
                    default:
                        return Shapes.empty();
                }
            } else {
                // A closed door is a 3-pixel slab on the FACING side. NORTH falls to the default
                // case, z 0-3.
                switch (dir) {
                    case SOUTH:
                        return Block.box(0, 0, 13, 16, 16, 16);
                    case WEST:
                        return Block.box(0, 0, 0, 3, 16, 16);
                    case EAST:
                        return Block.box(13, 0, 0, 16, 16, 16);
                    default:
                        return Block.box(0, 0, 0, 16, 16, 3);
                }
            }
        }
    }

    protected boolean isPathfindable(BlockState state, PathComputationType pathComputationType) {
        // Pathfindability follows only the vanilla OPEN property, which the no-op setOpen never
        // changes. This is unlike getBlockPathType, which reads the block-entity flags.
        return state.getValue(OPEN);
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        if (!Config.isDoorPushingEnabled()) {
            return super.getCollisionShape(state, level, pos, context);
        } else {
            BlockPos bePos = state.getValue(HALF) == DoubleBlockHalf.LOWER ? pos : pos.below();
            BlockEntity be = level.getBlockEntity(bePos);
            boolean isOpen = false;
            boolean isPeeking = false;
            UUID peekerUUID = null;
            float rotation = 0.0F;
            boolean isFallen = false;
            if (be instanceof CustomDoorBlockEntity doorBe) {
                isOpen = doorBe.isOpenForHitbox;
                isPeeking = doorBe.isPeeking;
                peekerUUID = doorBe.peekerUUID;
                rotation = doorBe.currentRotation;
                isFallen = doorBe.isFallen;
            }

            if (isFallen) {
                return state.getValue(HALF) == DoubleBlockHalf.UPPER ? Shapes.empty() : Block.box(0, 0, 0, 16, 2, 16);
            } else {
                // Same lock rule as in getShape: powered, or an enabled padlock that is set and
                // anchored.
                boolean isLocked = state.hasProperty(POWERED) && state.getValue(POWERED) || be instanceof CustomDoorBlockEntity dbe && (Config.isPadlockSystemEnabled() && dbe.isPadlocked && dbe.hasValidPadlockAnchor());
                Entity entitas = null;
                if (context instanceof EntityCollisionContext entityContext) {
                    entitas = entityContext.getEntity();
                }

                if (be instanceof CustomDoorBlockEntity doorBe && doorBe.isAngleLocked) {
                    return this.getStuckShape(state, doorBe);
                } else if (isPeeking && !isLocked) {
                    if (entitas instanceof Player p) {
                        if (p.getUUID().equals(peekerUUID)) {
                            return Shapes.empty();
                        }
                    }

                    if (Math.abs(rotation) > 0.8F) {
                        return Shapes.empty();
                    } else {
                        Direction dir = state.getValue(FACING);
                        switch (dir) {
                            case SOUTH:
                                return Block.box(0, 0, 13, 16, 16, 16);
                            case WEST:
                                return Block.box(0, 0, 0, 3, 16, 16);
                            case EAST:
                                return Block.box(13, 0, 0, 16, 16, 16);
                            default:
                                return Block.box(0, 0, 0, 16, 16, 3);
                        }
                    }
                } else if (isOpen && !isLocked) {
                    // Open and unlocked means no collision for anyone. A locked open door falls
                    // through to the slab below.
                    return Shapes.empty();
                } else {
                    // A closed, unlocked door decides per entity. Players and non-living entities
                    // always hit the wall. A context with no entity gets no wall.
                    if (!isLocked) {
                        boolean butuhTembok = false;
                        if (entitas instanceof Player) {
                            butuhTembok = true;
                        } else if (entitas != null && !(entitas instanceof LivingEntity)) {
                            butuhTembok = true;
                        } else if (entitas instanceof LivingEntity && Config.isOneWayDoorsEnabled()) {
                            Direction dir = state.getValue(FACING);
                            double doorX = pos.getX() + 0.5;
                            double doorZ = pos.getZ() + 0.5;
                            boolean isCorrectSide = true;
                            if (dir == Direction.NORTH) {
                                isCorrectSide = entitas.getZ() > doorZ;
                            } else if (dir == Direction.SOUTH) {
                                isCorrectSide = entitas.getZ() < doorZ;
                            } else if (dir == Direction.WEST) {
                                isCorrectSide = entitas.getX() > doorX;
                            } else if (dir == Direction.EAST) {
                                isCorrectSide = entitas.getX() < doorX;
                            }

                            if (!isCorrectSide) {
                                butuhTembok = true;
                            }
                        }

                        if (!butuhTembok) {
                            return Shapes.empty();
                        }
                    }

                    // This is reached when the door is locked or a wall is needed. It gives the
                    // same closed slab per facing as in getShape.
                    Direction dir = state.getValue(FACING);
                    switch (dir) {
                        case SOUTH:
                            return Block.box(0, 0, 13, 16, 16, 16);
                        case WEST:
                            return Block.box(0, 0, 0, 3, 16, 16);
                        case EAST:
                            return Block.box(13, 0, 0, 16, 16, 16);
                        default:
                            return Block.box(0, 0, 0, 16, 16, 3);
                    }
                }
            }
        }
    }

    // Cancels damage when attacker and target stand on opposite sides of a shielding door
    @EventBusSubscriber(
            modid = "pushingdoors",
            bus = EventBusSubscriber.Bus.GAME
    )
    public static class DoorProtectionEvent {
        /**
         * Cancels the damage when any door within the scan box shields the target. Damage with no
         * attacking entity, and client-side events, are ignored.
         */
        @SubscribeEvent
        public static void onLivingAttack(LivingIncomingDamageEvent event) {
            LivingEntity entity = event.getEntity();
            Entity attacker = event.getSource().getEntity();
            if (entity != null && attacker != null) {
                if (entity.level().isClientSide) {
                    return;
                }

                Level level = entity.level();
                BlockPos targetPos = entity.blockPosition();

                // The scan covers x and z from -2 to 2 and y from -1 to 2 around the target's
                // block, so 100 positions. Only lower halves carry the block entity, so each door
                // is tested once.
                for(int x = -2; x <= 2; ++x) {
                    for(int y = -1; y <= 2; ++y) {
                        for(int z = -2; z <= 2; ++z) {
                            BlockPos pos = targetPos.offset(x, y, z);
                            if (level.getBlockEntity(pos) instanceof CustomDoorBlockEntity doorBe) {
                                BlockState state = level.getBlockState(pos);
                                if (state.hasProperty(FACING)) {
                                    Direction dir = state.getValue(FACING);
                                    boolean isShieldActive = false;
                                    // A peeking door shields only while its peeker, found in this
                                    // level, stands far enough from the door centre along the
                                    // door's normal. If the peeker is not found, the door does not
                                    // shield.
                                    if (doorBe.isPeeking && doorBe.peekerUUID != null) {
                                        Player peeker = level.getPlayerByUUID(doorBe.peekerUUID);
                                        if (peeker != null) {
                                            double doorX = pos.getX() + 0.5;
                                            double doorZ = pos.getZ() + 0.5;
                                            double kemajuan = 0.0;
                                            float arahDorong = 1.0F;
                                            if (dir != Direction.NORTH && dir != Direction.SOUTH) {
                                                arahDorong = peeker.getX() > doorX ? 1.0F : -1.0F;
                                                // The sign trick makes kemajuan equal 0.5 minus the
                                                // peeker's absolute distance from the door centre.
                                                // hitungSudut < 1.0 then holds when that distance
                                                // exceeds about 0.192. Example: at 0.3, kemajuan is
                                                // 0.2 and hitungSudut is 0.86, so it shields; at
                                                // 0.1, hitungSudut is 1.12, so it does not.
                                                kemajuan = 0.5 - (peeker.getX() - doorX) * arahDorong;
                                            } else {
                                                arahDorong = peeker.getZ() > doorZ ? 1.0F : -1.0F;
                                                kemajuan = 0.5 - (peeker.getZ() - doorZ) * arahDorong;
                                            }

                                            float hitungSudut = 0.6F + (float)(kemajuan * 1.3F);
                                            if (hitungSudut < 1.0F) {
                                                isShieldActive = true;
                                            }
                                        }
                                    } else if (doorBe.isOpenForHitbox) {
                                        isShieldActive = false;
                                    } else {
                                        isShieldActive = true;
                                    }

                                    if (isShieldActive) {
                                        // The dividing plane is placed on the inner face of the
                                        // closed 3-pixel slab: 3/16 = 0.1875 for NORTH and WEST,
                                        // and 13/16 = 0.8125 for SOUTH and EAST.
                                        double divideX = pos.getX() + 0.5;
                                        double divideZ = pos.getZ() + 0.5;
                                        if (dir == Direction.NORTH) {
                                            divideZ = pos.getZ() + 0.1875;
                                        } else if (dir == Direction.SOUTH) {
                                            divideZ = pos.getZ() + 0.8125;
                                        } else if (dir == Direction.WEST) {
                                            divideX = pos.getX() + 0.1875;
                                        } else if (dir == Direction.EAST) {
                                            divideX = pos.getX() + 0.8125;
                                        }

                                        // "Front" means the lower-coordinate side of the dividing
                                        // plane.
                                        boolean targetAtFront = false;
                                        boolean attackerAtFront = false;
                                        double across = 0.0; // where the line from attacker to target meets the door's plane, from the door's edge
                                        if (dir != Direction.NORTH && dir != Direction.SOUTH) {
                                            targetAtFront = entity.getX() < divideX;
                                            attackerAtFront = attacker.getX() < divideX;
                                            // Example for a NORTH door at x 5, z 10 (divideZ
                                            // 10.1875), computed with the Z-plane formula below:
                                            // attacker (5.2, z 9.0) and target (5.8, z 11.0). Then
                                            // across = 5.2 + 0.6 × 1.1875 / 2.0 − 5 ≈ 0.556, which
                                            // is inside 0 to 1.
                                            across = attacker.getZ() + (entity.getZ() - attacker.getZ()) * (divideX - attacker.getX()) / (entity.getX() - attacker.getX()) - pos.getZ();
                                        } else {
                                            targetAtFront = entity.getZ() < divideZ;
                                            attackerAtFront = attacker.getZ() < divideZ;
                                            across = attacker.getX() + (entity.getX() - attacker.getX()) * (divideZ - attacker.getZ()) / (entity.getZ() - attacker.getZ()) - pos.getX();
                                        }

                                        // Damage is blocked only when the two entities are on
                                        // opposite sides and the line between them crosses within
                                        // the door's one-block width. The first such door ends the
                                        // scan.
                                        if (targetAtFront != attackerAtFront && across >= 0.0 && across <= 1.0) {
                                            event.setCanceled(true);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    // Approximates the rotated door panel with axis-aligned segment boxes
    public VoxelShape getStuckShape(BlockState state, CustomDoorBlockEntity doorBe) {
        // Builds the stuck outline in the SOUTH frame, where the closed panel spans z 13-16, and
        // then remaps each box for the real facing.
        Direction facing = state.getValue(FACING);
        DoorHingeSide hinge = state.getValue(HINGE);
        // lockedAngle goes straight into Math.cos and Math.sin, which read it as radians.
        float angle = doorBe.lockedAngle;
        VoxelShape finalShape = Shapes.empty();
        // The panel is split into 6 segments, each 16/6 ≈ 2.667 pixels wide and 3 pixels thick.
        // Each is rotated and replaced by its axis-aligned bounding box.
        int segments = 6;
        double w = 16.0 / segments;
        double t = 3.0;
        // A RIGHT hinge puts the pivot at x 0, otherwise at x 16. pivotZ 14.5 is the centre of the
        // 13-16 slab.
        boolean isMathLeft = hinge == DoorHingeSide.RIGHT;
        double pivotX = isMathLeft ? 0.0 : 16.0;
        double pivotZ = 14.5;
        // WEST and EAST negate the angle before rotating.
        double rot = facing != Direction.WEST && facing != Direction.EAST ? angle : -angle;
        double cos = Math.cos(rot);
        double sin = Math.sin(rot);

        for(int i = 0; i < segments; ++i) {
            // Segments are numbered outward from the pivot. Example: with the pivot at x 0, i = 0
            // spans 0 to 2.667 and has cx 1.333.
            double minXBase = isMathLeft ? i * w : 16.0 - (i + 1) * w;
            double maxXBase = isMathLeft ? (i + 1) * w : 16.0 - i * w;
            double cx = (minXBase + maxXBase) / 2.0 - pivotX;
            // cz is always 0 because every segment centre lies on the pivot line z = 14.5.
            double cz = 14.5 - pivotZ;
            // This is a standard 2D rotation of the centre offset. At angle 0, rx = cx and rz = 0,
            // so the boxes equal the closed slab. At π/2, rx is 0 and rz is cx, so the segments
            // line up along z from the pivot.
            double rx = cx * cos - cz * sin;
            double rz = cx * sin + cz * cos;
            double nx = pivotX + rx;
            double nz = pivotZ + rz;
            // These are the extents of the bounding box of a w×t rectangle rotated by rot. At π/2,
            // sizeX is 3 and sizeZ is about 2.667.
            double sizeX = Math.abs(w * cos) + Math.abs(t * sin);
            double sizeZ = Math.abs(w * sin) + Math.abs(t * cos);
            double minX = nx - sizeX / 2.0;
            double maxX = nx + sizeX / 2.0;
            double minZ = nz - sizeZ / 2.0;
            double maxZ = nz + sizeZ / 2.0;
            double finalMinX = minX;
            double finalMaxX = maxX;
            double finalMinZ = minZ;
            double finalMaxZ = maxZ;
            // SOUTH keeps the computed box. NORTH mirrors both axes, and WEST and EAST swap X and
            // Z, with one axis mirrored across 16.
            if (facing == Direction.NORTH) {
                finalMinX = 16.0 - maxX;
                finalMaxX = 16.0 - minX;
                finalMinZ = 16.0 - maxZ;
                finalMaxZ = 16.0 - minZ;
            } else if (facing == Direction.WEST) {
                finalMinX = 16.0 - maxZ;
                finalMaxX = 16.0 - minZ;
                finalMinZ = minX;
                finalMaxZ = maxX;
            } else if (facing == Direction.EAST) {
                finalMinX = minZ;
                finalMaxX = maxZ;
                finalMinZ = 16.0 - maxX;
                finalMaxZ = 16.0 - minX;
            }

            // Only boxes with positive width and depth are added to the union, each spanning the
            // full block height.
            if (finalMinX < finalMaxX && finalMinZ < finalMaxZ) {
                finalShape = Shapes.or(finalShape, Block.box(finalMinX, 0, finalMinZ, finalMaxX, 16, finalMaxZ));
            }
        }

        return finalShape;
    }

    /**
     * Blocks block and item use for a player recorded as the peeker of any door within the same
     * 5x4x5 box. No side check is made, so these handlers apply to any event that reaches them.
     */
    @EventBusSubscriber(
            modid = "pushingdoors",
            bus = EventBusSubscriber.Bus.GAME
    )
    public static class PeekingInteractionCancelEvent {
        /**
         * Clicks on the peeked door's own position, or the blocks directly above and below it,
         * stay allowed. A click on any other block is cancelled with FAIL.
         */
        @SubscribeEvent
        public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
            Player player = event.getEntity();
            Level level = event.getLevel();

            for(int x = -2; x <= 2; ++x) {
                for(int y = -1; y <= 2; ++y) {
                    for(int z = -2; z <= 2; ++z) {
                        BlockPos pos = player.blockPosition().offset(x, y, z);
                        if (level.getBlockEntity(pos) instanceof CustomDoorBlockEntity doorBe && doorBe.isPeeking && player.getUUID().equals(doorBe.peekerUUID) && !event.getPos().equals(pos) && !event.getPos().equals(pos.above()) && !event.getPos().equals(pos.below())) {
                            event.setCanceled(true);
                            event.setCancellationResult(InteractionResult.FAIL);
                            return;
                        }
                    }
                }
            }

        }

        /**
         * Item use has no exemption: any right-click with an item is cancelled while the player is
         * peeking.
         */
        @SubscribeEvent
        public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
            Player player = event.getEntity();
            Level level = event.getLevel();

            for(int x = -2; x <= 2; ++x) {
                for(int y = -1; y <= 2; ++y) {
                    for(int z = -2; z <= 2; ++z) {
                        BlockPos pos = player.blockPosition().offset(x, y, z);
                        if (level.getBlockEntity(pos) instanceof CustomDoorBlockEntity doorBe && doorBe.isPeeking && player.getUUID().equals(doorBe.peekerUUID)) {
                            event.setCanceled(true);
                            event.setCancellationResult(InteractionResult.FAIL);
                            return;
                        }
                    }
                }
            }

        }
    }

    /**
     * When the block entity passed to the loot context has a broken padlock, each dropped door
     * item gets block-entity data carrying that flag. Without that context parameter, drops are
     * unchanged.
     */
    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder builder) {
        List<ItemStack> drops = super.getDrops(state, builder);
        BlockEntity blockEntity = builder.getOptionalParameter(LootContextParams.BLOCK_ENTITY);
        if (blockEntity instanceof CustomDoorBlockEntity doorEntity && doorEntity.isPadlockBroken) {
            for (ItemStack drop : drops) {
                // Only drops of this block's own item are tagged, so any other loot is left
                // unchanged.
                if (drop.getItem() == this.asItem()) {
                    CustomData.update(DataComponents.BLOCK_ENTITY_DATA, drop, (tag) -> {
                        tag.putBoolean("isPadlockBroken", true);
                        // The id entry names the block entity type the stored data belongs to, so
                        // placing the item restores isPadlockBroken onto the new door's entity.
                        tag.putString("id", "pushingdoors:custom_door_be");
                    });
                }
            }
        }

        return drops;
    }
}
