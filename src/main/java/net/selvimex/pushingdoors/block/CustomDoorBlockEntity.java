/*
 * Runs a door block entity that opens when living entities press against it, and keeps its
 * padlock, haunting and zombie break-in state. The static tick first repairs a broken padlock from
 * nearby plank items. It then decides whether the door is locked and opens it for flowing water or
 * for an entity pressing from an allowed side. On the server it also runs villager auto-locking
 * and hard-difficulty zombie breaking. Padlock changes go through the two static setters, which
 * copy the flag onto a matching twin door and send block updates so clients receive the saved
 * fields. matikanTuasSekitar separately switches off powered levers that belong to a door.
 */
package net.selvimex.pushingdoors.block;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.selvimex.pushingdoors.Config;
import net.selvimex.pushingdoors.network.CameraJoltPacket;
import net.selvimex.pushingdoors.network.ModMessages;
import net.selvimex.pushingdoors.sound.ModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Most state is in public fields so the static tick, the setters and other classes can change it
 * directly. Only five fields are written to NBT; the rest return to their initial values whenever
 * the entity is reloaded.
 */
public class CustomDoorBlockEntity extends BlockEntity implements GeoBlockEntity {

    /**
     * GeckoLib animation cache, created once per entity and returned from
     * getAnimatableInstanceCache. registerControllers below adds no controllers to it.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public boolean isOpening = false;
    public float arahDorong = 1;
    public double startX = 0;
    public double startZ = 0;
    public float currentRotation = 0;
    public float lastRotation = 0;
    public boolean isCreakSoundPlaying = false;
    /**
     * Set every tick to whether the door counts as open. While it is true, the push radar widens
     * to a fixed 0.65 across by 1.5 deep, so an entity already walking through keeps the door
     * open. It is forced false when the door is locked or pushing is disabled.
     */
    public boolean isOpenForHitbox = false;
    /**
     * True while the OPEN block state is set but nothing is pushing. Cleared as soon as something
     * pushes the door or the OPEN state is gone.
     */
    public boolean isHaunted = false;
    /**
     * Limits the creak sound to once per haunting episode. It is reset together with isHaunted.
     */
    public boolean hasPlayedCreakSound = false;
    /**
     * While isPeeking is set with a peekerUUID, that player always counts as inside the push radar
     * and may open the door from either side. The server clears both fields once the player is
     * missing or more than 3 blocks from the block centre.
     */
    public boolean isPeeking = false;
    public UUID peekerUUID = null;
    public boolean peekingFromCorrectSide = true;
    /**
     * Zombie break counter for hard difficulty. It grows by one per qualifying zombie per tick and
     * breaks the door at 240. Otherwise it drops by 2 per tick once the door is neither locked nor
     * peeked. It is not saved, so it starts again at 0 after a reload.
     */
    public int breakProgress = 0;
    /**
     * Saved together with lockedAngle in saveAdditional and restored in loadAdditional.
     */
    public boolean isAngleLocked = false;
    public float lockedAngle = 0f;
    /**
     * Saved across reloads and sent to clients through the update tag.
     */
    public boolean isFallen = false;
    public float fallProgress = 0.0f;
    /**
     * Padlock flag. It locks the door only while the padlock system config is on and
     * hasValidPadlockAnchor holds. Change it through setPadlockedState so that a twin door
     * follows.
     */
    public boolean isPadlocked = false;
    /**
     * While this is set, the server tick consumes one plank item lying within 1.5 blocks to clear
     * it, and villagers will not re-lock the door.
     */
    public boolean isPadlockBroken = false;
    public float renderPadlockSlide = 0.0f;
    /**
     * Last entity allowed to open the door. That entity may keep a one-way door open from the
     * wrong side until the door closes and this field is cleared, so an entity that walked through
     * is not blocked halfway.
     */
    public UUID openerUUID = null;

    public boolean wasPeekingLastFrame = false;


    // --- SET STATUS GEMBOK ---
    public static void setPadlockedState(Level level, BlockPos pos, BlockState state, CustomDoorBlockEntity entity, boolean newLockedState) {
        // Does nothing without an entity or level. This entity's flag is set and an update with
        // flag 3 (neighbour update plus client send) is always issued, even when the value is
        // unchanged. That update carries the new isPadlocked to clients through getUpdateTag.
        if (entity == null || level == null) return;

        // Paksa blockstate biar menyala sinyal jaringan ke client-nya
        entity.isPadlocked = newLockedState;
        level.sendBlockUpdated(pos, state, state, 3);

        // SINKRONISASI OTAK KEMBAR DOUBLE DOOR
        if (state.hasProperty(CustomDoorBlock.FACING) && state.hasProperty(CustomDoorBlock.HINGE)) {
            Direction facing = state.getValue(CustomDoorBlock.FACING);
            DoorHingeSide hinge = state.getValue(CustomDoorBlock.HINGE);
            // The partner sits on the handle side: facing turned clockwise for a LEFT hinge,
            // otherwise counter-clockwise. For example, facing NORTH with a LEFT hinge looks at
            // pos.east().
            Direction handleDir = (hinge == DoorHingeSide.LEFT) ? facing.getClockWise() : facing.getCounterClockWise();
            BlockPos partnerPos = pos.relative(handleDir);
            BlockState partnerState = level.getBlockState(partnerPos);

            // A neighbour counts as a twin only if it is a lower half of this block type with the
            // same facing and the opposite hinge. The same test is repeated in
            // setPadlockBrokenState, isDoubleDoor and hasValidPadlockAnchor.
            if (partnerState.getBlock() instanceof CustomDoorBlock && partnerState.hasProperty(CustomDoorBlock.HALF) &&
                    partnerState.getValue(CustomDoorBlock.HALF) == DoubleBlockHalf.LOWER
                    && partnerState.getValue(CustomDoorBlock.FACING) == facing
                    && partnerState.getValue(CustomDoorBlock.HINGE) != hinge) {

                if (level.getBlockEntity(partnerPos) instanceof CustomDoorBlockEntity partnerBe) {
                    // The partner is updated only when its flag differs, which avoids a redundant
                    // block update. The field is set directly, so the partner's own twin is never
                    // visited in turn.
                    if (partnerBe.isPadlocked != newLockedState) {
                        partnerBe.isPadlocked = newLockedState;
                        level.sendBlockUpdated(partnerPos, partnerState, partnerState, 3);
                    }
                }
            }
        }
    }

