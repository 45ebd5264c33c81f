/*
 * Carries a door position, an angle and a stuck flag. The buffer constructor reads them in the
 * order toBytes writes them. When the packet arrives, handle queues work that finds the block
 * entity at that position in the sender's level. If it is a CustomDoorBlockEntity close enough to
 * the sender, its flag and angle are overwritten.
 */
package net.selvimex.pushingdoors.network;

import java.util.function.Supplier;

import net.selvimex.pushingdoors.block.CustomDoorBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public class LockDoorAnglePacket {
    private final BlockPos pos;
    private final float angle;
    private final boolean isStuck;

    public LockDoorAnglePacket(BlockPos pos, float angle, boolean isStuck) {
        this.pos = pos;
        this.angle = angle;
        this.isStuck = isStuck;
    }

    /**
     * The read order must match toBytes exactly, or every later field is misread.
     */
    public LockDoorAnglePacket(FriendlyByteBuf buffer) {
        this.pos = buffer.m_130135_();
        this.angle = buffer.readFloat();
        this.isStuck = buffer.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buffer) {
        buffer.m_130064_(this.pos);
        buffer.writeFloat(this.angle);
        buffer.writeBoolean(this.isStuck);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A null sender means the packet came from no player, so nothing changes.
            if (player != null && player.f_19853_ != null) {
                BlockEntity be = player.f_19853_.m_7702_(pos);
                if (be instanceof CustomDoorBlockEntity doorBe) {
                    // Only accept the change from a player within 8 blocks of the door (squared distance)
                    if (player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) < 64.0) {
                        doorBe.isStuck = this.isStuck;
                        doorBe.stuckAngle = this.angle;

                        doorBe.m_6596_();
                        // The same state is passed as both old and new, with flag value 3.
                        player.f_19853_.m_7260_(pos, doorBe.m_58900_(), doorBe.m_58900_(), 3);
                    }
                }
            }
        });
        // This is set right away, before the queued work runs.
        context.setPacketHandled(true);
    }
}
