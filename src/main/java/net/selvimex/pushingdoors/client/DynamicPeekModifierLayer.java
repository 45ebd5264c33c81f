/*
 * Supplies the player animation layer that turns an arm while the local player peeks through a
 * door. The layer holds one modifier. For each rotation transform, that modifier reads the peek
 * state in ClientPeekHandler, looks up the door block entity at the stored position and adds half
 * of that door's currentRotation to the Y rotation of the arm on the hinge's side. Any missing
 * piece, such as no level, no active peek or a block entity of another type, leaves the
 * animation's own transform unchanged.
 */
package net.selvimex.pushingdoors.client;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractModifier;
import dev.kosmx.playerAnim.core.util.Vec3f;

import net.selvimex.pushingdoors.block.CustomDoorBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;

public class DynamicPeekModifierLayer extends ModifierLayer<IAnimation> {

    public DynamicPeekModifierLayer() {
        super();
        this.addModifierLast(new DynamicPeekModifier());
    }

    private static class DynamicPeekModifier extends AbstractModifier {
        @Override
        public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
            // Starts from the wrapped animation's transform, so the door offset is added to it and
            // does not replace it.
            Vec3f base = super.get3DTransform(modelName, type, tickDelta, value0);

            if (type == TransformType.ROTATION) {
                if (ClientPeekHandler.isPeekingLocally && ClientPeekHandler.peekingDoorPos != null) {
                    Minecraft mc = Minecraft.getInstance();
                    if (mc.level != null) {
                        BlockEntity be = mc.level.getBlockEntity(ClientPeekHandler.peekingDoorPos);
                        if (be instanceof CustomDoorBlockEntity doorBe) {
                            float doorRotation = doorBe.currentRotation;

                            // Added Y rotation follows the door, mirrored for left hinges
                            float visualDoorRotation = doorRotation;

                            // For a left hinge the rotation is negated first. A door reading 40
                            // adds -20 to leftArm's Y rotation, while a right-hinged door at 40
                            // adds +20 to rightArm; every other part and hinge returns base.
                            if (ClientPeekHandler.peekingDoorHinge == DoorHingeSide.LEFT) {
                                visualDoorRotation = -doorRotation;
                                if (modelName.equals("leftArm")) {
                                    // Peek mirror left
                                    // Rotate the arm in proportion to the door
                                    return new Vec3f(base.getX(), base.getY() + (visualDoorRotation * 0.5f),
                                            base.getZ());
                                }
                            } else if (ClientPeekHandler.peekingDoorHinge == DoorHingeSide.RIGHT) {
                                if (modelName.equals("rightArm")) {
                                    // Peek mirror right
                                    return new Vec3f(base.getX(), base.getY() + (visualDoorRotation * 0.5f),
                                            base.getZ());
                                }
                            }
                        }
                    }
                }
            }
            // Position and scale transforms, and any part not matched above, pass through
            // untouched.
            return base;
        }
    }
}
