/*
 * Copies the Camera class-file resource, as found by the class loader, to Camera.class in the
 * working directory, replacing any existing file. When the resource is absent, nothing is written
 * or printed.
 */
package net.selvimex.pushingdoors.client;

import net.minecraft.client.Camera;

public class CheckCameraDump {
    public static void main(String[] args) throws Exception {
        java.io.InputStream is = Camera.class.getResourceAsStream("/net/minecraft/client/Camera.class");
        if (is != null) {
            java.nio.file.Files.copy(is, java.nio.file.Paths.get("Camera.class"),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            System.out.println("Dumped Camera.class");
        }
    }
}
