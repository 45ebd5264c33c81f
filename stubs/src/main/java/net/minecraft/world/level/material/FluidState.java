// Stand-in for Minecraft 1.21.1 (net.minecraft), written for Pushing Doors: not Mojang's code.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

/** A fluid with its level (8 = source or full). */
public record FluidState(Fluid getType, int getAmount, boolean isSource) {
    public boolean isEmpty() { return getType == Fluids.EMPTY; }

    /** Points from higher to lower water among the horizontal neighbours; open air counts as level 0. */
    public Vec3 getFlow(BlockGetter level, BlockPos pos) {
        if (isEmpty()) return Vec3.ZERO;
        double x = 0, z = 0;
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos n = pos.relative(d);
            FluidState other = level.getFluidState(n);
            int otherAmount;
            if (other.getType() == getType) otherAmount = other.getAmount();
            else if (other.isEmpty() && level.getBlockState(n).getCollisionShape(level, n).isEmpty()) otherAmount = 0;
            else continue;
            int diff = getAmount - otherAmount;
            x += d.getStepX() * diff;
            z += d.getStepZ() * diff;
        }
        return new Vec3(x, 0, z).normalize();
    }
}
