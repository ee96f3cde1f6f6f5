/*
 * Lets other code call a non-public ServerLevel method by casting a ServerLevel to this interface.
 */
package garbevan.teraphobia.forge.mixin;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(ServerLevel.class)
public interface ServerLevelWeatherAccessor {

    /**
     * The invoker binds to the target method by this exact name string, so it must match the name
     * at runtime.
     */
    @Invoker("m_184097_")
    void teraphobia$resetWeatherCycle();
}
