/*
 * Keeps one process-wide store over a named SharedPreferences file and reads string values from
 * it. getInstance builds the store lazily under a static lock, and each read takes the instance's
 * own lock, so a missing key returns null.
 */
package auth.signin;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.locks.ReentrantLock;

public final class SignInStore {

  public static final ReentrantLock staticLock = new ReentrantLock();
  public static SignInStore instance;
  public final ReentrantLock lock = new ReentrantLock();
  public final SharedPreferences preferences;

  public SignInStore(Context context) {
    preferences = context.getSharedPreferences("com.google.android.gms.signin", 0);
  }

  public static SignInStore getInstance(Context context) {
    Preconditions.checkNotNull(context);
    ReentrantLock reentrantLock = staticLock;
    reentrantLock.lock();
    try {
      if (instance == null) {
        // Only the application context is kept, and later calls return this first instance
        // whatever context they pass.
        instance = new SignInStore(context.getApplicationContext());
      }
      return instance;
    } finally {
      reentrantLock.unlock();
    }
  }

  public final String getString(String key) {
    ReentrantLock reentrantLock = lock;
    reentrantLock.lock();
    try {
      return preferences.getString(key, null);
    } finally {
      reentrantLock.unlock();
    }
  }
}
