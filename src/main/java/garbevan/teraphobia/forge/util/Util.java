/*
 * Static helpers for server-side code. They turn registry id strings into effects, items, entity
 * types and sounds, then build on those lookups to apply effects, spawn mobs, play sounds, give
 * items and manage scoreboard teams. A failed lookup gives null or an empty stack, and the helpers
 * that depend on it (addEffect, effectAllPlayers, spawnMob, stack) quietly do nothing or return
 * that value. Two static HashMaps cache sounds and entity-type ids and are never cleared.
 * healSundialCurses combines the item lookup with the Curios inventory to shrink two max-health
 * penalty modifiers a step at a time.
 */
package garbevan.teraphobia.forge.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;

public final class Util {
	private Util() {}

	public static final ResourceKey<Level> UNDERGARDEN = ResourceKey.m_135785_(
			Registries.f_256858_, new ResourceLocation("undergarden", "undergarden"));

	/**
	 * An entry is added the first time an id is asked for and is never removed, so each distinct
	 * id string makes one SoundEvent for the life of the class.
	 */
	private static final Map<String, SoundEvent> SOUND_CACHE = new HashMap<>();
	/**
	 * Keyed by EntityType, so the registry key is looked up and turned into a string once per
	 * type.
	 */
	private static final Map<EntityType<?>, String> TYPE_ID_CACHE = new HashMap<>();

	/**
	 * The three message helpers build their text from key and args in the same way and differ only
	 * in where it is sent: tell goes through the server with false, actionBar passes true to the
	 * player, and msg uses a separate player call.
	 */
	public static void tell(MinecraftServer server, String key, Object... args) {
		server.m_6846_().m_240416_(Component.m_237110_(key, args), false);
	}

	public static void actionBar(Player player, String key, Object... args) {
		player.m_5661_(Component.m_237110_(key, args), true);
	}

	public static void msg(Player player, String key, Object... args) {
		player.m_213846_(Component.m_237110_(key, args));
	}

	/** Execute as the server console at permission level 4, with output suppressed. */
	public static void cmd(MinecraftServer server, String command) {
		server.m_129892_().m_230957_(server.m_129893_().m_81325_(4).m_81324_(), command);
	}

	public static MobEffect effect(String id) {
		// When the parse gives null the result is null without touching the registry; unlike item
		// and entityType, a parsable but unknown id is not checked with containsKey.
		ResourceLocation rl = ResourceLocation.m_135820_(id);
		return rl == null ? null : ForgeRegistries.MOB_EFFECTS.getValue(rl);
	}

	/** The item with the given registry id, or null when absent or unparsable. */
	public static net.minecraft.world.item.Item item(String id) {
		net.minecraft.resources.ResourceLocation rl = net.minecraft.resources.ResourceLocation.m_135820_(id);
		// containsKey is checked first so that an unknown id yields null rather than whatever
		// getValue returns for a missing key.
		if (rl == null || !net.minecraftforge.registries.ForgeRegistries.ITEMS.containsKey(rl)) return null;
		return net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(rl);
	}

	/** A new stack of the given item id, or empty when the item is absent. */
	public static net.minecraft.world.item.ItemStack stack(String id, int count) {
		net.minecraft.world.item.Item item = item(id);
		// A missing item maps to the shared empty-stack constant, so give ignores it.
		return item == null ? net.minecraft.world.item.ItemStack.f_41583_
				: new net.minecraft.world.item.ItemStack(item, count);
	}

	public static EntityType<?> entityType(String id) {
		ResourceLocation rl = ResourceLocation.m_135820_(id);
		if (rl == null || !ForgeRegistries.ENTITY_TYPES.containsKey(rl)) return null;
		return ForgeRegistries.ENTITY_TYPES.getValue(rl);
	}

	/** The entity's registry id, cached per type. */
	public static String typeId(Entity entity) {
		EntityType<?> type = entity.m_6095_();
		// computeIfAbsent stores the string on the first call for a type; later calls for that
		// type skip the registry.
		return TYPE_ID_CACHE.computeIfAbsent(type,
				t -> ForgeRegistries.ENTITY_TYPES.getKey(t).toString());
	}

	/** The item's registry id, e.g. "minecraft:stone". */
	public static String itemId(net.minecraft.world.item.ItemStack stack) {
		// Not cached, unlike typeId, so the registry is read on every call.
		return ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString();
	}

