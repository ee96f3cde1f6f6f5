// Stand-in for Forge's FMLLoader: finds, scans and loads the mods on the class path, as FML does.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.moddiscovery.ModFile;
import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;
import net.minecraftforge.registries.RegisterEvent;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FMLLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("FML");
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private static final Map<String, List<String>> annotated = new HashMap<>();
    private static final Map<String, String> modClasses = new LinkedHashMap<>();
    private static final List<Subscriber> subscribers = new ArrayList<>();
    // Every mod-bus event the loader posted, in order, for tests to read.
    public static final List<Event> modBusEvents = new ArrayList<>();
    private static final List<ModContainer> containers = new ArrayList<>();
    private static boolean loaded;

    private record Subscriber(String className, String modId, boolean modBus) {}

    public static synchronized void loadMods() {
        if (loaded) return;
        loaded = true;
        try {
            // Mods are constructed in class path order; Forge first sorts them by the dependencies
            // their mods.toml declares.
            for (String modId : discover()) construct(modId, modClasses.get(modId));
            // One RegisterEvent for all registries here; Forge posts one per registry, each naming
            // its registry key.
            postToModBuses(new RegisterEvent());
            postToModBuses(new FMLCommonSetupEvent());
            // Only keys declared as ResourceKey fields of CreativeModeTabs get an event, so tabs a
            // mod registers get none; Forge posts one for each tab as its contents are built.
            for (Field f : CreativeModeTabs.class.getFields()) {
                if (f.getType() == ResourceKey.class) postToModBuses(new BuildCreativeModeTabContentsEvent(tabKey(f)));
            }
            // The sources handlers add stay in each event; no pack repository receives them,
            // unlike Forge.
            for (PackType type : PackType.values()) postToModBuses(new AddPackFindersEvent(type));
            // Every config type is read from config/ here, SERVER ones too; Forge reads SERVER
            // configs from the world's serverconfig folder once a server starts.
            for (ModConfig config : ModLoadingContext.get().configs) loadConfig(config);
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Failed to load the mods", e);
        }
    }

    // Binary names of the classes carrying the annotation (e.g. "Lmezz/jei/api/JeiPlugin;"), found by the scan.
    public static synchronized List<String> annotatedClasses(String annotationDescriptor) {
        return List.copyOf(annotated.getOrDefault(annotationDescriptor, List.of()));
    }

    // Every mod id of the mods.toml files found, in class path order.
    private static List<String> discover() throws IOException, URISyntaxException {
        Map<String, ModFileInfo> files = new LinkedHashMap<>();
        for (URL toml : Collections.list(loader().getResources("META-INF/mods.toml"))) {
            Path root = root(toml);
            List<String> ids = new ArrayList<>();
            List<Config> mods = TomlFormat.instance().createParser().parse(toml).get("mods");
            for (Config mod : mods) ids.add(mod.get("modId"));
            ModFileInfo info = new ModFileInfo(new ModFile(root));
            ids.forEach(id -> files.put(id, info));
            LOGGER.info("Found mod file {} with mods {}", toml, ids);
            try (Stream<Path> paths = Files.walk(root)) {
                for (Path p : (Iterable<Path>) paths.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    scan(Files.readAllBytes(p), ids.isEmpty() ? "" : ids.get(0));
                }
            }
        }
        ModList.of(files);
        return List.copyOf(files.keySet());
    }

    private static Path root(URL toml) throws IOException, URISyntaxException {
        if (toml.getProtocol().equals("jar")) {
            Path jar = Path.of(((JarURLConnection) toml.openConnection()).getJarFileURL().toURI());
            return FileSystems.newFileSystem(jar).getPath("/");
        }
        return Path.of(toml.toURI()).getParent().getParent();
    }

    // Reads the class's annotations only (no loading): @Mod, @Mod.EventBusSubscriber, and any other for annotatedClasses.
    private static void scan(byte[] bytes, String fileModId) {
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            private String className;

            @Override
            public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                className = name.replace('/', '.');
            }

            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                annotated.computeIfAbsent(descriptor, d -> new ArrayList<>()).add(className);
                if (!descriptor.equals(MOD) && !descriptor.equals(SUBSCRIBER)) return null;
                Map<String, Object> values = new HashMap<>();
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String name, Object value) {
                        values.put(name, value);
                    }

                    @Override
                    public void visitEnum(String name, String enumDescriptor, String value) {
                        values.put(name, value);
                    }

                    // The subscriber's dists (`value`): a list of enum names.
                    @Override
                    public AnnotationVisitor visitArray(String name) {
                        List<String> items = new ArrayList<>();
                        values.put(name, items);
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visitEnum(String unused, String enumDescriptor, String value) {
                                items.add(value);
                            }
                        };
                    }

                    @Override
                    public void visitEnd() {
                        if (descriptor.equals(MOD)) {
                            modClasses.put((String) values.get("value"), className);
                        } else if (!(values.get("value") instanceof List<?> dists) || dists.contains("DEDICATED_SERVER")) {
                            // As FML on a dedicated server: a client-only subscriber is not registered.
                            subscribers.add(new Subscriber(className, (String) values.getOrDefault("modid", fileModId), "MOD".equals(values.get("bus"))));
                        }
                    }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    }

    // Gives the mod its own bus, constructs its @Mod class if it has one, then registers (and so initializes) its subscribers.
    private static void construct(String modId, String className) {
        ModContainer container = new ModContainer(modId, new EventBus());
        containers.add(container);
        try {
            if (className != null) {
                ModLoadingContext.get().setActiveContainer(container);
                Class.forName(className, true, loader()).getDeclaredConstructor().newInstance();
                LOGGER.info("Constructed mod {} ({})", modId, className);
            }
            for (Subscriber s : subscribers) {
                if (s.modId.equals(modId)) {
                    (s.modBus ? container.getEventBus() : MinecraftForge.EVENT_BUS).register(Class.forName(s.className, true, loader()));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to load mod " + modId, e);
        }
    }

    private static void postToModBuses(Event event) {
        modBusEvents.add(event);
        for (ModContainer c : containers) c.getEventBus().post(event);
    }

    // Reads config/<file name>, corrects it as Forge does and writes it back (defaults and comments) when anything was fixed.
    public static void loadConfig(ModConfig modConfig) throws IOException {
        Path file = Path.of("config", modConfig.getFileName());
        CommentedConfig config = TomlFormat.instance().createConfig(LinkedHashMap::new);
        TomlFormat.instance().createParser().parse(file, config, ParsingMode.REPLACE, FileNotFoundAction.READ_NOTHING);
        int fixed = modConfig.getSpec().correct(config);
        if (fixed > 0) {
            Files.createDirectories(file.toAbsolutePath().getParent());
            TomlFormat.instance().createWriter().write(config, file, WritingMode.REPLACE);
        }
        // No file watcher is set up, so later edits to the file are not read back, unlike Forge,
        // which reloads changed config files.
        modConfig.getSpec().setConfig(config);
        LOGGER.info("Loaded {} config {} ({} values corrected)", modConfig.getType(), file, fixed);
    }

    @SuppressWarnings("unchecked")
    private static ResourceKey<CreativeModeTab> tabKey(Field f) {
        try {
            return (ResourceKey<CreativeModeTab>) f.get(null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ClassLoader loader() {
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        return context != null ? context : FMLLoader.class.getClassLoader();
    }
}
