/*
 * Wraps one untyped delegate object and implements many unrelated callback and factory interfaces
 * over it. Each constructor decides what delegate holds and sets the type tag, and each method
 * casts delegate to the type it needs, so calling a method on an instance built around a different
 * delegate fails with ClassCastException. At call time only build switches on type. The roles
 * cover a bounded buffer pool, listener registration, image reader access, a field writer,
 * stream-to-file encoding, insets dispatch, future completion, connection callbacks and session
 * setup.
 */
package ui.chip;

import accessibility.ViewCommand;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;
import android.view.View;
import android.widget.EditText;

import androidx.camera.core.c2_2;
import androidx.camera.core.d2_2;
import androidx.camera.core.e2_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import app.core.ApiPendingResult;
import app.core.Callbacks;
import app.core.ClientRef;
import app.core.ClientSession;
import app.core.ClientTask;
import app.core.ConnectionManager;
import app.core.ResultCallbacks;
import app.tasks.TaskCallback;
import app.tasks.TaskRunner;

import assembly.ComponentBuilder;

import buffers.BufferPool;

import checks.Requirements;

import client.ApiClient;
import client.ApiSpec;

import com.google.android.gms.internal.clearcut.j0_2;
import com.google.android.gms.internal.clearcut.n1_2;
import com.google.android.gms.internal.measurement.d1_2;
import com.google.android.gms.internal.measurement.g3_2;
import com.google.android.gms.internal.measurement.h1_2;
import com.google.android.gms.internal.measurement.s0_2;

import common.Checks;

import components.ComponentExecutor;
import components.ComponentFactory;
import components.ComponentSlot;

import concurrent.FutureResolver;
import concurrent.Holder;
import concurrent.Source;

import coordinator.ChildParams;

import encoding.EncodeOptions;
import encoding.FileEncoder;

import events.EventListener;

import executors.ExecutorSource;

import factory.Callback;

import insets.InsetsListener;
import insets.WindowInsetsState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.locks.Lock;

import loader.AssetLoader;
import loader.AssetPathLoader;
import loader.CachedLoader;
import loader.DataFetcherFactory;
import loader.Fetcher;
import loader.LoadOptions;
import loader.LoaderCache;
import loader.LoaderFactory;
import loader.UriFetcherFactory;

import mapping.MappedLoader;

import platform.PlatformStore;

import pooling.Buffer;

import providers.InstanceProvider;

import registry.MapBuilder;

import shape.CompatStore;

import status.ConnectionStatus;

import support.ValueHolder;

import suppliers.ValueSupplier;

