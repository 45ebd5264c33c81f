/*
 * Prints the names of Camera's declared fields whose type is exactly Vec3 or
 * BlockPos.MutableBlockPos, labelling each with its type. Subclasses of those types are not
 * matched.
 */
package net.selvimex.pushingdoors.client;

public class TestCameraFields3 {
    public static void main(String[] args) {
        for (java.lang.reflect.Field f : net.minecraft.client.Camera.class.getDeclaredFields()) {
            if (f.getType() == net.minecraft.world.phys.Vec3.class) {
                System.out.println("Vec3 field: " + f.getName());
            }
            if (f.getType() == net.minecraft.core.BlockPos.MutableBlockPos.class) {
                System.out.println("MutableBlockPos field: " + f.getName());
            }
        }
    }
}
