/*
 * Trapdoor block that replaces click-to-toggle with a pushing model. The block entity's tick
 * decides whether a living entity is close enough to count as passing through, and the shape
 * methods here read that flag (isOpenForHitbox) instead of the OPEN property. A padlock and
 * redstone power make the door locked. The padlock is toggled by clicking one corner of the face
 * chosen at placement. A locked door refuses clicks, is treated by mob pathfinding as a closed
 * iron door and keeps its collision. With pushing disabled in the config, clicks and shapes fall
 * back to ordinary trapdoor behaviour. A broken padlock is carried into the dropped item through
 * block entity data.
 */
package net.selvimex.pushingdoors.block;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.UUID;

import net.selvimex.pushingdoors.Config;
import net.selvimex.pushingdoors.network.ModMessages;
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class CustomTrapdoorBlock extends TrapDoorBlock implements EntityBlock {

    /**
     * Codec pairing the block properties with a "type" field, which is passed to the constructor
     * as the BlockSetType.
     */
    public static final MapCodec<CustomTrapdoorBlock> CODEC = 
        RecordCodecBuilder.mapCodec(instance -> instance.group(
            propertiesCodec(),
            BlockSetType.CODEC.fieldOf("type").forGetter(b -> BlockSetType.OAK)
        ).apply(instance, CustomTrapdoorBlock::new));

    @Override
    public MapCodec<CustomTrapdoorBlock> codec() {
        return CODEC;
    }

    /**
     * Arguments arrive in codec order (properties, type) and are swapped for the TrapDoorBlock
     * constructor, which takes the set type first.
     */
    public CustomTrapdoorBlock(Properties properties, BlockSetType type) {
        super(type, properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // With pushing disabled the click acts as a plain trapdoor toggle, skipping padlock
        // handling and the lock check below.
        if (!Config.isTrapdoorPushingEnabled()) return super.useWithoutItem(state, level, pos, player, hit);
        BlockEntity be = level.getBlockEntity(pos);
        
        if (be instanceof CustomTrapdoorBlockEntity trapdoorBe) {
            Direction trapdoorFacing = state.getValue(FACING);
            boolean isOnPadlockSide = false;
            
            // The hit position is taken relative to the block corner, so each coordinate lies in
            // 0..1. The padlock occupies a 0.3-wide corner square that depends on facing. Example:
            // a NORTH trapdoor clicked at x=0.2, z=0.9 counts as a padlock click.
            double hitX = hit.getLocation().x - pos.getX();
            double hitZ = hit.getLocation().z - pos.getZ();

            switch (trapdoorFacing) {
                case NORTH -> isOnPadlockSide = (hitX < 0.3 && hitZ > 0.7);
                case SOUTH -> isOnPadlockSide = (hitX > 0.7 && hitZ < 0.3);
                case WEST  -> isOnPadlockSide = (hitX > 0.7 && hitZ > 0.7);
                case EAST  -> isOnPadlockSide = (hitX < 0.3 && hitZ < 0.3);
            }

            // The padlock can only be reached from the face it was placed on. When
            // isPadlockOnBottom is set (the placer stood below), the click must hit the DOWN face;
            // otherwise it must hit the UP face.
            boolean isClickingCorrectFace = false;
            if (trapdoorBe.isPadlockOnBottom) isClickingCorrectFace = (hit.getDirection() == Direction.DOWN);
            else isClickingCorrectFace = (hit.getDirection() == Direction.UP);

            // A padlock click consumes the interaction on both sides and never toggles the
            // trapdoor. If the padlock system is disabled, the click falls through to the lock
            // check instead.
            if (isOnPadlockSide && isClickingCorrectFace && Config.isTrapdoorPadlockSystemEnabled()) {
                // A broken padlock cannot be toggled. The server plays a high-pitched break sound
                // and sends the player the repair tutorial packet; the actual repair happens in
                // the block entity tick when planks are dropped nearby.
                if (trapdoorBe.isPadlockBroken) {
                    if (!level.isClientSide) {
                        level.playSound(null, pos, SoundEvents.ITEM_BREAK, SoundSource.BLOCKS, 0.5f, 2.0f); 
                        if (player instanceof ServerPlayer serverPlayer) {
                            ModMessages.sendToPlayer(new RepairTutorialPacket(), serverPlayer);
                        }
                    }
                    return InteractionResult.sidedSuccess(level.isClientSide);
                } else {
                    if (!level.isClientSide) {
                        // Only the server flips the padlock. setPadlockedState marks the entity
                        // changed and sends a block update so clients receive the new flag.
                        boolean nextState = !trapdoorBe.isPadlocked;
                        CustomTrapdoorBlockEntity.setPadlockedState(level, pos, state, trapdoorBe, nextState);

                        if (nextState) level.playSound(null, pos, SoundEvents.IRON_TRAPDOOR_CLOSE, SoundSource.BLOCKS, 1.0f, 2.0f);
                        else level.playSound(null, pos, SoundEvents.IRON_TRAPDOOR_OPEN, SoundSource.BLOCKS, 1.0f, 1.5f);
                    }
                    return InteractionResult.sidedSuccess(level.isClientSide);
                }
            }
        }

        // Locked means redstone-powered, or padlocked with the padlock system enabled and a solid
        // anchor block beside the door; a padlock with no anchor does not lock. The same rule is
        // repeated in getBlockPathType, getCollisionShape and the block entity tick, so all of
        // them must be changed together.
        boolean isLocked = (state.hasProperty(TrapDoorBlock.POWERED) && state.getValue(TrapDoorBlock.POWERED))
            || (be instanceof CustomTrapdoorBlockEntity trapdoorBe 
                && (Config.isTrapdoorPadlockSystemEnabled() && trapdoorBe.isPadlocked && trapdoorBe.hasValidPadlockAnchor()));

        // A locked door swallows the click with a rattle sound instead of toggling.
        if (isLocked) {
            if (!level.isClientSide) level.playSound(null, pos, SoundEvents.IRON_TRAPDOOR_CLOSE, SoundSource.BLOCKS, 1.0f, 1.5f);
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        
        return super.useWithoutItem(state, level, pos, player, hit);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CustomTrapdoorBlockEntity(pos, state);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Client copies skip this step. The server records which face the padlock sits on and
        // pushes that choice to clients.
        if (placer != null && !level.isClientSide) {
            BlockEntity be = level.getBlockEntity(pos);
            if (be instanceof CustomTrapdoorBlockEntity trapdoorBe) {
                // A placer whose Y is below the block's Y puts the padlock on the bottom face.
                // Example: placing from y=63 into a block at y=64.
                if (placer.getY() < pos.getY()) {
                    trapdoorBe.isPadlockOnBottom = true;
                } else {
                    trapdoorBe.isPadlockOnBottom = false;
                }
                trapdoorBe.setChanged();
                level.sendBlockUpdated(pos, state, state, 3);
            }
        }
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // Rendering is left to the animated block entity renderer rather than a baked block model.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The same ticker is returned for every block entity type and runs on client and server;
        // entities that are not trapdoor entities are ignored.
        return (lvl, pos, st, be) -> {
            if (be instanceof CustomTrapdoorBlockEntity trapdoorBe) {
                CustomTrapdoorBlockEntity.tick(lvl, pos, st, trapdoorBe);
            }
        };
    }

    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        if (level.isClientSide) return;
        boolean hasSignal = level.hasNeighborSignal(pos);
        
        // Only POWERED follows the redstone signal and OPEN is left unchanged, so power acts as a
        // lock rather than opening the door. Flag 3 also notifies neighbours and clients.
        if (hasSignal != state.getValue(POWERED)) {
            level.setBlock(pos, state.setValue(POWERED, hasSignal), 3);
            if (hasSignal) {
                level.playSound(null, pos, SoundEvents.IRON_TRAPDOOR_CLOSE, SoundSource.BLOCKS, 1.0F, 1.0F);
            } else {
                level.playSound(null, pos, SoundEvents.IRON_TRAPDOOR_OPEN, SoundSource.BLOCKS, 1.0F, 1.5F);
            }
        }
    }

    @Nullable
    @Override
    public PathType getBlockPathType(BlockState state, BlockGetter level, BlockPos pos, @Nullable Mob mob) {
        // Starts from redstone power, then adds the anchored-padlock case using the same rule as
        // useWithoutItem.
        boolean isLocked = state.hasProperty(POWERED) && state.getValue(POWERED);
        
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof CustomTrapdoorBlockEntity trapdoorBe && (Config.isTrapdoorPadlockSystemEnabled() && trapdoorBe.isPadlocked && trapdoorBe.hasValidPadlockAnchor())) {
            isLocked = true;
        }

        // Pintu terkunci dianggap pintu besi tertutup oleh pathfinding
        if (isLocked) {
            return PathType.DOOR_IRON_CLOSED;
        }
        return PathType.TRAPDOOR;
    }

    @Override
    protected void playSound(@Nullable Player player, Level level, BlockPos pos, boolean isOpening) {}

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // With pushing disabled, an open door uses the inherited shape, while a closed door is a
        // 3-pixel slab at the top or bottom of the block.
        if (!Config.isTrapdoorPushingEnabled()) {
            if (state.getValue(OPEN)) return super.getShape(state, level, pos, context);
            if (state.getValue(HALF) == Half.TOP) return Block.box(0, 13, 0, 16, 16, 16);
            else return Block.box(0, 0, 0, 16, 3, 16);
        }

        BlockEntity be = level.getBlockEntity(pos);
        // The outline follows the block entity's push flag instead of the OPEN property. When the
        // flag is set, the 3-pixel panel stands against the side given by FACING; for example,
        // NORTH puts it at z 13..16.
        boolean isOpen = (be instanceof CustomTrapdoorBlockEntity trapdoorBe && trapdoorBe.isOpenForHitbox);

        if (isOpen) {
            Direction dir = state.getValue(FACING);
            switch (dir) {
                case NORTH: return Block.box(0, 0, 13, 16, 16, 16);
                case SOUTH: return Block.box(0, 0, 0, 16, 16, 3);
                case WEST:  return Block.box(13, 0, 0, 16, 16, 16);
                case EAST:  return Block.box(0, 0, 0, 3, 16, 16);
                default: break;
            }
        }

        if (state.getValue(HALF) == Half.TOP) return Block.box(0, 13, 0, 16, 16, 16);
        else return Block.box(0, 0, 0, 16, 3, 16);
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        if (!Config.isTrapdoorPushingEnabled()) {
            if (state.getValue(OPEN)) return super.getCollisionShape(state, level, pos, context);
            if (state.getValue(HALF) == Half.TOP) return Block.box(0, 13, 0, 16, 16, 16);
            else return Block.box(0, 0, 0, 16, 3, 16);
        }

        BlockEntity be = level.getBlockEntity(pos);
        
        // These defaults apply when the block entity is missing, giving a closed, non-peeking
        // door.
        boolean isOpen = false;
        boolean isPeeking = false;
        UUID peekerUUID = null;

        if (be instanceof CustomTrapdoorBlockEntity trapdoorBe) {
            isOpen = trapdoorBe.isOpenForHitbox;
            isPeeking = trapdoorBe.isPeeking;
            peekerUUID = trapdoorBe.peekerUUID;
        }

        boolean isLocked = (state.hasProperty(POWERED) && state.getValue(POWERED));
        if (be instanceof CustomTrapdoorBlockEntity trapdoorBe && (Config.isTrapdoorPadlockSystemEnabled() && trapdoorBe.isPadlocked && trapdoorBe.hasValidPadlockAnchor())) {
            isLocked = true;
        }

        Entity entity = null;
        // Only entity-based contexts carry an entity. Other contexts leave it null, which later
        // yields an empty shape for an unlocked door.
        if (context instanceof EntityCollisionContext entityContext) {
            entity = entityContext.getEntity();
        }

        // FITUR NGINTIP
        if (isPeeking && peekerUUID != null && entity instanceof Player player) {
            // Only the player recorded as the peeker passes through, and this holds even when the
            // door is locked, because this check comes before the lock test.
            if (player.getUUID().equals(peekerUUID)) {
                return Shapes.empty();
            }
        }

        // JIKA PINTU TIDAK TERKUNCI
        if (!isLocked) {
            // For an unlocked door, a player overlapping a box around the panel passes through at
            // once, without waiting for the tick. The box is stretched vertically by 1.5 times the
            // player's vertical speed, with a 0.1 minimum. Example: falling at -0.4 per tick gives
            // exUp 0.6 above the panel, while exDown stays at 0.1.
            if (entity instanceof Player player) {
                double tX = pos.getX() + 0.5;
                double tZ = pos.getZ() + 0.5;
                boolean isTopHalf = state.getValue(HALF) == Half.TOP;
                double trapdoorBottomY = pos.getY() + (isTopHalf ? 0.8125 : 0.0);
                double trapdoorTopY = pos.getY() + (isTopHalf ? 1.0 : 0.1875);

                double exDown = Math.max(0.1, player.getDeltaMovement().y * 1.5);
                double exUp   = Math.max(0.1, -player.getDeltaMovement().y * 1.5);
                
                double xzRadius = 0.45;
                AABB searchBox = new AABB(tX - xzRadius, trapdoorBottomY - exDown, tZ - xzRadius,
                                          tX + xzRadius, trapdoorTopY + exUp, tZ + xzRadius);

                if (player.getBoundingBox().intersects(searchBox)) {
                    return Shapes.empty(); 
                }
            }
            
            // Once the tick has marked the door pushed open, every entity passes through.
            if (isOpen) {
                return Shapes.empty();
            }
        } 
        else {
            // KUNCI ANTI-STUCK: Hapus dinding fisik di sisi client selama animasi pukul lokal jalan
            if (level instanceof Level currentLevel && currentLevel.isClientSide()) {
                // localBashTicks counts down in the client tick, so the wall returns once it
                // reaches zero.
                if (level.getBlockEntity(pos) instanceof CustomTrapdoorBlockEntity trapdoorBe && trapdoorBe.localBashTicks > 0) {
                    return Shapes.empty();
                }
            }
        }
        if (!isLocked) {
            boolean needsWall = false;
            // JANGAN HAPUS DINDING UNTUK SEMUA ENTITAS
            // Jika entitas adalah Player, kita butuh dinding biar tidak tembus
            if (entity instanceof Player) {
                needsWall = true;
            } 
            // Jika entitas bukan makhluk hidup (mis. ItemEntity), kita juga butuh dinding
            else if (entity != null && !(entity instanceof LivingEntity)) {
                needsWall = true;
            }

            // Living non-player entities, and contexts without an entity, pass through an unlocked
            // door. Players and non-living entities such as dropped items collide with the closed
            // panel.
            if (!needsWall) {
                return Shapes.empty();
            }
        }

        // KEMBALIKAN DINDING FISIK (COLLISION SHAPE ASLI 3 PIXEL)
        if (state.getValue(HALF) == Half.TOP) return Block.box(0, 13, 0, 16, 16, 16);
        else return Block.box(0, 0, 0, 16, 3, 16);
    }
    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder builder) {
        // Drops from a door with a broken padlock get block entity data carrying isPadlockBroken,
        // so placing the item restores the broken state through loadAdditional. The id entry names
        // the block entity type that data belongs to.
        List<ItemStack> drops = super.getDrops(state, builder);
        BlockEntity blockEntity = builder.getOptionalParameter(LootContextParams.BLOCK_ENTITY);
        if (blockEntity instanceof CustomTrapdoorBlockEntity doorEntity) {
            if (doorEntity.isPadlockBroken) {
                for (ItemStack drop : drops) {
                    // Only stacks of this block's own item are tagged; other drops are left
                    // untouched.
                    if (drop.getItem() == this.asItem()) {
                        CustomData.update(DataComponents.BLOCK_ENTITY_DATA, drop, tag -> {
                            tag.putBoolean("isPadlockBroken", true);
                            tag.putString("id", "pushingdoors:custom_trapdoor_be"); 
                        });
                    }
                }
            }
        }
        return drops;
    }
}
