/*
 * Checks that loading the mod registers what it should and that its config file is honoured. The
 * first test counts registry entries in the pushingdoors namespace and compares payload ids in
 * each direction. It also checks that both block entity types have renderers, then opens a world
 * to find the player animation layer and to see a posted client tick count the camera shake down.
 * The second test writes a config file with every toggle off, reloads the configs and reads each
 * value back. It then deletes the file and opens a new world, so later tests start with the
 * toggles on.
 */
package net.selvimex.pushingdoors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.Test;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.selvimex.pushingdoors.block.ModBlockEntities;
import net.selvimex.pushingdoors.client.CameraShakeHandler;
import net.selvimex.pushingdoors.client.DynamicPeekModifierLayer;

class ModStartTest {
    /**
     * Only ids in the pushingdoors namespace are counted, so vanilla or other mods' entries in the
     * same registry don't change the numbers.
     */
    private static long ours(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals("pushingdoors")).count();
    }

    @Test
    void loaderStartsTheModWithItsRegistriesPayloadsRenderersAndSubscribers() {
        assertEquals("pushingdoors", Game.boot().getModId());
        // These counts pin the exact number of registrations, so adding or removing a block, item,
        // block entity type or sound must be reflected here.
        assertEquals(22, ours(BuiltInRegistries.BLOCK));
        assertEquals(22, ours(BuiltInRegistries.ITEM));
        assertEquals(2, ours(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertEquals(2, ours(BuiltInRegistries.SOUND_EVENT));
        // Payloads are compared by path only and as sets, so registration order doesn't matter and
        // namespaces aren't checked.
        assertEquals(Set.of("stop_peeking", "door_bash", "trapdoor_bash", "lock_door"), paths(NetworkRegistry.TO_SERVER.keySet()));
        assertEquals(Set.of("camera_jolt", "repair_tutorial"), paths(NetworkRegistry.TO_CLIENT.keySet()));
        assertTrue(BlockEntityRenderers.has(ModBlockEntities.CUSTOM_DOOR_BE.get()));
        assertTrue(BlockEntityRenderers.has(ModBlockEntities.CUSTOM_TRAPDOOR_BE.get()));

        Minecraft mc = Game.newWorld();
        // The layer is registered on the player's associated data under pushingdoors:animation. It
        // can only be checked once a world with a player exists, which is why this comes after
        // newWorld.
        assertInstanceOf(DynamicPeekModifierLayer.class, PlayerAnimationAccess.getPlayerAssociatedData(mc.player).get(ResourceLocation.fromNamespaceAndPath("pushingdoors", "animation")));
        // Starting from 3, one posted ClientTickEvent.Post must leave 2. That shows the shake
        // handler is subscribed on the NeoForge bus and removes exactly one tick per event.
        CameraShakeHandler.shakeTicks = 3;
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertEquals(2, CameraShakeHandler.shakeTicks);
        // Cleared so a leftover shake can't reach the next test.
        CameraShakeHandler.shakeTicks = 0;
    }

    private static Set<String> paths(Set<ResourceLocation> ids) {
        // Set.copyOf collapses duplicates, so two ids with the same path in different namespaces
        // count once.
        return Set.copyOf(ids.stream().map(ResourceLocation::getPath).toList());
    }

    @Test
    void configFileTogglesAreRead() throws Exception {
        // The path is relative to the working directory, which is where the configs are read from
        // during loadConfigs.
        Path file = Path.of("config", "pushingdoors-common.toml");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "enableDoorPushing = false\nenableOneWayDoors = false\nenablePadlockSystem = false\n"
                + "enableVillagerPadlockAI = false\nenableTrapdoorPushing = false\nenableTrapdoorPadlockSystem = false\n");
        // newWorld sets every toggle to true first, so any false value read afterwards can only
        // have come from the file.
        Game.newWorld();
        try {
            Game.boot().loadConfigs();
            assertFalse(Config.isDoorPushingEnabled());
            assertFalse(Config.isOneWayDoorsEnabled());
            assertFalse(Config.isPadlockSystemEnabled());
            assertFalse(Config.ENABLE_VILLAGER_PADLOCK_AI.get());
            assertFalse(Config.isTrapdoorPushingEnabled());
            assertFalse(Config.isTrapdoorPadlockSystemEnabled());
        } finally {
            // Runs even when an assertion fails. It removes the file, and the new world puts the
            // toggles back to true for later tests.
            Files.delete(file);
            Game.newWorld();
        }
    }
}
