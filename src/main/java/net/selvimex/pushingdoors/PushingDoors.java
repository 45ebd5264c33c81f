/*
 * Entry point of the pushingdoors mod. NeoForge hands its constructor the mod event bus and
 * container, and the constructor attaches the deferred registers for blocks, items, block entities
 * and sounds to that bus and registers the common config. A nested client-only subscriber then
 * binds a GeckoLib block-entity renderer to each of the two custom block entity types, so door and
 * trapdoor entities are drawn through their GeckoLib models.
 */
package net.selvimex.pushingdoors;

import net.selvimex.pushingdoors.block.CustomDoorModel;
import net.selvimex.pushingdoors.block.CustomTrapdoorModel;
import net.selvimex.pushingdoors.block.ModBlockEntities;
import net.selvimex.pushingdoors.block.ModBlocks;
import net.selvimex.pushingdoors.item.ModItems;
import net.selvimex.pushingdoors.sound.ModSounds;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

@Mod("pushingdoors")
public class PushingDoors {
    public PushingDoors(IEventBus modEventBus, ModContainer modContainer) {
        // Registers only attach here, and their entries are created later, when the bus fires
        // registration. That is why CUSTOM_DOOR_BE.get() is safe to call only in later events such
        // as registerRenderers.
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModSounds.SOUND_EVENTS.register(modEventBus);
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    /**
     * Dist.CLIENT keeps this class from loading on a dedicated server, where the renderer classes
     * do not exist.
     */
    @EventBusSubscriber(modid = "pushingdoors", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
            // The renderer context goes unused, and each type's renderer wraps its own model
            // instance.
            event.registerBlockEntityRenderer(ModBlockEntities.CUSTOM_DOOR_BE.get(), context -> new GeoBlockRenderer<>(new CustomDoorModel()));
            event.registerBlockEntityRenderer(ModBlockEntities.CUSTOM_TRAPDOOR_BE.get(), context -> new GeoBlockRenderer<>(new CustomTrapdoorModel()));
        }
    }
}
