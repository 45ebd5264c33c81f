// Stand-in for Minecraft 1.21.1 (net.minecraft), written for Pushing Doors: not Mojang's code.
package net.minecraft.world.level.block.state;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** What a block does; the game calls these through its states. */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public Properties properties() { return properties; }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos fromPos, boolean isMoving) {
    }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The game's default outline is a full block whatever the collision setting; here a block
        // built with noCollission also gets an empty outline.
        return properties.hasCollision() ? Shapes.block() : Shapes.empty();
    }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision() ? state.getShape(level, pos) : Shapes.empty();
    }

    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) != null) level.removeBlockEntity(pos);
    }

    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }

    /** The items of the block's loot table data/<ns>/loot_table/blocks/<name>.json (item entries, block_state_property conditions). */
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // Unlike the game's loot tables, the JSON file is read straight from the classpath and the
        // loot parameters are ignored, giving one stack of each item entry with no counts,
        // functions or other entry types.
        List<ItemStack> drops = new ArrayList<>();
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        InputStream in = BlockBehaviour.class.getClassLoader().getResourceAsStream("data/" + id.getNamespace() + "/loot_table/blocks/" + id.getPath() + ".json");
        if (in == null) return drops;
        JsonObject table = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        if (!table.has("pools")) return drops;
        for (JsonElement pool : table.getAsJsonArray("pools")) {
            JsonObject p = pool.getAsJsonObject();
            if (!conditionsHold(p, state)) continue;
            for (JsonElement entry : p.getAsJsonArray("entries")) {
                JsonObject e = entry.getAsJsonObject();
                if (!"minecraft:item".equals(e.get("type").getAsString()) || !conditionsHold(e, state)) continue;
                Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(e.get("name").getAsString()));
                if (item != null) drops.add(new ItemStack(item));
            }
        }
        return drops;
    }

    private static boolean conditionsHold(JsonObject owner, BlockState state) {
        if (!owner.has("conditions")) return true;
        for (JsonElement c : owner.getAsJsonArray("conditions")) {
            JsonObject cond = c.getAsJsonObject();
            // Conditions of any other type are skipped, so they count as met.
            if (!"minecraft:block_state_property".equals(cond.get("condition").getAsString()) || !cond.has("properties")) continue;
            for (Map.Entry<String, JsonElement> want : cond.getAsJsonObject("properties").entrySet()) {
                boolean match = state.getBlock().getStateDefinition().getProperties().stream()
                        .anyMatch(prop -> prop.getName().equals(want.getKey()) && state.getValue(prop).toString().toLowerCase().equals(want.getValue().getAsString()));
                if (!match) return false;
            }
        }
        return true;
    }

    public static class Properties {
        private MapColor mapColor = MapColor.NONE;
        private float destroyTime;
        private boolean canOcclude = true;
        private boolean hasCollision = true;
        private boolean replaceable;

        public static Properties of() { return new Properties(); }

        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties p = new Properties();
            p.mapColor = block.properties.mapColor;
            p.destroyTime = block.properties.destroyTime;
            p.canOcclude = block.properties.canOcclude;
            p.hasCollision = block.properties.hasCollision;
            p.replaceable = block.properties.replaceable;
            return p;
        }

        public Properties mapColor(MapColor color) { this.mapColor = color; return this; }
        /**
         * In the game strength also sets the explosion resistance; here only the destroy time is
         * kept.
         */
        public Properties strength(float strength) { this.destroyTime = strength; return this; }
        public Properties noOcclusion() { this.canOcclude = false; return this; }
        public Properties noCollission() { this.hasCollision = false; this.canOcclude = false; return this; }
        public Properties replaceable() { this.replaceable = true; return this; }

        public boolean canOcclude() { return canOcclude; }
        public boolean hasCollision() { return hasCollision; }
        public boolean isReplaceable() { return replaceable; }
    }
}
