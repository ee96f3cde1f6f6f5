package garbevan.teraphobia.forge.event;

import garbevan.teraphobia.forge.Teraphobia;
import garbevan.teraphobia.forge.mixin.StructureTemplateManagerAccessor;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Periodically flushes the structure-template cache of
 * {@code net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager}
 * to keep it from growing without bound.
 *
 * <p>The cache is reached through {@link StructureTemplateManagerAccessor}.
 *
 * <p>Runs once per Overworld day and only when a server instance is already
 * running.
 */
@Mod.EventBusSubscriber(modid = "teraphobia")
public final class StructureTemplateCacheGuard {

    /** One Minecraft day, in ticks. */
    private static final int CLEAR_INTERVAL_TICKS = 24000;

    private StructureTemplateCacheGuard() {
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) {
            return;
        }

        if (!level.m_46472_().equals(Level.f_46428_)) {
            return;
        }

        if (level.m_46467_() % CLEAR_INTERVAL_TICKS != 0L) {
            return;
        }

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }

        StructureTemplateManager manager = server.m_236738_();
        int cleared = ((StructureTemplateManagerAccessor) manager).teraphobia$getStructureRepository().size();
        if (cleared == 0) {
            return;
        }

        ((StructureTemplateManagerAccessor) manager).teraphobia$getStructureRepository().clear();
        Teraphobia.LOGGER.info("Cleared {} cached structure template(s) to prevent unbounded memory growth", cleared);
    }
}
