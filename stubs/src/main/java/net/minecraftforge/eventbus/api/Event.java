// Stand-in for Forge's Event: only what Teraphobia uses.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.Annotation;

public class Event {
    private boolean canceled;
    private Result result = Result.DEFAULT;

    public boolean isCancelable() {
        return marked(Cancelable.class);
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getName());
        }
        canceled = cancel;
    }

    public Result getResult() {
        return result;
    }

    /**
     * No hasResult() here, unlike Forge's Event, and HasResult is never read.
     */
    public void setResult(Result value) {
        result = value;
    }

    private boolean marked(Class<? extends Annotation> annotation) {
        for (Class<?> c = getClass(); c != Event.class; c = c.getSuperclass()) {
            if (c.isAnnotationPresent(annotation)) return true;
        }
        return false;
    }

    public enum Result {
        DENY,
        DEFAULT,
        ALLOW
    }
}
