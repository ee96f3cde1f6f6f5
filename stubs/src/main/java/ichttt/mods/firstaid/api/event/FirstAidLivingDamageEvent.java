// Stand-in for First Aid's FirstAidLivingDamageEvent: only what Teraphobia uses.
package ichttt.mods.firstaid.api.event;

import ichttt.mods.firstaid.api.damagesystem.AbstractPlayerDamageModel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class FirstAidLivingDamageEvent extends LivingEvent {
    private final AbstractPlayerDamageModel afterDamage;
    private final AbstractPlayerDamageModel beforeDamage;
    private final DamageSource source;
    /**
     * Stored but never exposed in this stub, unlike First Aid's event, which returns it from
     * getUndistributedDamage.
     */
    private final float undistributedDamage;

    public FirstAidLivingDamageEvent(Player entity, AbstractPlayerDamageModel afterDamage, AbstractPlayerDamageModel beforeDamage,
                                     DamageSource source, float undistributedDamage) {
        super(entity);
        this.afterDamage = afterDamage;
        this.beforeDamage = beforeDamage;
        this.source = source;
        this.undistributedDamage = undistributedDamage;
    }

    @Override
    public Player getEntity() {
        return (Player) super.getEntity();
    }

    public AbstractPlayerDamageModel getAfterDamage() {
        return afterDamage;
    }

    public AbstractPlayerDamageModel getBeforeDamage() {
        return beforeDamage;
    }

    public DamageSource getSource() {
        return source;
    }
}
