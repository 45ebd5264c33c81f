// Stand-in for NeoForge's mod loader FML (net.neoforged.fml), written for Pushing Doors: not the real library.
package net.neoforged.fml;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/** Finds the mod of META-INF/neoforge.mods.toml, constructs it, hooks its subscribers and posts the start-up events. */
public class ModLoader {
    private static ModContainer loaded;

    /** Loads the mod once per run; later calls return the same container. */
    public static synchronized ModContainer load(Dist dist) {
        if (loaded != null) return loaded;
        try {
            URL toml = ModLoader.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
            if (toml == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the classpath");
            Config mods;
            try (var in = toml.openStream()) { mods = new TomlParser().parse(in); }
            if (!(mods.get("license") instanceof String)) throw new IllegalStateException("Missing License: META-INF/neoforge.mods.toml has no license");
            List<Config> modList = mods.get("mods");
            // Only the first [[mods]] entry is loaded, unlike FML, which loads each one.
            String modId = modList.get(0).get("modId");

            List<Class<?>> classes = scan(toml);
            Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                    .findFirst().orElseThrow(() -> new IllegalStateException("No class annotated @Mod(\"" + modId + "\")"));

            IEventBus modBus = BusBuilder.builder().build();
            ModContainer container = new ModContainer(modId);
            modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);

            for (Class<?> c : classes) {
                EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                if (sub == null || !sub.modid().equals(modId) || !List.of(sub.value()).contains(dist)) continue;
                (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
            }

            // Config files that exist are only read; FML also writes a file with defaults where
            // none exists.
            container.loadConfigs();
            // Only these four registries get a RegisterEvent, where the game posts one for each of
            // its registries.
            modBus.post(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
            modBus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
            modBus.post(new RegisterEvent(Registries.BLOCK_ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE));
            modBus.post(new RegisterEvent(Registries.SOUND_EVENT, BuiltInRegistries.SOUND_EVENT));
            // No construct or common setup event is posted, unlike FML.
            modBus.post(new RegisterPayloadHandlersEvent());
            if (dist == Dist.CLIENT) {
                modBus.post(new EntityRenderersEvent.RegisterRenderers());
                modBus.post(new FMLClientSetupEvent());
            }
            loaded = container;
            return container;
        } catch (ReflectiveOperationException | IOException | URISyntaxException e) {
            throw new IllegalStateException("Failed to load the mod", e);
        }
    }

    /** Every class beside the mods.toml, in its directory or jar. */
    private static List<Class<?>> scan(URL toml) throws IOException, URISyntaxException, ClassNotFoundException {
        List<String> names = new ArrayList<>();
        if ("jar".equals(toml.getProtocol())) {
            try (JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) names.add(e.nextElement().getName());
            }
        } else {
            Path root = Path.of(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.forEach(f -> names.add(root.relativize(f).toString().replace(File.separatorChar, '/')));
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String n : names) {
            if (n.endsWith(".class") && !n.contains("-")) classes.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, ModLoader.class.getClassLoader()));
        }
        return classes;
    }
}