    // --- SET STATUS GEMBOK JEBOL ---
    public static void setPadlockBrokenState(Level level, BlockPos pos, BlockState state, CustomDoorBlockEntity entity, boolean newBrokenState) {
        // Same flow as setPadlockedState, applied to isPadlockBroken. The partner lookup is the
        // same, and this entity is always updated.
        if (entity == null || level == null) return;

        entity.isPadlockBroken = newBrokenState;
        level.sendBlockUpdated(pos, state, state, 3);

        // SINKRONISASI OTAK KEMBAR DOUBLE DOOR
        if (state.hasProperty(CustomDoorBlock.FACING) && state.hasProperty(CustomDoorBlock.HINGE)) {
            Direction facing = state.getValue(CustomDoorBlock.FACING);
            DoorHingeSide hinge = state.getValue(CustomDoorBlock.HINGE);
            Direction handleDir = (hinge == DoorHingeSide.LEFT) ? facing.getClockWise() : facing.getCounterClockWise();
            BlockPos partnerPos = pos.relative(handleDir);
            BlockState partnerState = level.getBlockState(partnerPos);

            if (partnerState.getBlock() instanceof CustomDoorBlock && partnerState.hasProperty(CustomDoorBlock.HALF) &&
                    partnerState.getValue(CustomDoorBlock.HALF) == DoubleBlockHalf.LOWER
                    && partnerState.getValue(CustomDoorBlock.FACING) == facing
                    && partnerState.getValue(CustomDoorBlock.HINGE) != hinge) {

                if (level.getBlockEntity(partnerPos) instanceof CustomDoorBlockEntity partnerBe) {
                    if (partnerBe.isPadlockBroken != newBrokenState) {
                        partnerBe.isPadlockBroken = newBrokenState;
                        level.sendBlockUpdated(partnerPos, partnerState, partnerState, 3);
                    }
                }
            }
        }
    }
    // --- DETEKSI APAKAH PINTU INI BAGIAN DARI DOUBLE DOOR (HINGE KEMBAR) ---
    public boolean isDoubleDoor() {
        // Returns false before the entity has a level, and also when this state lacks FACING or
        // HINGE.
        if (level == null) return false;
        BlockState state = getBlockState();
        if (!state.hasProperty(CustomDoorBlock.FACING) || !state.hasProperty(CustomDoorBlock.HINGE)) return false;

        Direction facing = state.getValue(CustomDoorBlock.FACING);
        DoorHingeSide hinge = state.getValue(CustomDoorBlock.HINGE);
        Direction handleDir = (hinge == DoorHingeSide.LEFT) ? facing.getClockWise() : facing.getCounterClockWise();
        BlockPos partnerPos = worldPosition.relative(handleDir);
        BlockState partnerState = level.getBlockState(partnerPos);

        // Target block samping sah dan berlawanan engselnya di bagian bawah yang sama
        if (partnerState.getBlock() instanceof CustomDoorBlock && partnerState.hasProperty(CustomDoorBlock.HALF) &&
                partnerState.getValue(CustomDoorBlock.HALF) == DoubleBlockHalf.LOWER) {
            // Facings must match and hinges must differ. Two doors with the same hinge side by
            // side are two single doors.
            return partnerState.getValue(CustomDoorBlock.FACING) == facing && partnerState.getValue(CustomDoorBlock.HINGE) != hinge;
        }

        return false;
    }


