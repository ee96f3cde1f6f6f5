package garbevan.teraphobia.forge.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import garbevan.teraphobia.forge.mixin.StructureTemplateManagerAccessor;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.ServerLevelData;

import org.junit.jupiter.api.Test;

/** J38: at each whole day of overworld game time the structure-template cache is emptied. */
class StructureTemplateCacheGuardTest {

    @Test
    void templateCacheIsClearedEveryDay() {
        MinecraftServer server = Main.start();
        StructureTemplateManager templates = server.m_236738_();
        templates.m_230359_(new ResourceLocation("village/plains/houses/plains_small_house_1"));
        templates.m_230359_(new ResourceLocation("cataclysm:burning_arena"));
        ((ServerLevelData) server.m_129783_().m_6106_()).m_6253_(23_998);

        Main.tick(server);
        assertEquals(2, ((StructureTemplateManagerAccessor) templates).teraphobia$getStructureRepository().size());
        Main.tick(server);
        assertEquals(0, ((StructureTemplateManagerAccessor) templates).teraphobia$getStructureRepository().size());
    }
}
