// Stand-in for Minecraft 1.21.1 (net.minecraft), written for Pushing Doors: not Mojang's code.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Placing an item's block against the clicked face. */
public class BlockPlaceContext {
    private final Level level;
    private final Player player;
    private final ItemStack stack;
    private final BlockHitResult hit;
    private final BlockPos placePos;

    public BlockPlaceContext(Level level, Player player, ItemStack stack, BlockHitResult hit) {
        this.level = level;
        this.player = player;
        this.stack = stack;
        this.hit = hit;
        boolean replaceClicked = level.getBlockState(hit.getBlockPos()).canBeReplaced(this);
        this.placePos = replaceClicked ? hit.getBlockPos() : hit.getBlockPos().relative(hit.getDirection());
    }

    public BlockPos getClickedPos() { return placePos; }
    public Vec3 getClickLocation() { return hit.getLocation(); }
    public Level getLevel() { return level; }
    public Player getPlayer() { return player; }
    public ItemStack getItemInHand() { return stack; }
    /**
     * A null player throws here; Minecraft returns north when there is no player.
     */
    public Direction getHorizontalDirection() { return Direction.fromYRot(player.getYRot()); }
}
