package garbevan.teraphobia.forge.mixin;

import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.Heightmap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Keeps MacabreFix's grass spread from querying the heightmap of chunks that aren't loaded.
 *
 * <p>The {@code getHeight} call in {@code onPlayerTick} is redirected: if the chunk containing
 * the position isn't loaded, the level's minimum build height is returned instead; otherwise
 * the original call runs.</p>
 */
@Mixin(targets = "com/curseforge/macabrefix/MacabreGrassSpread")
public abstract class MacabreGrassSpreadChunkLoadMixin {

    @Redirect(
            method = "onPlayerTick(Lnet/minecraftforge/event/TickEvent$PlayerTickEvent;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/server/level/ServerLevel;m_6924_(Lnet/minecraft/world/level/levelgen/Heightmap$Types;II)I")
    )
    private static int teraphobia$skipUnloadedChunks(ServerLevel level, Heightmap.Types type, int x, int z) {
        if (!level.m_7232_(SectionPos.m_123171_(x), SectionPos.m_123171_(z))) {
            return level.m_141937_();
        }
        return level.m_6924_(type, x, z);
    }
}
