// Stand-in for Minecraft 1.21.1 (net.minecraft), written for Pushing Doors: not Mojang's code.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        Block.BY_BLOCK.put(block, this);
    }

    public Block getBlock() { return block; }

    /** Places the block where the context says, as using the item on a block does; BLOCK_ENTITY_DATA goes into its block entity. */
    public InteractionResult place(BlockPlaceContext context) {
        if (!context.getLevel().getBlockState(context.getClickedPos()).canBeReplaced(context)) return InteractionResult.FAIL;
        BlockState state = block.getStateForPlacement(context);
        if (state == null || !state.canSurvive(context.getLevel(), context.getClickedPos())) return InteractionResult.FAIL;
        Level level = context.getLevel();
        level.setBlock(context.getClickedPos(), state, 11);
        CustomData data = context.getItemInHand().get(DataComponents.BLOCK_ENTITY_DATA);
        BlockEntity be = level.getBlockEntity(context.getClickedPos());
        if (data != null && be != null) be.loadWithComponents(data.copyTag(), level.registryAccess());
        block.setPlacedBy(level, context.getClickedPos(), state, context.getPlayer(), context.getItemInHand());
        // Minecraft also shrinks the stack when there is no player; this stub needs a non-null
        // player.
        if (!context.getPlayer().isCreative()) context.getItemInHand().shrink(1);
        // Unlike Minecraft, this stub plays no place sound and sends no game event.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