	/** Cached SoundEvent for a registry id. */
	public static SoundEvent sound(String id) {
		// The ResourceLocation constructor throws on an invalid id instead of returning null; a
		// failed build leaves no cache entry.
		return SOUND_CACHE.computeIfAbsent(id, k -> SoundEvent.m_262824_(new ResourceLocation(k)));
	}

	public static void playSound(ServerLevel level, double x, double y, double z,
			String id, SoundSource source, float vol, float pitch) {
		level.m_6263_(null, x, y, z, sound(id), source, vol, pitch);
	}

	public static void playSoundAt(Entity entity, String id, float vol, float pitch) {
		entity.m_9236_().m_6263_(null, entity.m_20185_(),
				entity.m_20186_(), entity.m_20189_(),
				sound(id), SoundSource.HOSTILE, vol, pitch);
	}

	public static void addEffect(LivingEntity target, String effectId, int durationTicks,
			int amplifier, boolean visible) {
		MobEffect eff = effect(effectId);
		if (eff != null) {
			// Unknown ids are skipped silently; ambient is always false and only visibility is
			// chosen by the caller.
			target.m_7292_(new MobEffectInstance(eff, durationTicks, amplifier, false, visible));
		}
	}

	public static void effectAllPlayers(ServerLevel level, String effectId,
			int seconds, int amplifier) {
		MobEffect eff = effect(effectId);
		if (eff == null) return;
		for (ServerPlayer p : level.m_6907_()) {
			if (p.m_6084_()) {
				// Seconds become ticks at 20 per second, so 5 seconds gives 100 ticks; players
				// failing m_6084_ are skipped.
				p.m_7292_(new MobEffectInstance(eff, seconds * 20, amplifier, false, false));
			}
		}
	}

	/**
	 * Scans the level's players linearly and keeps the smallest m_20280_ value. Because the
	 * comparison is strict, a tie keeps the player found first; with no player passing m_6084_,
	 * best stays at Double.MAX_VALUE and the result is null.
	 */
	public static ServerPlayer nearestPlayer(ServerLevel level, Entity to) {
		ServerPlayer nearest = null;
		double best = Double.MAX_VALUE;
		for (ServerPlayer p : level.m_6907_()) {
			if (!p.m_6084_()) continue;
			double d = p.m_20280_(to);
			if (d < best) {
				best = d;
				nearest = p;
			}
		}
		return nearest;
	}

	/**Create a mob by id at the given position with a random yaw; it is not
	 * added to the level here. Non-mob entities are discarded. Returns the mob or null.
	 */
	public static Mob spawnMob(ServerLevel level, String typeId, double x, double y, double z) {
		EntityType<?> type = entityType(typeId);
		if (type == null) return null;
		Entity e = type.m_20615_(level);
		if (e instanceof Mob mob) {
			// Yaw is a random fraction times 360, so 0.25 gives 90 degrees; pitch is always 0.
			mob.m_7678_(x, y, z, level.f_46441_.m_188501_() * 360F, 0F);
			return mob;
		}
		// An entity that was created but is not a Mob is discarded before null is returned.
		if (e != null) e.m_146870_();
		return null;
	}

	/** Set an attribute to an absolute value, if the entity has it. */
	public static void setAttr(LivingEntity entity, Attribute attribute, double value) {
		net.minecraft.world.entity.ai.attributes.AttributeInstance inst = entity.m_21051_(attribute);
		if (inst != null) inst.m_22100_(value);
	}

	/** Multiply an attribute's base value, if the entity has it; its modifiers then apply once. */
	public static void multiplyAttr(LivingEntity entity, Attribute attribute, double mult) {
		net.minecraft.world.entity.ai.attributes.AttributeInstance inst = entity.m_21051_(attribute);
		// Only the base changes: a base of 20 with mult 1.5 becomes 30, and a second call
		// compounds it to 45.
		if (inst != null) inst.m_22100_(inst.m_22115_() * mult);
	}

	/** Turn a mob toward a target's eyes. */
	public static void lookAt(Mob mob, Entity target) {
		mob.m_7618_(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES,
				new net.minecraft.world.phys.Vec3(target.m_20185_(), target.m_20188_(), target.m_20189_()));
	}

