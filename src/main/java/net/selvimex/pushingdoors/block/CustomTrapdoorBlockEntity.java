/*
 * Per-trapdoor state shared by server and clients: padlock flags, the push-open flag, the peeking
 * player and bash counters, plus a GeckoLib animation cache. The block's ticker calls tick every
 * game tick on both sides. The server repairs a broken padlock when planks are dropped nearby.
 * Both sides recompute isOpenForHitbox from nearby living entities, and the block's shape methods
 * read it. Only the padlock flags and arahBashServer are saved and sent to clients through
 * getUpdateTag and sendBlockUpdated; the remaining fields live separately on each side.
 */
package net.selvimex.pushingdoors.block;

import java.util.List;
import java.util.UUID;

import net.selvimex.pushingdoors.Config;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.phys.AABB;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class CustomTrapdoorBlockEntity extends BlockEntity implements GeoBlockEntity {
    
    /**
     * Animation instance cache required by GeckoLib; no controllers are registered in this class.
     */
    private final AnimatableInstanceCache cache = 
            GeckoLibUtil.createInstanceCache(this);

    public boolean isOpening = false;
    public float currentRotation = 0.0F;
    public float lastRotation = 0.0F;
    public double startY = 0.0; 
    public float arahDorong = 1.0F; 

    /**
     * Set by tick when a living entity overlaps the panel, and read by the block's outline and
     * collision shapes.
     */
    public boolean isOpenForHitbox = false;

    /**
     * Neither peeking field is written by saveAdditional, so they never reach the update tag.
     */
    public boolean isPeeking = false;
    public UUID peekerUUID = null;

    /**
     * These three flags are persisted and synced. isPadlockOnBottom is set once at placement and
     * selects which face exposes the padlock.
     */
    public boolean isPadlocked = false; 
    public boolean isPadlockBroken = false; 
    public boolean isPadlockOnBottom = false; 

    // Menyimpan seberapa jauh gembok 3D meluncur keluar
    public float renderPadlockSlide = 0.0F;

    /**
     * bashTicks counts down once per tick after triggerBash sets it to 10. localBashTicks counts
     * down only on the client, and while it is positive a locked door has no client-side
     * collision.
     */
    public int bashTicks = 0; 
    public float bashIntensity = 0.0F; 
    public float arahBashServer = 0.0F; 

    public int localBashTicks = 0; 

    public CustomTrapdoorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CUSTOM_TRAPDOOR_BE.get(), pos, state);
    }

   public boolean hasValidPadlockAnchor() {
        // Returns false before the entity is attached to a level or when the state lacks FACING,
        // so in those cases a padlock never locks.
        if (level == null) return false;
        BlockState state = getBlockState();
        if (!state.hasProperty(CustomTrapdoorBlock.FACING)) return false;
        
        // Rantai pengamannya diputar 90 derajat ke kiri relatif sudut pintu
        Direction facing = state.getValue(CustomTrapdoorBlock.FACING);
        // Example: a door facing NORTH looks for its anchor at the WEST neighbour.
        Direction anchorDir = facing.getCounterClockWise(); // Menentukan 1 sisi tembok

        BlockPos anchorPos = this.worldPosition.relative(anchorDir);
        BlockState anchorState = level.getBlockState(anchorPos);
        
        // Any non-air block counts if it renders solid or has a non-empty collision shape. Fences
        // and slabs therefore anchor the padlock, while blocks with no collision and no solid
        // rendering do not.
        return !anchorState.isAir() && (anchorState.isSolidRender(level, anchorPos) || !anchorState.getCollisionShape(level, anchorPos).isEmpty());
    }

    // --- UTILITIES SINKRONISASI PINTAR ---
    public static void setPadlockBrokenState(Level level, BlockPos pos, BlockState state, CustomTrapdoorBlockEntity entity, boolean newBrokenState) {
        // Writing only on change avoids marking the entity dirty and sending a client update each
        // time the same value is set again.
        if (entity.isPadlockBroken != newBrokenState) {
            entity.isPadlockBroken = newBrokenState;
            entity.setChanged();
            level.sendBlockUpdated(pos, state, state, 3); // Replikasi Paket + Re-Render
        }
    }

    public static void setPadlockedState(Level level, BlockPos pos, BlockState state, CustomTrapdoorBlockEntity entity, boolean newLockedState) {
        if (entity.isPadlocked != newLockedState) {
            entity.isPadlocked = newLockedState;
            entity.setChanged();
            level.sendBlockUpdated(pos, state, state, 3); // Replikasi Paket + Re-Render
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // These NBT keys must match loadAdditional and the key written by
        // CustomTrapdoorBlock.getDrops.
        tag.putFloat("ArahBash", this.arahBashServer);
        tag.putBoolean("isPadlocked", this.isPadlocked);
        tag.putBoolean("isPadlockBroken", this.isPadlockBroken); 
        tag.putBoolean("isPadlockOnBottom", this.isPadlockOnBottom);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Each field is read only if its key is present. Partial tags, such as the item data from
        // getDrops, leave missing fields at their current values.
        if (tag.contains("ArahBash")) this.arahBashServer = tag.getFloat("ArahBash");
        if (tag.contains("isPadlocked")) this.isPadlocked = tag.getBoolean("isPadlocked");
        if (tag.contains("isPadlockBroken")) this.isPadlockBroken = tag.getBoolean("isPadlockBroken");
        if (tag.contains("isPadlockOnBottom")) this.isPadlockOnBottom = tag.getBoolean("isPadlockOnBottom");
    }
    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The client update tag holds only the fields written by saveAdditional, which the client
        // applies through loadAdditional.
        return saveCustomOnly(registries);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, CustomTrapdoorBlockEntity entity) {
        // Server only: the first plank item within 1.5 blocks of the block's box loses one plank
        // and repairs the padlock. Other items wait for later ticks because of the break.
        if (!level.isClientSide && entity.isPadlockBroken) {
            List<ItemEntity> items = level.getEntitiesOfClass(
                    ItemEntity.class,
                    new AABB(pos).inflate(1.5)
            );
            for (ItemEntity item : items) {
                ItemStack stack = item.getItem();
                // An item counts as a plank if it is in the planks tag or its item's string form
                // contains "plank".
                if (stack.is(ItemTags.PLANKS) || stack.getItem().toString().toLowerCase().contains("plank")) {
                    stack.shrink(1);
                    if (stack.isEmpty()) item.discard();
                    else item.setItem(stack);

                    setPadlockBrokenState(level, pos, state, entity, false); // Bangun gembok!
                    level.playSound(null, pos, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 1.0F, 1.0F);
                    break; 
                }
            }
        }

        // With pushing disabled, the flag is cleared and the rest of the tick is skipped,
        // including both bash countdowns.
        if (!Config.isTrapdoorPushingEnabled()) {
            entity.isOpenForHitbox = false;
            return;
        }

        if (level.isClientSide) {
            if (entity.localBashTicks > 0) entity.localBashTicks--;
        }

        boolean isLocked = (state.hasProperty(TrapDoorBlock.POWERED) && state.getValue(TrapDoorBlock.POWERED))
                || (Config.isTrapdoorPadlockSystemEnabled() && entity.isPadlocked && entity.hasValidPadlockAnchor());

        boolean shouldBeOpenHitbox = false;

        // Locked doors never open for entities. The broad box reaches 1.5 blocks above and below
        // the panel to gather candidates. Each candidate is then tested against a box stretched by
        // its own vertical speed, matching the player test in the block's collision shape.
        if (!isLocked) {
            double tX = pos.getX() + 0.5;
            double tZ = pos.getZ() + 0.5;
            boolean isTopHalf = state.getValue(CustomTrapdoorBlock.HALF) == Half.TOP;
            double trapdoorBottomY = pos.getY() + (isTopHalf ? 0.8125 : 0.0);
            double trapdoorTopY = pos.getY() + (isTopHalf ? 1.0 : 0.1875);

            AABB broadBox = new AABB(
                    tX - 0.45, trapdoorBottomY - 1.5, tZ - 0.45,
                    tX + 0.45, trapdoorTopY + 1.5, tZ + 0.45);

            List<LivingEntity> entities =
                    level.getEntitiesOfClass(LivingEntity.class, broadBox);

            for (LivingEntity ent : entities) {
                double exDown = Math.max(0.1, ent.getDeltaMovement().y * 1.5);
                double exUp = Math.max(0.1, -ent.getDeltaMovement().y * 1.5);
                AABB preciseBox = new AABB(
                        tX - 0.45, trapdoorBottomY - exDown, tZ - 0.45,
                        tX + 0.45, trapdoorTopY + exUp, tZ + 0.45);

                if (ent.getBoundingBox().intersects(preciseBox)) {
                    shouldBeOpenHitbox = true;
                    break;
                }
            }
        }

        // Both sides compute the flag, since it is not in the update tag. On a change the server
        // also marks the block for re-render and sends a block update.
        if (shouldBeOpenHitbox != entity.isOpenForHitbox) {
            entity.isOpenForHitbox = shouldBeOpenHitbox;
            if (!level.isClientSide) {
                level.setBlocksDirty(pos, state, state);
                level.sendBlockUpdated(pos, state, state, 3); // Kirim sinkronisasi ke client
            }
        }

        if (entity.bashTicks > 0) entity.bashTicks--;
    }

    /**
     * Starts a 10-tick bash; the intensity is stored as given.
     */
    public void triggerBash(float intensity) {
        this.bashTicks = 10;
        this.bashIntensity = intensity;
    }
}
