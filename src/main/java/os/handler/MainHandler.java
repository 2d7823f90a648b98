/*
 * Handler subclass whose four constructors pass a looper, with or without a callback, straight to
 * Handler and add no message handling of their own.
 */
package os.handler;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {

  public MainHandler(Looper looper, Callback callback) {
    super(looper, callback);
    Looper.getMainLooper();
  }

  public MainHandler(Looper looper, int switch_delegation_index) {
    super(looper);
    Looper.getMainLooper();
  }

  public MainHandler(Looper looper) {
    super(looper);
  }

  public MainHandler(Looper looper, Handler.Callback callback, int i) {
    super(looper, callback);
  }
}
