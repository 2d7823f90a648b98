/*
 * Executor that runs each task by posting it to the wrapped Handler, so the task runs on that
 * handler's looper thread.
 */
package compat;

import android.os.Handler;

import androidx.camera.core.w0_2;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class HandlerExecutor implements Executor
{
    public static final w0_2 factory;
    public final Handler handler;
    
    static {
        factory = new w0_2(6);
    }
    
    public HandlerExecutor(final Handler handler) {
        super();
        // Forces a NullPointerException for a null handler at construction rather than on the
        // first execute.
        handler.getClass();
        this.handler = handler;
    }
    
    @Override
    public final void execute(final Runnable command) {
        final Handler handler = this.handler;
        // post returns false when the looper is quitting; the task is then rejected instead of
        // being dropped silently.
        if (handler.post(command)) {
            return;
        }
        throw new RejectedExecutionException(handler + " is shutting down");
    }
}
