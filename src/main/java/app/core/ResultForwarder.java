/*
 * Relays a boolean result to the owner's handler as a message with what 1, so it is handled on
 * that handler's thread.
 */
package app.core;

import android.os.Handler;

public final class ResultForwarder implements ResultListener {
    public final ResultOwner owner;

    public ResultForwarder(ResultOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(boolean value) {
        Handler handler = this.owner.handler;
        handler.sendMessage(handler.obtainMessage(1, Boolean.valueOf(value)));
    }
}
