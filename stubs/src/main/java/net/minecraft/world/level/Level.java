// Stand-in for Minecraft 1.21.1 (net.minecraft), written for Pushing Doors: not Mojang's code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** A world: block states, block entities, fluids and entities kept in maps. */
public abstract class Level implements LevelAccessor {
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() { };

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<BlockPos, FluidState> fluids = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    /** What was played here, in order. */
    public final List<PlayedSound> sounds = new ArrayList<>();
    /** Crack stage (0..9) of blocks being broken, by breaker id. */
    public final Map<Integer, Map.Entry<BlockPos, Integer>> destroyProgress = new HashMap<>();
    public final Set<BlockPos> unsavedBlockEntities = new HashSet<>();
    public final List<Map.Entry<BlockPos, Fluid>> scheduledTicks = new ArrayList<>();
    protected long gameTime;
    public long dayTime = 1000;
    public boolean thundering;
    public Difficulty difficulty = Difficulty.NORMAL;

    public record PlayedSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    public boolean isClientSide() { return isClientSide; }
    public HolderLookup.Provider registryAccess() { return REGISTRIES; }
    public DamageSources damageSources() { return new DamageSources(); }
    public long getGameTime() { return gameTime; }
    /**
     * Minecraft judges night by how dark the sky is, which weather also changes; this stub uses
     * only dayTime, so night runs from 13000 to 22999 in each 24000-tick day.
     */
    public boolean isNight() { long t = dayTime % 24000; return t >= 13000 && t < 23000; }
    public boolean isDay() { return !isNight(); }
    public boolean isThundering() { return thundering; }
    public Difficulty getDifficulty() { return difficulty; }
    public int getMaxBuildHeight() { return 320; }

    @Override
    public BlockState getBlockState(BlockPos pos) { return states.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        FluidState fluid = fluids.get(pos);
        return fluid != null ? fluid : getBlockState(pos).getFluidState();
    }

    /** Puts water (or another fluid) into an empty space. */
    public void setFluid(BlockPos pos, FluidState fluid) { fluids.put(pos.immutable(), fluid); }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    public void blockEntityChanged(BlockPos pos) { unsavedBlockEntities.add(pos.immutable()); }

    /** Stores the state; flag 1 tells the six neighbours, flag 2 sends the change to clients. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        states.put(pos, state);
        fluids.remove(pos);
        // Minecraft calls onRemove on every state change on the server and onPlace on the new
        // state; this stub calls onRemove only when the block changes and never calls onPlace.
        if (!old.is(state.getBlock())) {
            old.onRemove(this, pos, state, false);
            removeBlockEntity(pos);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity be = entityBlock.newBlockEntity(pos, state);
                if (be != null && be.getType().isValid(state)) {
                    be.setLevel(this);
                    blockEntities.put(pos, be);
                }
            }
        } else if (blockEntities.get(pos) != null) {
            blockEntities.get(pos).setBlockState(state);
        }
        if ((flags & 2) != 0) blockChanged(pos, state);
        // Minecraft also updates neighbour shapes unless flag 16 is set; this stub never does.
        if ((flags & 1) != 0) updateNeighborsAt(pos, state.getBlock());
        return true;
    }

    /** A block change the clients must see; the server overrides this. */
    protected void blockChanged(BlockPos pos, BlockState state) {
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock && this instanceof ServerLevel server) {
            LootParams.Builder params = new LootParams.Builder(server)
                    .withParameter(LootContextParams.ORIGIN, new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5))
                    .withParameter(LootContextParams.BLOCK_STATE, state)
                    .withOptionalParameter(LootContextParams.BLOCK_ENTITY, getBlockEntity(pos));
            for (ItemStack drop : state.getDrops(params)) {
                addFreshEntity(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, drop));
            }
        }
        FluidState fluid = getFluidState(pos);
        // Unlike Minecraft, this stub sends no break particles or sound (level event 2001).
        boolean removed = setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        if (!fluid.isEmpty()) setFluid(pos, fluid);
        return removed;
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public void setBlocksDirty(BlockPos pos, BlockState oldState, BlockState newState) {
    }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        // Minecraft notifies in the order west, east, down, up, north, south; this stub uses the
        // order of Direction.values().
        for (Direction d : Direction.values()) {
            BlockPos n = pos.relative(d);
            getBlockState(n).handleNeighborChanged(this, n, block, pos, false);
        }
    }

    /** Whether a powered lever, a redstone torch or a redstone block stands beside pos. */
    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction d : Direction.values()) {
            // Minecraft asks each side for a signal strength above zero; this stub only asks
            // whether the neighbour is a signal source.
            BlockState n = getBlockState(pos.relative(d));
            if (n.getBlock().isSignalSource(n)) return true;
        }
        return false;
    }

    /** No block at or above pos. */
    public boolean canSeeSky(BlockPos pos) {
        for (Map.Entry<BlockPos, BlockState> e : states.entrySet()) {
            BlockPos p = e.getKey();
            if (p.getX() == pos.getX() && p.getZ() == pos.getZ() && p.getY() >= pos.getY() && !e.getValue().isAir()) return false;
        }
        return true;
    }

    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
        if (progress < 0 || progress >= 10) destroyProgress.remove(breakerId);
        else destroyProgress.put(breakerId, Map.entry(pos.immutable(), progress));
    }

    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) { scheduledTicks.add(Map.entry(pos.immutable(), fluid)); }

    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch));
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        // Minecraft's Level does nothing here off the client; this stub records the sound on
        // either side and ignores distanceDelay.
        sounds.add(new PlayedSound(null, x, y, z, sound, source, volume, pitch));
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public List<Entity> getEntities() { return entities; }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            // Minecraft's two-argument form also leaves out spectators; this stub does not.
            if (!e.isRemoved() && type.isInstance(e) && e.getBoundingBox().intersects(box)) found.add(type.cast(e));
        }
        return found;
    }

    @Nullable
    public Player getPlayerByUUID(UUID uuid) {
        for (Entity e : entities) if (e instanceof Player p && !p.isRemoved() && p.getUUID().equals(uuid)) return p;
        return null;
    }

    /** Moves every entity by its motion and drops removed ones. */
    protected void tickEntities() {
        entities.removeIf(Entity::isRemoved);
        for (Entity e : new ArrayList<>(entities)) e.tick();
    }

    /** Runs the ticker of every block entity. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities() {
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.isRemoved()) continue;
            BlockState state = getBlockState(be.getBlockPos());
            if (state.getBlock() instanceof EntityBlock eb) {
                BlockEntityTicker ticker = eb.getTicker(this, state, be.getType());
                if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
            }
        }
    }

    public Map<BlockPos, BlockEntity> blockEntities() { return blockEntities; }
}