public class TypedDelegate
    implements
        ConnectionState, e2_2, FutureResolver, TaskCallback, InsetsListener, ViewCommand,
        Callback, Callbacks, ResultCallbacks, LoaderFactory, DataFetcherFactory,
        FileEncoder, UriFetcherFactory {

  public static TypedDelegate sharedInstance;

  public Object delegate;
  /**
   * Read by build to pick a loader; object-taking constructors fix it (10, 11, 14, 18, 27), the
   * others take it from the caller.
   */
  public final int type;

  /**
   * Uses the ArrayDeque created for tag 15; poll runs under the deque's monitor, and an empty pool
   * yields a fresh Buffer, never null.
   */
  public Buffer obtainBuffer() {
    Buffer result;
    synchronized ((ArrayDeque<Buffer>) delegate) {
      result = (Buffer) ((ArrayDeque<Buffer>) delegate).poll();
    }
    return result == null ? new Buffer() : result;
  }

  /**
   * Caps the pool at 10: with 10 already queued, the buffer is not kept.
   */
  public void recycleBuffer(Buffer buffer) {
    synchronized ((ArrayDeque<Buffer>) delegate) {
      if (((ArrayDeque<Buffer>) delegate).size() < 10) {
        ((ArrayDeque<Buffer>) delegate).offer(buffer);
      }
    }
  }

  /**
   * The duplicate check and the insert share one lock on client.e, so concurrent adds of the same
   * listener record it once; a match by equals on Pair.first logs a warning and registers nothing.
   */
  public void addEventListener(EventListener eventListener) {
    h1_2 client = (h1_2) delegate;
    ArrayList list = client.e;
    d1_2 wrapper;
    synchronized (list) {
      for (int index = 0; index < client.e.size(); index++) {
        if (eventListener.equals(((Pair) client.e.get(index)).first)) {
          Log.w(client.a, "OnEventListener already registered.");
          return;
        }
      }
      wrapper = new d1_2(eventListener);
      client.e.add(new Pair(eventListener, wrapper));
    }
    // Registration runs outside the lock. A set client.h is tried first; any listed exception is
    // logged and, like a null client.h, falls through to client.b with an s0_2 task.
    if (client.h != null) {
      try {
        client.h.registerOnMeasurementEventListener(wrapper);
        return;
      } catch (RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException | NetworkOnMainThreadException | NullPointerException | SecurityException | UnsupportedOperationException e) {
        Log.w(client.a, "Failed to register event listener on calling thread. Trying again on the dynamite thread.");
      }
    }
    client.b(new s0_2(client, wrapper, 1));
  }

  /**
   * Leaves delegate null, so only methods that never read it, such as buildAssetFetcher or build
   * with tag 23, work on such an instance.
   */
  public TypedDelegate(int type, boolean flag) {
    this.type = type;
  }

  /**
   * Tag 15 gets an empty deque for the buffer pool, 21 a LoaderCache, and 26 a MapBuilder for
   * build's default case; any other tag gets a PlatformStore from API 24 on, else a CompatStore.
   */
  public TypedDelegate(int capacity) {
    type = capacity;
    switch (capacity) {
      case 15:
        delegate = new ArrayDeque<>();
        break;
      case 21:
        delegate = new LoaderCache(7);
        break;
      case 26:
        delegate = new MapBuilder(22);
        break;
      default:
        if (Build.VERSION.SDK_INT >= 24) {
          delegate = new PlatformStore();
        } else {
          delegate = new CompatStore(12);
        }
    }
  }

  public TypedDelegate(int react, Object launcherBase) {
    type = react;
    delegate = launcherBase;
  }

  public synchronized void setImageListener(d2_2 imageAnalysis, Handler handler) {
    ((ImageReader) delegate).setOnImageAvailableListener(new androidx.camera.core.b_2(this, imageAnalysis), handler);
  }

  @Override
  public synchronized c2_2 e() {
    Image image = ((ImageReader) delegate).acquireLatestImage();
    if (image == null) {
      return null;
    }
    return new androidx.camera.core.a_2(image);
  }

  public TypedDelegate(ValueHolder valueHolder) {
    type = 27;
    Checks.checkNotNull(valueHolder);
    delegate = valueHolder;
  }

  public void dispatchTarget() {
    ClientRef clientRef = (ClientRef) ((WeakReference) delegate).get();
    if (clientRef == null) {
      return;
    }
    ClientRef.dispatch(clientRef);
  }

  public TypedDelegate(com.google.android.gms.internal.clearcut.u_2 output) {
    type = 11;
    Charset charset = j0_2.a;
    // Rejects null before any field is set; output.d is pointed back at this writer so writeGroup
    // can route nested fields through it.
    if (output == null) {
      throw new NullPointerException("output");
    }
    delegate = output;
    output.d = this;
  }

  /**
   * The raw double bits go through a0, the same call writeInt64 uses.
   */
  public void writeDouble(int fieldNumber, double value) {
    com.google.android.gms.internal.clearcut.u_2 output = (com.google.android.gms.internal.clearcut.u_2) delegate;
    output.a0(fieldNumber, Double.doubleToRawLongBits(value));
  }

  /**
   * Raw float bits go through h0, the call writeFixed32 and writeInt32Field also use.
   */
  public void writeFloat(int fieldNumber, float value) {
    com.google.android.gms.internal.clearcut.u_2 output = (com.google.android.gms.internal.clearcut.u_2) delegate;
    output.h0(fieldNumber, Float.floatToRawIntBits(value));
  }

  public void writeFixed64(int fieldNumber, long value) {
    ((com.google.android.gms.internal.clearcut.u_2) delegate).J(fieldNumber, value);
  }

  public void writeBytes(int fieldNumber, com.google.android.gms.internal.clearcut.p_2 bytes) {
    ((com.google.android.gms.internal.clearcut.u_2) delegate).M(fieldNumber, bytes);
  }

  public void writeMessage(int fieldNumber, Object obj, n1_2 schema) {
    ((com.google.android.gms.internal.clearcut.u_2) delegate).L(fieldNumber, (com.google.android.gms.internal.clearcut.j_2) obj, schema);
  }

  /**
   * Start and end pass 3 and 4 to R with the same field number, the pair writeGroup places around
   * a nested message.
   */
  public void startGroup(int fieldNumber) {
    ((com.google.android.gms.internal.clearcut.u_2) delegate).R(fieldNumber, 3);
  }

  public void endGroup(int fieldNumber) {
    ((com.google.android.gms.internal.clearcut.u_2) delegate).R(fieldNumber, 4);
  }

  /**
   * Zigzag mapping: -1 gives (-1) ^ (-2) = 1, 1 gives 0 ^ 2 = 2, so small negatives stay small;
   * the arithmetic shift fills with the sign bit.
   */
  public void writeSInt64(int fieldNumber, long value) {
    ((com.google.android.gms.internal.clearcut.u_2) delegate).J(fieldNumber, (value >> 63) ^ (value << 1));
  }

  /**
   * schema.g writes the nested message into output.d, which the constructor set to this writer,
   * between the two markers for fieldNumber.
   */
  public void writeGroup(int fieldNumber, Object obj, n1_2 schema) {
    com.google.android.gms.internal.clearcut.j_2 message = (com.google.android.gms.internal.clearcut.j_2) obj;
    com.google.android.gms.internal.clearcut.u_2 output = (com.google.android.gms.internal.clearcut.u_2) delegate;
    output.R(fieldNumber, 3);
    schema.g(message, output.d);
    output.R(fieldNumber, 4);
  }

  public void writeBool(int fieldNumber, boolean value) {
    ((com.google.android.gms.internal.clearcut.u_2) delegate).S(fieldNumber, value);
  }

  public void writeInt32(int fieldNumber, int value) {
    ((com.google.android.gms.internal.clearcut.u_2) delegate).Z(fieldNumber, value);
  }

  @Override
  public synchronized c2_2 u() {
    Image image;
    image = ((ImageReader) delegate).acquireNextImage();
    if (image == null) {
      return null;
    }
    return new androidx.camera.core.a_2(image);
  }

  public synchronized Surface getSurface2() {
    ImageReader imageReader = (ImageReader) delegate;
    return imageReader.getSurface();
  }

  public synchronized int getWidth2() {
    ImageReader imageReader = (ImageReader) delegate;
    return imageReader.getWidth();
  }

  public synchronized int getHeight2() {
    ImageReader imageReader = (ImageReader) delegate;
    return imageReader.getHeight();
  }

  public synchronized int getMaxImages2() {
    ImageReader imageReader = (ImageReader) delegate;
    return imageReader.getMaxImages();
  }

  public synchronized void close2() {
    ImageReader imageReader = (ImageReader) delegate;
    imageReader.close();
  }

  public void writeInt64(int fieldNumber, long value) {
    ((com.google.android.gms.internal.clearcut.u_2) delegate).a0(fieldNumber, value);
  }

  public void writeUInt32(int fieldNumber, int value) {
    ((com.google.android.gms.internal.clearcut.u_2) delegate).c0(fieldNumber, value);
  }

  /**
   * 32-bit zigzag through c0, the call writeUInt32 uses: -3 gives (-1) ^ (-6) = 5, and 3 gives 0 ^
   * 6 = 6.
   */
  public void writeSInt32(int fieldNumber, int value) {
    ((com.google.android.gms.internal.clearcut.u_2) delegate).c0(fieldNumber, (value >> 31) ^ (value << 1));
  }

  public void writeInt32Field(int fieldNumber, int value) {
    ((com.google.android.gms.internal.clearcut.u_2) delegate).h0(fieldNumber, value);
  }

  public void writeUInt64(int fieldNumber, long value) {
    ((com.google.android.gms.internal.clearcut.u_2) delegate).J(fieldNumber, value);
  }

  public void writeInt64Field(int fieldNumber, long value) {
    ((com.google.android.gms.internal.clearcut.u_2) delegate).a0(fieldNumber, value);
  }

  public void writeFixed32(int fieldNumber, int value) {
    ((com.google.android.gms.internal.clearcut.u_2) delegate).h0(fieldNumber, value);
  }

  public void writeEnum(int fieldNumber, int value) {
    ((com.google.android.gms.internal.clearcut.u_2) delegate).Z(fieldNumber, value);
  }

  @Override
  public boolean perform(View view) {
    DrawerLayout drawerLayout = (DrawerLayout) delegate;
    if (!DrawerLayout.B(view) || drawerLayout.w(view) == 2) {
      return false;
    }
    drawerLayout.q(view, true);
    return true;
  }

  @Override
  public boolean encode(Object obj, File file, EncodeOptions options) {
    InputStream inputStream = (InputStream) obj;
    BufferPool bufferPool = (BufferPool) delegate;
    byte[] buffer = (byte[]) bufferPool.get(65536, byte[].class);
    OutputStream outputStream = null;
    boolean written;
    try {
      try {
        outputStream = new FileOutputStream(file);
        while (true) {
          int read = inputStream.read(buffer);
          if (read == -1) {
            break;
          }
          outputStream.write(buffer, 0, read);
        }
        outputStream.close();
        written = true;
      } catch (IOException e) {
        if (Log.isLoggable("StreamEncoder", 3)) {
          Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
        }
        written = false;
      }
    } catch (Throwable th) {
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (IOException ignored) {
        }
      }
      bufferPool.put(buffer);
      throw th;
    }
    // Runs after both success and IOException; on success the stream was already closed once, and
    // any IOException here is ignored.
    if (outputStream != null) {
      try {
        outputStream.close();
      } catch (IOException ignored) {
      }
    }
    bufferPool.put(buffer);
    return written;
  }

  /**
   * Holds the client weakly; once it has been collected, dispatchTarget skips dispatch without
   * error.
   */
  public TypedDelegate(ClientRef clientRef) {
    type = 18;
    delegate = new WeakReference<>(clientRef);
  }

  @Override
  public WindowInsetsState onApplyInsets(View view, WindowInsetsState insets) {
    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) delegate;
    if (!Objects.equals(coordinatorLayout.C, insets)) {
      coordinatorLayout.C = insets;
      // D records whether there is a top inset; willNotDraw is set only with neither a top inset
      // nor a background, letting the view skip its own drawing.
      boolean hasTopInset = insets.getTopInset() > 0;
      coordinatorLayout.D = hasTopInset;
      coordinatorLayout.setWillNotDraw(!hasTopInset && coordinatorLayout.getBackground() == null);
      // Already-consumed insets reach no child; children without fitsSystemWindows or a behavior
      // are passed over, and each behavior's result is what the next child sees.
      if (!insets.impl.isConsumed()) {
        int childCount = coordinatorLayout.getChildCount();
        for (int index = 0; index < childCount; index++) {
          View childAt = coordinatorLayout.getChildAt(index);
          if (childAt.getFitsSystemWindows()) {
            if (((ChildParams) childAt.getLayoutParams()).behavior != null) {
              // A child's behavior gets the insets first; once one consumes them, the rest get none.
              insets = ((ChildParams) childAt.getLayoutParams()).behavior.onApplyWindowInsets(coordinatorLayout, childAt, insets);
              if (insets.impl.isConsumed()) {
                break;
              }
            }
          }
        }
      }
      coordinatorLayout.requestLayout();
    }
    return insets;
  }

  @Override
  public Fetcher build(LoadOptions options2) {
    int i = this.type;
    switch (i) {
      case 20:
        Object delegate = this.delegate;
        AssetManager assetManager = (AssetManager) delegate;
        return new AssetPathLoader(assetManager, 0, this);
      case 21:
        LoaderCache cache = (LoaderCache) this.delegate;
        return new CachedLoader(1, cache);
      case 23:
        AssetLoader assetLoader = new AssetLoader(this);
        return assetLoader;
      default:
        MapBuilder mapBuilder = (MapBuilder) this.delegate;
        MappedLoader mappedLoader = new MappedLoader(mapBuilder);
        return mappedLoader;
    }
  }

  public TypedDelegate(MapBuilder mapBuilder) {
    // Copies the builder's map into a new HashMap before wrapping it unmodifiable, so later
    // builder changes do not show here and callers cannot modify it.
    type = 10;
    delegate = Collections.unmodifiableMap(new HashMap((HashMap) mapBuilder.map));
  }

  @Override
  public void onSuccess(Object obj) {
    Holder holder = (Holder) delegate;
    holder.complete(null);
  }

  public TypedDelegate(EditText editText) {
    type = 14;
    Requirements.checkNotNull(editText, "editText cannot be null");
    delegate = new g3_2(editText);
  }

  @Override
  public String attachCompleter(Holder holder) {
    TaskRunner checkSurfaceTexture = new TaskRunner(this, holder, 2, false);
    (Looper.myLooper() == Looper.getMainLooper() ? ExecutorSource.directExecutor() : ExecutorSource.mainThreadExecutor()).execute(checkSurfaceTexture);
    return "CheckSurfaceTexture";
  }

  @Override
  public void onConnectionFailed(ConnectionStatus connectionStatus, ApiSpec apiSpec, boolean required) {
  }

  @Override
  public void onFailure(Throwable th) {
    Holder holder = (Holder) delegate;
    holder.attempted = true;
    Source source = holder.future;
    if (source != null
              && source.inner.setFailure(th)) {
      holder.tag = null;
      holder.future = null;
      holder.cancellation = null;
    }
  }

  @Override
  public void begin() {
    ClientSession clientSession = (ClientSession) delegate;
    for (ApiClient apiClient : (Collection<ApiClient>) clientSession.clients.values()) {
      apiClient.disconnect();
    }
    clientSession.owner.scopes = Collections.emptySet();
  }

  @Override
  public boolean disconnect() {
    return true;
  }

  @Override
  public void onConnectionSuspended(int cause) {
  }

  @Override
  public void onClientConnected(Bundle bundle) {
    ConnectionManager connectionManager = (ConnectionManager) this.delegate;
    connectionManager.lock.lock();
    try {
      Bundle bundle2 = connectionManager.connectionHint;
      if (bundle2 == null) {
        connectionManager.connectionHint = bundle;
      } else {
        if (bundle != null) {
          bundle2.putAll(bundle);
        }
      }
      connectionManager.localResult = ConnectionStatus.SUCCESS;
      ConnectionManager.checkCompletion(connectionManager);
    } finally {
      connectionManager.lock.unlock();
    }
  }

  @Override
  public void onConnected(Bundle bundle) {
  }

  @Override
  public void onClientSuspended(int cause, boolean lost) {
    ConnectionManager connectionManager = (ConnectionManager) this.delegate;
    Lock lock = connectionManager.lock;
    Lock lock2 = connectionManager.lock;
    lock.lock();
    try {
      boolean suspendedPending = connectionManager.suspendedPending;
      if (!suspendedPending) {
        ConnectionStatus connectionStatus = connectionManager.remoteResult;
        if (connectionStatus != null && connectionStatus.isSuccess()) {
          connectionManager.suspendedPending = true;
          connectionManager.callbacks.onConnectionSuspended(cause);
          return;
        }
      }
      connectionManager.suspendedPending = false;
      ConnectionManager.handleSuspension(connectionManager, cause, lost);
    } finally {
      lock2.unlock();
    }
  }

  @Override
  public void onClientFailed(ConnectionStatus connectionStatus) {
    ConnectionManager connectionManager = (ConnectionManager) this.delegate;
    connectionManager.lock.lock();
    try {
      connectionManager.localResult = connectionStatus;
      ConnectionManager.checkCompletion(connectionManager);
    } finally {
      connectionManager.lock.unlock();
    }
  }

  @Override
  public void connect() {
    ClientSession clientSession = (ClientSession) delegate;
    clientSession.lock.lock();
    try {
      clientSession.state = new ClientTask(clientSession, clientSession.settings, clientSession.apiFlags, clientSession.availability, clientSession.builder, clientSession.lock, clientSession.context);
      clientSession.state.begin();
      clientSession.condition.signalAll();
    } finally {
      clientSession.lock.unlock();
    }
  }

  @Override
  public ApiPendingResult execute(ApiPendingResult apiPendingResult) {
    throw new IllegalStateException("GoogleApiClient is not connected yet.");
  }

  @Override
  public Object create() {
    ComponentBuilder builder = (ComponentBuilder) delegate;
    InstanceProvider contextSource = (InstanceProvider) builder.contextSource;
    ComponentExecutor executorSource = (ComponentExecutor) builder.executorSource;
    ComponentSlot guardSource = (ComponentSlot) builder.guardSource;
    InstanceProvider registrySource = (InstanceProvider) builder.registrySource;
    InstanceProvider storeSource = (InstanceProvider) builder.storeSource;
    InstanceProvider schedulerSource = (InstanceProvider) builder.schedulerSource;
    ValueSupplier clockSource = (ValueSupplier) builder.clockSource;
    return new ComponentFactory(contextSource, registrySource, storeSource, schedulerSource, executorSource, guardSource, clockSource);
  }

  @Override
  public com.bumptech.glide.load.data.e_2 buildAssetFetcher(AssetManager assets, String assetPath) {
    return new com.bumptech.glide.load.data.k_2(assets, assetPath, 0);
  }

  @Override
  public com.bumptech.glide.load.data.e_2 buildUriFetcher(Uri uri) {
    ContentResolver contentResolver = (ContentResolver) this.delegate;
    return new com.bumptech.glide.load.data.a_2(contentResolver, uri, 1);
  }
}
