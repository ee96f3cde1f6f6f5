package garbevan.teraphobia.forge.util;

import garbevan.teraphobia.forge.Teraphobia;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Crude scheduler backed by the end-of-server-tick event. {@link #in} defers
 * a task; {@link #repeatTicks} runs the same action once on each of the next
 * {@code ticks} ticks. Pending tasks are dropped when the server stops.
 */
@Mod.EventBusSubscriber(modid = "teraphobia")
public final class Sched {
	private record Task(long at, Runnable run) {}

	private static final List<Task> tasks = new ArrayList<>();
	private static long now = 0;

	public static void in(int ticks, Runnable run) {
		tasks.add(new Task(now + Math.max(1, ticks), run));
	}

	public static void repeatTicks(int ticks, Runnable run) {
		for (int i = 1; i <= ticks; i++) {
			tasks.add(new Task(now + i, run));
		}
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END) return;
		now++;
		if (tasks.isEmpty()) return;
		List<Task> due = null;
		for (int i = tasks.size() - 1; i >= 0; i--) {
			if (tasks.get(i).at <= now) {
				if (due == null) due = new ArrayList<>();
				due.add(tasks.remove(i));
			}
		}
		if (due != null) {
			for (Task t : due) {
				try {
					t.run.run();
				} catch (Exception e) {
					Teraphobia.LOGGER.error("scheduled task blew up", e);
				}
			}
		}
	}

	@SubscribeEvent
	public static void onServerStopped(ServerStoppedEvent event) {
		tasks.clear();
	}
}
