package garbevan.teraphobia.forge.mixin;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Keeps {@code teraphobia:pack} last in the selected resource-pack list, so it takes
 * priority over the other selected packs.
 *
 * After packs are selected ({@code setSelected}) or added ({@code addPack}), our pack is
 * moved to the end of the list if it is present and not already last.
 */
@Mixin(PackRepository.class)
public abstract class PackRepositoryMixin {

    @Shadow
    private List<Pack> f_10499_;

    @Inject(method = "m_10509_(Ljava/util/Collection;)V", at = @At("TAIL"))
    private void teraphobia$pinAfterSelect(Collection<String> packsToSelect, CallbackInfo ci) {
        teraphobia$pin();
    }

    @Inject(method = "m_275855_(Ljava/lang/String;)Z", at = @At("RETURN"))
    private void teraphobia$pinAfterAdd(String packId, CallbackInfoReturnable<Boolean> cir) {
        teraphobia$pin();
    }

    private void teraphobia$pin() {
        List<Pack> list = f_10499_;
        if (list == null || list.isEmpty()) return;

        int idx = -1;
        for (int i = 0; i < list.size(); i++) {
            if ("teraphobia:pack".equals(list.get(i).m_10446_())) { idx = i; break; }
        }
        if (idx < 0 || idx == list.size() - 1) return;

        List<Pack> copy = new ArrayList<>(list);
        Pack ours = copy.remove(idx);
        copy.add(ours);
        f_10499_ = ImmutableList.copyOf(copy);
    }
}