	/** Ensure a scoreboard team exists and put the entity in it. */
	public static void joinTeam(MinecraftServer server, String teamName, Entity member) {
		net.minecraft.server.ServerScoreboard scoreboard = server.m_129896_();
		net.minecraft.world.scores.PlayerTeam team = scoreboard.m_83489_(teamName);
		// The team is created only on first use, and m_83355_(false) is applied only then, so an
		// existing team keeps its own setting.
		if (team == null) {
			team = scoreboard.m_83492_(teamName);
			team.m_83355_(false);
		}
		scoreboard.m_6546_(member.m_6302_(), team);
	}

	/** Drop a scoreboard team entirely, removing every member from it. */
	public static void removeTeam(MinecraftServer server, String teamName) {
		net.minecraft.server.ServerScoreboard scoreboard = server.m_129896_();
		net.minecraft.world.scores.PlayerTeam team = scoreboard.m_83489_(teamName);
		// A missing team is a no-op.
		if (team != null) scoreboard.m_83475_(team);
	}

	/** Put an item in the player's inventory, dropping it at their feet when full. */
	public static void give(Player player, net.minecraft.world.item.ItemStack stack) {
		if (stack.m_41619_()) return;
		// When the inventory insert reports failure, the whole stack goes to m_36176_ instead.
		if (!player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
	}

	private static final UUID BROKEN_HEART_UUID =
			UUID.fromString("bba1b2c3-d4e5-f6a7-b8c9-d0e1f2a3b4c5");
	private static final UUID PHYLACTERY_UUID =
			UUID.fromString("bba5e6f7-b8c9-d0e1-f2a3-b4c5d6e7f8a9");
	/**
	 * Upper bound on max health restored per call; a larger penalty needs several calls.
	 */
	private static final float MAX_CURSE_RECOVERY_PER_USE = 4.0f;

	/**
	 * Slowly chip away at any Bountiful Baubles hearts penalty while the player
	 * is wearing the matching accessory.
	 */
	public static void healSundialCurses(Player player) {
		// The two penalties are handled independently, so wearing one accessory only eases that
		// accessory's penalty.
		healCursePenalty(player, BROKEN_HEART_UUID, "broken_heart_penalty", "bountifulbaubles:broken_heart");
		healCursePenalty(player, PHYLACTERY_UUID, "phylactery_penalty", "bountifulbaubles:phylactery_charm");
	}

	private static void healCursePenalty(Player player, UUID modifierId, String modifierName, String itemId) {
		net.minecraft.world.item.Item item = item(itemId);
		if (item == null) return;

		// Counts as wearing only when the Curios inventory resolves and holds that exact item.
		boolean wearing = CuriosApi.getCuriosInventory(player)
				.resolve()
				.flatMap(inv -> inv.findFirstCurio(item))
				.isPresent();
		if (!wearing) return;

		net.minecraft.world.entity.ai.attributes.AttributeInstance maxHealth =
				player.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_);
		if (maxHealth == null) return;

		net.minecraft.world.entity.ai.attributes.AttributeModifier existing =
				maxHealth.m_22111_(modifierId);
		if (existing == null) return;

		// The penalty is stored as a negative amount, so -10 gives a loss of 10; zero or positive
		// amounts leave everything as is.
		float loss = (float) -existing.m_22218_();
		if (loss <= 0f) return;

		// The old modifier is removed first so that the reduced replacement can reuse the same
		// UUID.
		maxHealth.m_22120_(modifierId);

		// A loss of 10 recovers 4 and re-adds -6; a loss of 3 recovers 3 and leaves no modifier.
		float recovered = Math.min(loss, MAX_CURSE_RECOVERY_PER_USE);
		loss -= recovered;
		if (loss > 0f) {
			maxHealth.m_22125_(new net.minecraft.world.entity.ai.attributes.AttributeModifier(
					modifierId,
					modifierName,
					-loss,
					net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADDITION
			));
		}

		// Current health rises by the recovered amount, capped at the new maximum: with a max of
		// 14, health of 12 and 4 recovered, health ends at 14.
		float newMax = (float) maxHealth.m_22135_();
		if (player.m_21223_() < newMax) {
			player.m_21153_(Math.min(player.m_21223_() + recovered, newMax));
		}
	}
}
