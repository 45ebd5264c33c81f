/*
 * Copies the GameRenderer class-file resource to GameRenderer.class in the working directory,
 * overwriting any existing file, and prints a confirmation. If the resource is missing, it does
 * nothing.
 */
package net.selvimex.pushingdoors.client;

public class CheckGameRendererDump {
    public static void main(String[] args) throws Exception {
        java.io.InputStream is = net.minecraft.client.renderer.GameRenderer.class
                .getResourceAsStream("/net/minecraft/client/renderer/GameRenderer.class");
        if (is != null) {
            java.nio.file.Files.copy(is, java.nio.file.Paths.get("GameRenderer.class"),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            System.out.println("Dumped GameRenderer.class");
        }
    }
}