    /**
     * A padlock needs something to fasten to on the handle side: either a twin door, or a block
     * beside the upper half of this door.
     */
    public boolean hasValidPadlockAnchor() {
        if (level == null) return false;
        BlockState state = getBlockState();
        if (!state.hasProperty(CustomDoorBlock.FACING) || !state.hasProperty(CustomDoorBlock.HINGE)) return false;

        Direction facing = state.getValue(CustomDoorBlock.FACING);
        DoorHingeSide hinge = state.getValue(CustomDoorBlock.HINGE);
        Direction handleDir = (hinge == DoorHingeSide.LEFT) ? facing.getClockWise() : facing.getCounterClockWise();
        BlockPos partnerPos = worldPosition.relative(handleDir);
        BlockState partnerState = level.getBlockState(partnerPos);

        // Jalur 1: Nyantol engsel pintu kembar (Double Door)
        if (partnerState.getBlock() instanceof CustomDoorBlock && partnerState.hasProperty(CustomDoorBlock.HALF) &&
                partnerState.getValue(CustomDoorBlock.HALF) == DoubleBlockHalf.LOWER
                && partnerState.getValue(CustomDoorBlock.FACING) == facing
                && partnerState.getValue(CustomDoorBlock.HINGE) != hinge) {
            return true;
        }

        // Jalur 2: Nyantol di atas dinding samping!
        BlockPos handlePosAbove = worldPosition.above().relative(handleDir);
        BlockState handleStateAbove = level.getBlockState(handlePosAbove);

        // Any non-air block that either renders as a full solid block or has a non-empty collision
        // shape qualifies. A partial block with collision is therefore enough.
        return !handleStateAbove.isAir() && (handleStateAbove.isSolidRender(level, handlePosAbove) || !handleStateAbove.getCollisionShape(level, handlePosAbove).isEmpty());
    }
    public CustomDoorBlockEntity(BlockPos pos, BlockState state) {
        // Binds this entity to the registered CUSTOM_DOOR_BE type.
        super(ModBlockEntities.CUSTOM_DOOR_BE.get(), pos, state);
    }
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // Only these five fields are written. Movement, peek, opener, haunting and break-progress
        // fields are runtime state that starts from its initial value after a reload.
        super.saveAdditional(tag, registries);
        tag.putBoolean("isPadlocked", this.isPadlocked);
        tag.putBoolean("isPadlockBroken", this.isPadlockBroken);
        tag.putBoolean("isFallen", this.isFallen);
        tag.putBoolean("isAngleLocked", this.isAngleLocked);
        tag.putFloat("lockedAngle", this.lockedAngle);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Each key is read only if it is present, so a missing key leaves the field's current
        // value instead of resetting it to false or 0.
        if (tag.contains("isPadlocked")) this.isPadlocked = tag.getBoolean("isPadlocked");
        if (tag.contains("isPadlockBroken")) this.isPadlockBroken = tag.getBoolean("isPadlockBroken");
        if (tag.contains("isFallen")) this.isFallen = tag.getBoolean("isFallen");
        if (tag.contains("isAngleLocked")) this.isAngleLocked = tag.getBoolean("isAngleLocked");
        if (tag.contains("lockedAngle")) this.lockedAngle = tag.getFloat("lockedAngle");
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // The packet built by ClientboundBlockEntityDataPacket.create takes its data from
        // getUpdateTag, so the block updates sent by the setters carry the same five fields.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // Builds the client sync tag by reusing saveAdditional, so any field added there is also
        // sent to clients.
        this.saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) { }
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }

    public AABB getRenderBoundingBox() {
        // Grows the block's box by 2 in every direction, giving a 5 by 5 by 5 cube, so the swung
        // door is not culled while it reaches past its own block.
        return new AABB(this.getBlockPos()).inflate(2.0D);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, CustomDoorBlockEntity entity) {


        // --- SENSOR TUKANG JUAL KAYU: NYERAP PAPAN DARI ENTITAS ITEM YANG LAGI TERJALAH ---
        if (!level.isClientSide && entity.isPadlockBroken) {
            // Plank repair runs before the pushing-enabled check, so it still works when door
            // pushing is turned off. The search covers the block grown by 1.5, a 4-block cube.
            List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1.5));
            for (ItemEntity item : items) {
                ItemStack stack = item.getItem();
                // An item counts as a plank if it is tagged PLANKS or if its item name contains
                // "plank".
                boolean isPlank = stack.is(ItemTags.PLANKS) ||
                        Ingredient.of(ItemTags.PLANKS).test(stack) ||
                        stack.getItem().toString().toLowerCase().contains("plank");

                if (isPlank) {
                    // One item is taken from the stack. The item entity is removed when that
                    // empties the stack; otherwise the shrunk stack is set back.
                    stack.shrink(1);
                    if (stack.isEmpty()) {
                        item.discard();
                    } else {
                        item.setItem(stack);
                    }

                    // PAKE HELPER BIAR OTAK KEMBARNYA IKUT SINKRON
                    setPadlockBrokenState(level, pos, state, entity, false);

                    // Bunyiin suara perbaikan papan kayu sekali
                    level.playSound(null, pos, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 1.0F, 1.0F);
                    // Stops after the first plank, so one repair costs exactly one item per tick.
                    break;
                }
            }
        }
        // With pushing disabled, the hitbox is held closed and nothing below runs, including
        // villager locking and zombie breaking.
        if (!Config.isDoorPushingEnabled()) { entity.isOpenForHitbox = false; return; }

        // Locked means either redstone POWERED, or a padlock that counts: padlock system on,
        // isPadlocked set and an anchor present. A padlock whose anchor block has been removed no
        // longer locks the door.
        boolean isLocked = (state.hasProperty(CustomDoorBlock.POWERED) && state.getValue(CustomDoorBlock.POWERED)) ||
                (Config.isPadlockSystemEnabled() && entity.isPadlocked && entity.hasValidPadlockAnchor());
        boolean shouldBeOpen = false;
        // --- Deteksi Air ---
        if (!isLocked) {
            // Water can open an unlocked door in two ways: water in the door block flowing at all,
            // or water in a horizontal neighbour flowing toward the door. A lengthSqr above 0.01
            // means a flow speed above 0.1.
            boolean adaArus = false;
            if (state.hasProperty(CustomDoorBlock.WATERLOGGED) && state.getValue(CustomDoorBlock.WATERLOGGED)) {
                Vec3 flow = level.getFluidState(pos).getFlow(level, pos);
                if (flow.lengthSqr() > 0.01) adaArus = true;
            }
            if (!adaArus) {
                for (Direction dir : Direction.Plane.HORIZONTAL) {
                    BlockPos neighborPos = pos.relative(dir);
                    FluidState fluidState = level.getFluidState(neighborPos);
                    if (!fluidState.isEmpty() && fluidState.getType() == Fluids.WATER) {
                        Vec3 flow = fluidState.getFlow(level, neighborPos);
                        if (flow.lengthSqr() > 0.01) {
                            // The dot product with the reverse of dir is positive when the
                            // neighbour's flow points at the door. For example, a neighbour to the
                            // EAST (step x 1) with flow x -0.5 gives -0.5 * -1 = 0.5, so it opens
                            // the door.
                            double dot = flow.x * (-dir.getStepX()) + flow.z * (-dir.getStepZ());
                            if (dot > 0) { adaArus = true; break; }
                        }
                    }
                }
            }
            // A door opened by water skips the push scan below, because shouldBeOpen is already
            // true.
            if (adaArus) shouldBeOpen = true;
        }

        // --- Sistem Logika Server ---
        if (!level.isClientSide()) {

            // Stays null unless a valid peeking player is found below. The zombie side check and
            // the camera jolt depend on that.
            Player peeker = null;

            // --- SENSOR AI WARGA AUTO-LOCK ---
            // Menggunakan config toggle ENABLE_VILLAGER_PADLOCK_AI
            if (Config.ENABLE_VILLAGER_PADLOCK_AI.get() && Config.isPadlockSystemEnabled() && level.getGameTime() % 10 == 0) {
                Direction facing = state.getValue(CustomDoorBlock.FACING);
                double doorX = pos.getX() + 0.5;
                double doorZ = pos.getZ() + 0.5;
                AABB villagerBox = new AABB(doorX - 2.5, pos.getY(), doorZ - 2.5, doorX + 2.5, pos.getY() + 2, doorZ + 2.5);
                List<Villager> villagers = level.getEntitiesOfClass(Villager.class, villagerBox);

                if (!villagers.isEmpty()) {
                    boolean isNightOrThunder = level.isNight() || level.isThundering();
                    // Zombies are gathered from a wider 12 by 12 box, from one block below to
                    // three above. Each is sorted into the inside or outside half by facing.
                    AABB zombieBox = new AABB(doorX - 6.0, pos.getY() - 1, doorZ - 6.0, doorX + 6.0, pos.getY() + 3, doorZ + 6.0);
                    List<Zombie> zombies = level.getEntitiesOfClass(Zombie.class, zombieBox);
                    boolean zombieInside = false;
                    boolean zombieOutside = false;

                    for (Zombie zombie : zombies) {
                        boolean isZombieInside = false;
                        switch (facing) {
                            // Inside is the half-space on the facing side of the centre line:
                            // lower z for NORTH, higher z for SOUTH, lower x for WEST, higher x
                            // for EAST.
                            case NORTH -> isZombieInside = zombie.getZ() < pos.getZ() + 0.5;
                            case SOUTH -> isZombieInside = zombie.getZ() > pos.getZ() + 0.5;
                            case WEST -> isZombieInside = zombie.getX() < pos.getX() + 0.5;
                            case EAST -> isZombieInside = zombie.getX() > pos.getX() + 0.5;
                        }
                        if (isZombieInside) zombieInside = true; else zombieOutside = true;
                    }

                    boolean needsUnlock = false;
                    boolean needsLock = false;

                    for (Villager villager : villagers) {
                        boolean isInside = false;
                        switch (facing) {
                            case NORTH -> isInside = villager.getZ() < pos.getZ() + 0.5;
                            case SOUTH -> isInside = villager.getZ() > pos.getZ() + 0.5;
                            case WEST -> isInside = villager.getX() < pos.getX() + 0.5;
                            case EAST -> isInside = villager.getX() > pos.getX() + 0.5;
                        }

                        // Only villagers on the inside vote. An inside villager asks to unlock
                        // when a zombie is also inside or when a mob hurt it within the last 200
                        // ticks. Otherwise night, thunder or a zombie outside asks to lock, and a
                        // calm day asks to unlock.
                        if (isInside) {
                            boolean isPanicking = villager.getLastHurtByMob() != null && villager.tickCount - villager.getLastHurtByMobTimestamp() < 200;
                            if (zombieInside || isPanicking) needsUnlock = true;
                            else {
                                if (isNightOrThunder || zombieOutside) needsLock = true;
                                else if (level.isDay() && !zombieOutside && !isNightOrThunder) needsUnlock = true;
                            }
                        }
                    }

                    // Any unlock request beats every lock request. Locking is skipped when the
                    // door is already padlocked or the padlock is broken. Both paths use
                    // setPadlockedState so a twin door follows.
                    if (needsUnlock) {
                        if (entity.isPadlocked) {
                            setPadlockedState(level, pos, state, entity, false);
                            level.playSound(null, pos, SoundEvents.IRON_DOOR_OPEN, SoundSource.BLOCKS, 1.0F, 2.0F);
                        }
                    } else if (needsLock && !entity.isPadlocked && !entity.isPadlockBroken) {
                        setPadlockedState(level, pos, state, entity, true);
                        level.playSound(null, pos, SoundEvents.IRON_DOOR_CLOSE, SoundSource.BLOCKS, 1.0F, 2.0F);
                    }
                }
            }

            if (entity.isPeeking && entity.peekerUUID != null) {
                peeker = level.getPlayerByUUID(entity.peekerUUID);
                // The peek is dropped when the player has left the level or is more than 3 blocks
                // from the block centre (squared distance over 9).
                if (peeker == null || peeker.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) > 9.0D) {
                    entity.isPeeking = false; entity.peekerUUID = null; peeker = null;
                }
            }

            // JALAN KALO SEDANG DIINTIP ATAU DIKUNCI
            if ((entity.isPeeking && peeker != null) || isLocked) {

                // Breaking needs a locked or peeked door and HARD difficulty. On other
                // difficulties, breakProgress neither grows nor decays while the door stays locked
                // or peeked.
                if (level.getDifficulty() == Difficulty.HARD) {
                    Direction facing = state.getValue(CustomDoorBlock.FACING);

                    // Pusat pintu digeser 0.4 ke arah hadap pintu
                    double doorX = pos.getX() + 0.5;
                    double doorZ = pos.getZ() + 0.5;
                    // The centre shifts 0.4 toward the facing side. For example, facing NORTH at z
                    // 10 gives doorZ 10.1.
                    if (facing == Direction.NORTH) doorZ -= 0.4;
                    else if (facing == Direction.SOUTH) doorZ += 0.4;
                    else if (facing == Direction.WEST) doorX -= 0.4;
                    else if (facing == Direction.EAST) doorX += 0.4;

                    // The search box is 3 by 3 around the shifted centre and two blocks tall. The
                    // narrower radar below keeps only zombies close against the door.
                    AABB searchBox = new AABB(doorX - 1.5, pos.getY(), doorZ - 1.5, doorX + 1.5, pos.getY() + 2, doorZ + 1.5);
                    List<Zombie> zombies = level.getEntitiesOfClass(Zombie.class, searchBox);

                    int bangingZombies = 0;

                    for (Zombie zombie : zombies) {
                        double diffX = Math.abs(zombie.getX() - doorX);
                        double diffZ = Math.abs(zombie.getZ() - doorZ);
                        // Limits grow with the zombie's half width. A zombie 0.6 wide gets 1.3
                        // along the door and 1.1 through it.
                        double radiusEntity = zombie.getBbWidth() / 2.0;
                        double batasLebar = 1.0 + radiusEntity;
                        double batasTebal = 0.8 + radiusEntity;

                        boolean diDalamRadar = false;
                        if (facing == Direction.NORTH || facing == Direction.SOUTH) {
                            diDalamRadar = diffX < batasLebar && diffZ < batasTebal;
                        } else {
                            diDalamRadar = diffZ < batasLebar && diffX < batasTebal;
                        }

                        if (diDalamRadar) {
                            // --- CEK ARAH DOBRAK ZOMBIE ---
                            boolean zombieMendesakPintu = false;

                            // Cek arah tabrakan zombie mutlak dengan lokasi orang yang intip
                            if (entity.isPeeking && peeker != null) {
                                // With a peeker, a zombie counts only when it is on the right side
                                // of the peeker's own position. For NORTH, a peeker with z below
                                // pos z + 0.1 is treated as in front, so the zombie needs a
                                // greater z than the peeker; otherwise it needs a smaller z.
                                switch (facing) {
                                    case NORTH -> {
                                        // Player di Utara? Zombie harus di Selatan player untuk dobrak
                                        // Player di Selatan? Zombie harus di Utara player untuk dobrak
                                        boolean peekerFromFrontNorth = peeker.getZ() < pos.getZ() + 0.1;
                                        zombieMendesakPintu = peekerFromFrontNorth ? zombie.getZ() > peeker.getZ() : zombie.getZ() < peeker.getZ();
                                    }
                                    case SOUTH -> {
                                        // Player di Selatan? Zombie harus di Utara player
                                        // Player di Utara? Zombie harus di Selatan player
                                        boolean peekerFromFrontSouth = peeker.getZ() > pos.getZ() + 0.9;
                                        zombieMendesakPintu = peekerFromFrontSouth ? zombie.getZ() < peeker.getZ() : zombie.getZ() > peeker.getZ();
                                    }
                                    case WEST -> {
                                        // Player di Barat? Zombie harus di Timur player
                                        // Player di Timur? Zombie harus di Barat player
                                        boolean peekerFromFrontWest = peeker.getX() < pos.getX() + 0.1;
                                        zombieMendesakPintu = peekerFromFrontWest ? zombie.getX() > peeker.getX() : zombie.getX() < peeker.getX();
                                    }
                                    case EAST -> {
                                        // Player di Timur? Zombie harus di Barat player
                                        // Player di Barat? Zombie harus di Timur player
                                        boolean peekerFromFrontEast = peeker.getX() > pos.getX() + 0.9;
                                        zombieMendesakPintu = peekerFromFrontEast ? zombie.getX() < peeker.getX() : zombie.getX() > peeker.getX();
                                    }
                                }
                            } else {
                                // Pintu dikunci dan nggak ada yang intip:
                                // zombie dobrak dari arah mana pun
                                zombieMendesakPintu = true;
                            }

                            // Kalau zombie ada di sebelah yang tepat untuk mendobrak, ngos-ngosan pintu beneran jalan!
                            if (zombieMendesakPintu) {
                                bangingZombies++;
                            }
                        }
                    }

                    // JIKA ADA ZOMBIE NGOTOT DI SEBELAH YANG TEPAT, TAMBAH PROGRES DOBRAK!
                    if (bangingZombies > 0) {
                        // Each qualifying zombie adds 1 per tick, so two zombies reach 240 in 120
                        // ticks. The bang sound plays with chance 1 in max(1, 20 / count) using
                        // integer division: 1 in 20 for one zombie, 1 in 6 for three, and every
                        // tick once there are more than 20.
                        entity.breakProgress += bangingZombies;
                        if (level.random.nextInt(Math.max(1, 20 / bangingZombies)) == 0) {
                            level.playSound(null, pos, SoundEvents.ZOMBIE_ATTACK_WOODEN_DOOR, SoundSource.BLOCKS, 1.0F, 1.0F);
                        }

                        // Maps progress 0 to 240 onto crack stages 0 to 10; for example, 120 gives
                        // stage 5. pos.hashCode() serves as the breaker id, so each call replaces
                        // the same overlay.
                        int crackLevel = (int) (((float) entity.breakProgress / 240.0f) * 10.0f);
                        level.destroyBlockProgress(pos.hashCode(), pos, crackLevel);

                        if (entity.breakProgress >= 240) {
                            level.playSound(null, pos, SoundEvents.ZOMBIE_BREAK_WOODEN_DOOR, SoundSource.BLOCKS, 1.0F, 0.8F);
                            // This block is destroyed with drops. The block above is removed
                            // without drops when this is the lower half.
                            level.destroyBlock(pos, true);

                            if (state.hasProperty(CustomDoorBlock.HALF) && state.getValue(CustomDoorBlock.HALF) == DoubleBlockHalf.LOWER) {
                                level.destroyBlock(pos.above(), false);
                            }

                            // KAMERA NENDANG SAAT PINTU HANCUR & TERBUKA
                            if (peeker != null) {
                                // Only a peeking player gets the camera jolt packet.
                                ModMessages.sendToPlayer(new CameraJoltPacket(), (ServerPlayer) peeker);
                            }
                            entity.breakProgress = 0;
                        }
                    }
                    // Kalau semua zombienya kabur nggak ngetuk lagi, progres retak mantap tanpa turun
                    else if (entity.breakProgress > 0) {
                        // With no zombie pushing but the door still locked or peeked, the cracks
                        // are redrawn at their current stage and do not decay.
                        int crackLevel = (int) (((float) entity.breakProgress / 240.0f) * 10.0f);
                        level.destroyBlockProgress(pos.hashCode(), pos, crackLevel);
                    }
                }
            } else if (entity.breakProgress > 0) {
                // Decay only starts once the door is neither locked nor peeked, at 2 per tick, so
                // 100 progress clears in 50 ticks. Stage -1 removes the crack overlay.
                entity.breakProgress -= 2; // Pulih lumayan cepat
                if (entity.breakProgress <= 0) {
                    entity.breakProgress = 0;
                    level.destroyBlockProgress(pos.hashCode(), pos, -1);
                } else {
                    level.destroyBlockProgress(pos.hashCode(), pos, (int) (((float) entity.breakProgress / 240.0f) * 10.0f));
                }
            }

        }

        // --- Logika Mendorong ---
        if (!shouldBeOpen) {
                // The push scan uses the same centre shifted by 0.4 and the same 3 by 3 by 2 box
                // as the zombie check.
                Direction facing = state.getValue(CustomDoorBlock.FACING);
                double doorX = pos.getX() + 0.5;
                double doorZ = pos.getZ() + 0.5;
                if (facing == Direction.NORTH) doorZ -= 0.4; else if (facing == Direction.SOUTH) doorZ += 0.4; else if (facing == Direction.WEST) doorX -= 0.4; else if (facing == Direction.EAST) doorX += 0.4;

                AABB searchBox = new AABB(doorX - 1.5, pos.getY(), doorZ - 1.5, doorX + 1.5, pos.getY() + 2, doorZ + 1.5);

                List<LivingEntity> entities = level.getEntitiesOfClass(LivingEntity.class, searchBox);

                for (LivingEntity target : entities) {
                    double radiusEntity = target.getBbWidth() / 2.0;
                    // For a closed door, an entity must be within 0.55 plus its half width along
                    // the door, and within 0.15 plus its half width through it, plus 0.5 extra for
                    // non-players. A player 0.6 wide gets 0.85 by 0.45. For an open door the
                    // limits are a fixed 0.65 by 1.5.
                    double batasLebar = entity.isOpenForHitbox ? 0.65 : (0.5 + radiusEntity + 0.05);
                    double extraTebalMob = target instanceof Player ? 0.0 : 0.5;
                    double batasTebal = entity.isOpenForHitbox ? 1.5 : (0.1 + radiusEntity + 0.05 + extraTebalMob);

                    double diffX = Math.abs(target.getX() - doorX);
                    double diffZ = Math.abs(target.getZ() - doorZ);
                    boolean diDalamRadar = false;
                    boolean isCorrectSide = true;

                    // These defaults serve EAST and WEST facings, where the door runs along z. The
                    // NORTH and SOUTH branch swaps the axes.
                    boolean isAlignedZ = entity.isOpenForHitbox ? (diffZ < 0.65) : (diffZ < batasLebar);
                    boolean isAlignedX = entity.isOpenForHitbox ? (diffX < 1.5) : (diffX < batasTebal);

                    if (facing == Direction.NORTH || facing == Direction.SOUTH) {
                        isAlignedZ = entity.isOpenForHitbox ? (diffZ < 1.5) : (diffZ < batasTebal); // Beda poros Z-Axis karena rotasi N/S!
                        isAlignedX = entity.isOpenForHitbox ? (diffX < 0.65) : (diffX < batasLebar);
                        diDalamRadar = isAlignedX && isAlignedZ;
                        if (Config.ENABLE_ONE_WAY_DOORS.get()) {
                            // A one-way door opens only for entities on the side opposite its
                            // facing: z above doorZ for NORTH, below for SOUTH, x above doorX for
                            // WEST, below for EAST.
                            isCorrectSide = (facing == Direction.NORTH) ? (target.getZ() > doorZ) : (target.getZ() < doorZ);
                        }
                    } else {
                        diDalamRadar = isAlignedZ && isAlignedX;
                        if (Config.ENABLE_ONE_WAY_DOORS.get()) {
                            isCorrectSide = (facing == Direction.WEST) ? (target.getX() > doorX) : (target.getX() < doorX);
                        }
                    }



                    // Player yang lagi intip selalu dianggap di dalam radar
                    if (entity.isPeeking && entity.peekerUUID != null && entity.peekerUUID.equals(target.getUUID())) diDalamRadar = true;

                    if (diDalamRadar) {
                        // --- CEK SIAPA YANG BOLEH BUKA PINTU ---
                        boolean isPeekingAndCorrect = entity.isPeeking && entity.peekerUUID != null && entity.peekerUUID.equals(target.getUUID());
                        boolean isOpener = entity.openerUUID != null && entity.openerUUID.equals(target.getUUID());
                        boolean isSmartMob = target instanceof AbstractVillager || target instanceof AbstractIllager;

                        // Catat entitas ini sebagai pembuka pintu
                        if (isCorrectSide || isPeekingAndCorrect || (Config.ENABLE_ONE_WAY_DOORS.get() && isSmartMob)) {
                            // The latest allowed entity is recorded as opener. isOpener then lets
                            // it keep the door open after it crosses to the wrong side, until the
                            // door closes and the UUID is cleared.
                            entity.openerUUID = target.getUUID();
                        }

                        // With one-way doors on, villagers and illagers ignore the side rule. On a
                        // locked door the loop keeps scanning without ever opening the door.
                        if (isCorrectSide || isPeekingAndCorrect || isOpener || (Config.ENABLE_ONE_WAY_DOORS.get() && isSmartMob)) {
                            if (!isLocked) {
                                shouldBeOpen = true;
                                // The first entity that opens the door ends the scan.
                                break;
                            }
                        }
                    }
                }
            }
        if (isLocked) {
            // A locked door is always closed for the hitbox and forgets its opener, even if water
            // or an entity would open it.
            entity.isOpenForHitbox = false;
            entity.openerUUID = null;
        } else {
            entity.isOpenForHitbox = shouldBeOpen;
            if (!shouldBeOpen) {
                entity.openerUUID = null;
            }

            // Blockstate OPEN nyala tanpa ada yang dorong = pintu dihantui
            boolean diHackHantu = state.hasProperty(CustomDoorBlock.OPEN) && state.getValue(CustomDoorBlock.OPEN);
            // The OPEN block state set with nobody pushing marks the door as haunted. The creak
            // sound plays only on the server, while the flags are set on both sides.
            if (diHackHantu && !shouldBeOpen) {
                entity.isHaunted = true;

                if (!entity.hasPlayedCreakSound) {
                    if (!level.isClientSide()) {
                        level.playSound(null, pos, ModSounds.DOOR_CREAK.get(),
                                SoundSource.BLOCKS, 1.0F, 1.0F);
                    }
                    entity.hasPlayedCreakSound = true;
                }
            }
            else if (shouldBeOpen) {
                // Hapus status dihantui
                entity.isHaunted = false;
                // Pushing ends the haunting, so a later unpushed OPEN state can creak again.
                entity.hasPlayedCreakSound = false;

                // Paksa hitbox terbuka
                entity.isOpenForHitbox = true;

                if (diHackHantu && !level.isClientSide()) {
                    // The OPEN block state is reset to false on the server with an update that
                    // also reaches clients.
                    level.setBlock(pos, state.setValue(CustomDoorBlock.OPEN, false), 3);
                }
            }
            else {
                // Reset status saat nggak ada yang dorong
                entity.isHaunted = false;
                // Reached only when OPEN is not set and nothing is pushing, so every haunting and
                // hitbox flag is cleared.
                entity.hasPlayedCreakSound = false;
                entity.isOpenForHitbox = false;

                if (diHackHantu && !level.isClientSide()) {
                    level.setBlock(pos, state.setValue(CustomDoorBlock.OPEN, false), 3);
                }
            }


        }
    }

    public static void matikanTuasSekitar(Level level, BlockPos pos, BlockState state) {
        // Scans 7 by 8 by 7 = 392 positions, from 2 below to 5 above, collecting lower door halves
        // of this block type and powered levers. Levers are matched against pos, so this door
        // claims levers only when pos itself is one of the scanned lower halves.
        List<BlockPos> semuaPintu = new ArrayList<>();
        List<BlockPos> semuaTuas = new ArrayList<>();

        // Scan kotak 7x8x7 di sekitar pintu
        for (int x = -3; x <= 3; x++) {
            for (int y = -2; y <= 5; y++) {
                for (int z = -3; z <= 3; z++) {
                    BlockPos cekPos = pos.offset(x, y, z);
                    BlockState stateSekitar = level.getBlockState(cekPos);

                    // 1. Kumpulkan semua pintu
                    if (stateSekitar.getBlock() instanceof CustomDoorBlock && stateSekitar.hasProperty(CustomDoorBlock.HALF) &&
                            stateSekitar.getValue(CustomDoorBlock.HALF) == DoubleBlockHalf.LOWER) {
                        semuaPintu.add(cekPos);
                    }
                    // 2. Kumpulkan semua tuas
                    if (stateSekitar.is(Blocks.LEVER) && stateSekitar.getValue(BlockStateProperties.POWERED)) {
                        semuaTuas.add(cekPos);
                    }
                }
            }
        }

        List<BlockPos> tuasKita = new ArrayList<>();
        List<BlockPos> tuasTetangga = new ArrayList<>();

        // Cari pintu terdekat tiap tuas berdasarkan jarak horizontal (X dan Z)
        for (BlockPos tuas : semuaTuas) {
            BlockPos pemilikTerdekat = null;
            // Each lever goes to the door nearest to it in x and z only; height is ignored, and a
            // tie goes to pos. For example, a lever 2 blocks east of pos and 1 block from another
            // door belongs to the other door (squared distances 4 against 1).
            double jarakMin = Double.MAX_VALUE;

            for (BlockPos pintu : semuaPintu) {
                double jarak = Math.pow(tuas.getX() - pintu.getX(), 2) + Math.pow(tuas.getZ() - pintu.getZ(), 2);
                if (jarak < jarakMin || (jarak == jarakMin && pintu.equals(pos))) {
                    jarakMin = jarak;
                    pemilikTerdekat = pintu;
                }
            }

            if (pemilikTerdekat != null && pemilikTerdekat.equals(pos)) {
                tuasKita.add(tuas);
            } else {
                tuasTetangga.add(tuas);
            }
        }

        // EKSEKUSI MATIKAN TUAS
        if (!tuasKita.isEmpty()) {
            // When this door owns levers, all of them are switched off. Only when it owns none is
            // the single lever nearest pos in 3D switched off, with ties going to the first one
            // found in scan order.
            for (BlockPos t : tuasKita) {
                matikanSatuTuas(level, t);
            }
        } else if (!tuasTetangga.isEmpty()) {
            BlockPos tuasTerdekat = null;
            double jarakMin = Double.MAX_VALUE;
            for (BlockPos t : tuasTetangga) {
                double jarak = Math.pow(t.getX() - pos.getX(), 2) + Math.pow(t.getY() - pos.getY(), 2) + Math.pow(t.getZ() - pos.getZ(), 2);
                if (jarak < jarakMin) {
                    jarakMin = jarak;
                    tuasTerdekat = t;
                }
            }
            if (tuasTerdekat != null) {
                matikanSatuTuas(level, tuasTerdekat);
            }
        }
    }

    private static void matikanSatuTuas(Level level, BlockPos cekPos) {
        // Sets POWERED to false with a client-notifying update, then notifies the neighbours of
        // the lever and of each of its six adjacent positions, so redstone fed through the block
        // the lever is attached to also updates.
        BlockState stateSekitar = level.getBlockState(cekPos);
        level.setBlock(cekPos, stateSekitar.setValue(BlockStateProperties.POWERED, false), 3);
        level.updateNeighborsAt(cekPos, Blocks.LEVER);
        level.updateNeighborsAt(cekPos.below(), Blocks.LEVER);
        level.updateNeighborsAt(cekPos.above(), Blocks.LEVER);
        level.updateNeighborsAt(cekPos.north(), Blocks.LEVER);
        level.updateNeighborsAt(cekPos.south(), Blocks.LEVER);
        level.updateNeighborsAt(cekPos.east(), Blocks.LEVER);
        level.updateNeighborsAt(cekPos.west(), Blocks.LEVER);
        level.playSound(null, cekPos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.5F, 0.6F);
    }


}
