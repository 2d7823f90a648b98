/*
 * Runs one of many small deferred jobs, chosen by an integer kind fixed at construction, so a
 * single Runnable type can be handed to executors, handlers and listeners. run() switches on kind
 * and casts target and payload to whatever that branch expects, so a wrong pairing fails with
 * ClassCastException only when run() executes. Branches complete futures and task continuations,
 * call listeners under a lock, bind and time out a Messenger IPC client, pass camera surfaces and
 * flags along, stop an activity through reflection, and run a long app-measurement start-up that
 * settles consent and stored ids before queuing its first service call. The fields never change
 * after construction, but most branches change state held by their operands.
 */
package app.tasks;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import androidx.camera.core.c2_2;
import androidx.camera.core.o0_2;
import androidx.camera.core.u1_2;
import androidx.camera.core.v0_2;
import androidx.camera.core.w1_2;
import androidx.camera.core.y1_2;

import com.google.android.gms.internal.measurement.a0_2;
import com.google.android.gms.internal.measurement.c0;
import com.google.android.gms.internal.measurement.g3_2;
import com.google.android.gms.internal.measurement.l0_2;
import com.google.android.gms.internal.measurement.q0_2;
import com.google.android.gms.internal.measurement.s6_2;
import com.google.android.gms.internal.measurement.t6_2;
import com.google.android.gms.internal.measurement.w7_2;
import com.google.android.gms.internal.measurement.x7_2;
import com.google.android.gms.internal.measurement.z_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import com.telvavan.incidents.adapter.RequestParamsBuilder;

import h7.b0_2;
import h7.d1_2;
import h7.d3_2;
import h7.e0_2;
import h7.e1_2;
import h7.h3_2;
import h7.i0;
import h7.j1_2;
import h7.j3_2;
import h7.k0_2;
import h7.l1;
import h7.m2_2;
import h7.n2_2;
import h7.o1_2;
import h7.r0_2;
import h7.s0_2;
import h7.t0_2;
import h7.w2_2;

import ui.chip.TypedDelegate;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runnable whose work is selected by {@code kind}; {@code target} and {@code payload} hold its operands.
 */
public final class TaskRunner implements Runnable {
    /**
     * Picks the branch in run(). Values 0 to 28 have their own cases. Any other value falls to the
     * default branch, which calls target as a Callable and completes payload with the result.
     */
    public final int kind;
    /**
     * What this holds depends on kind. For example, in kind 12 it is the s0_2 request, and in kind
     * 0 it is the CompletionCallback.
     */
    public final Object target;
    /**
     * Second operand, also typed by kind. For example, in kind 12 it is the c0 service, and in
     * kind 0 it is the Future to wait on.
     */
    public final Object payload;

    /**
     * Fixes kind at 12, so run() takes the branch that sends the request's package name to the
     * service.
     */
    public TaskRunner(s0_2 request, c0 service, ServiceConnection connection) {
        this.kind = 12;
        this.target = request;
        this.payload = service;
    }

    /**
     * The order here is payload, kind, target, unlike the four-argument form. Swapping arguments
     * silently changes which object each branch casts.
     */
    public TaskRunner(Object payload, int kind, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Takes target before payload, the reverse of the three-argument form, so callers must match
     * the order the chosen constructor expects.
     */
    public TaskRunner(Object target, Object payload, int kind, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Fails the request whose id is in target, if the client still has it. Lookup and removal
     * happen under the client's monitor, so they cannot interleave with other code that locks the
     * same client. If the id is no longer in table t, nothing happens.
     */
    private final void timeoutRequest() {
        c6.i client = (c6.i) this.payload;
        int requestId = ((c6.j_2) this.target).a;
        synchronized (client) {
            c6.j_2 request = (c6.j_2) client.t.get(requestId);
            if (request != null) {
                // 31 is only the builder's starting capacity. Longer ids just grow the buffer.
                Log.w("MessengerIpcClient", new StringBuilder(31).append("Timing out request: ").append(requestId).toString());
                // The entry is removed before the request is failed, so the id is already out of
                // the table when request.c runs and when client.c() is called.
                client.t.remove(requestId);
                request.c(new c6.k_2("Timed out waiting for response", null));
                client.c();
            }
        }
    }

    /**
     * Each of the three dispatch helpers reads the target's listener field s while holding its
     * lock object j, and calls the listener only if it is non-null. A listener cleared under the
     * same lock is therefore never called after it is cleared. Because s is cast to a different
     * listener type in each helper, each helper may only run for a target whose s holds that type.
     */
    private final void dispatchCancel() {
        synchronized (((m7.m_2) this.target).j) {
            m7.d_2 listener = (m7.d_2) ((m7.m_2) this.target).s;
            if (listener != null) {
                // The whole payload task is passed to the listener, not its result or exception.
                listener.i((m7.p_2) this.payload);
            }
        }
    }
    private final void dispatchFailure() {
        synchronized (((m7.m_2) this.target).j) {
            m7.e_2 listener = (m7.e_2) ((m7.m_2) this.target).s;
            if (listener != null) {
                // The exception is read from the payload with h() inside the lock, just before the
                // listener receives it.
                Exception failure = ((m7.p_2) this.payload).h();
                h6.c0.j(failure);
                listener.onFailure(failure);
            }
        }
    }
    private final void dispatchSuccess() {
        synchronized (((m7.m_2) this.target).j) {
            m7.f_2 listener = (m7.f_2) ((m7.m_2) this.target).s;
            if (listener != null) {
                // The listener gets the payload's i() value.
                listener.onSuccess(((m7.p_2) this.payload).i());
            }
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            // Waits for the future through d_2.l. An ExecutionException is unwrapped, so the
            // callback sees the task's own cause. Runtime exceptions and errors raised while
            // getting the result are passed on unchanged. onSuccess runs only when nothing was
            // caught, so the callback gets exactly one call per run.
            case 0: {
                CompletionCallback callback = (CompletionCallback) this.target;
                Object result;
                try {
                    result = com.bumptech.glide.d_2.l((Future) this.payload);
                } catch (ExecutionException e) {
                    callback.onError(e.getCause());
                    return;
                } catch (RuntimeException | Error e) {
                    callback.onError(e);
                    return;
                }
                callback.onSuccess(result);
                return;
            }
            // Creates model.e on first use, so the success call never hits a null holder. Later
            // runs reuse the same instance.
            case 1: {
                androidx.biometric.y_2 model = ((androidx.biometric.q_2) this.target).t;
                if (model.e == null) {
                    model.e = new androidx.biometric.v_2();
                }
                model.e.onAuthenticationSucceeded((androidx.biometric.u_2) this.payload);
                return;
            }
            // If g reports the current source as stale, j() is called first. h is then rebuilt
            // from g only when it is null, and the resulting surface is passed to the payload's a.
            case 2: {
                TypedDelegate holder = (TypedDelegate) this.target;
                o0_2 source = (o0_2) holder.delegate;
                boolean stale = source.g(source.g);
                o0_2 output = (o0_2) holder.delegate;
                if (stale) {
                    output.j();
                }
                if (output.h == null) {
                    output.h = output.f(output.g);
                }
                Surface surface = output.h;
                ((s0.h_2) this.payload).a(surface);
                return;
            }
            // Does work only when pending flag b or c is set. It looks up the listener by camera
            // id, falls back to y_2.a when the map has no entry, reports both flags, then clears
            // them so the same change is not reported twice. Example: b=true and c=false gives
            // listener.c(true, false), then both flags are false, so a second run skips the
            // lookup.
            case 3: {
                androidx.biometric.f_2 holder = (androidx.biometric.f_2) this.target;
                y1_2 tracker = (y1_2) holder.s;
                // getClass() serves as an early null check. A null holder.s throws
                // NullPointerException here, before any flag is read.
                tracker.getClass();
                w1_2 pending = (w1_2) holder.j;
                if (pending.b || pending.c) {
                    String cameraId = y1_2.h(tracker.s.m());
                    androidx.camera.core.y_2 listener = (androidx.camera.core.y_2) tracker.b.get(cameraId);
                    if (listener == null) {
                        listener = androidx.camera.core.y_2.a;
                    }
                    listener.c(pending.b, pending.c);
                    pending.b = false;
                    pending.c = false;
                }
                ((s0.h_2) this.payload).a(null);
                return;
            }
            case 4:
                ((u1_2) this.target).a((c2_2) this.payload);
                return;
            // Runs under the client's monitor, so the state change is atomic with respect to the
            // client's other synchronized methods. A null binder fails the client with code 0.
            // Otherwise the binder is wrapped, d is set to 2, and h_2(client, 1) is queued on the
            // client's executor. If wrapping throws RemoteException, d stays unchanged and the
            // client fails with the exception message.
            case 5: {
                c6.i client = (c6.i) this.payload;
                IBinder binder = (IBinder) this.target;
                synchronized (client) {
                    if (binder == null) {
                        client.a(0, "Null service connection");
                        return;
                    }
                    try {
                        client.j = new g3_2(binder);
                        client.d = 2;
                        ((ScheduledExecutorService) client.u.d).execute(new c6.h_2(client, 1));
                        return;
                    } catch (RemoteException e) {
                        client.a(0, e.getMessage());
                        return;
                    }
                }
            }
            case 6:
                timeoutRequest();
                return;
            case 7:
                ((d1.h_2) this.payload).d = this.target;
                return;
            case 8:
                ((Application) this.payload).unregisterActivityLifecycleCallbacks((d1.h_2) this.target);
                return;
            // Calls the reflected stop method on the payload object, passing target and
            // Boolean.FALSE. It prefers d, which also takes a reason string, and uses the
            // two-argument e when d is null.
            case 9:
                try {
                    Method stopMethod = d1.i.d;
                    Object activityThread = this.payload;
                    if (stopMethod != null) {
                        stopMethod.invoke(activityThread, this.target, Boolean.FALSE, "AppCompat recreation");
                        return;
                    } else {
                        d1.i.e.invoke(activityThread, this.target, Boolean.FALSE);
                        return;
                    }
                } catch (RuntimeException e) {
                    // Only an exact RuntimeException whose message starts with "Unable to stop" is
                    // rethrown. Subclasses are swallowed: an IllegalStateException("Unable to stop
                    // x") is silently dropped. Because Method.invoke wraps exceptions from the
                    // called method in InvocationTargetException, those exceptions reach the
                    // Throwable branch and are logged.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                    return;
                } catch (Throwable t) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
                    return;
                }
            case 10: {
                f4.c_2 factory = (f4.c_2) this.target;
                // When factory.d is set, the thread policy is replaced before the payload runs, so
                // any network access on this thread kills the process. The policy is not restored
                // afterwards, so it stays on the thread for later work.
                if (factory.d) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                try {
                    ((Runnable) this.payload).run();
                    return;
                } catch (Throwable t) {
                    factory.c.a(t);
                    return;
                }
            }
            // Calls f() on the payload first. If h7.w_2.a() is false, the work is done inline.
            // Otherwise this same runner, with its kind unchanged, is passed to payload.b().y.
            case 11:
                ((l1) this.payload).f();
                if (!h7.w_2.a()) {
                    // c is reset to 0 whether or not b() runs, so b() runs only when c was
                    // non-zero, and a later run with no new value does nothing.
                    boolean pending = ((h7.m_2) this.target).c != 0L;
                    ((h7.m_2) this.target).c = 0L;
                    if (pending) {
                        ((h7.m_2) this.target).b();
                        return;
                    }
                    return;
                }
                ((l1) this.payload).b().y(this);
                return;
            // Sends a bundle holding the request's package_name as a parcel transaction with code
            // 1 through proxy.B, then reads the reply as a Bundle. A null response or any
            // exception is only logged. The scheduler's p() is called both before and after the
            // exchange.
            case 12: {
                s0_2 request = (s0_2) this.target;
                t0_2 owner = request.i;
                c0 service = (c0) this.payload;
                e1_2 runtime = owner.b;
                d1_2 scheduler = runtime.y;
                e1_2.k(scheduler);
                scheduler.p();
                Bundle bundle = new Bundle();
                bundle.putString("package_name", request.d);
                try {
                    a0_2 proxy = (a0_2) service;
                    Parcel data = proxy.A();
                    z_2.c(data, bundle);
                    Parcel reply = proxy.B(data, 1);
                    Bundle response = (Bundle) z_2.a(reply, Bundle.CREATOR);
                    // The reply parcel is recycled right after the bundle is read from it.
                    reply.recycle();
                    if (response == null) {
                        k0_2 log = runtime.x;
                        e1_2.k(log);
                        log.u.a("Install Referrer Service returned a null response");
                    }
                } catch (Exception e) {
                    k0_2 log = runtime.x;
                    e1_2.k(log);
                    log.u.b(e.getMessage(), "Exception occurred while retrieving the Install Referrer");
                }
                d1_2 schedulerAfter = runtime.y;
                e1_2.k(schedulerAfter);
                schedulerAfter.p();
                throw new IllegalStateException("Unexpected call on client side");
            }
            case 13: {
                // Builds storage, app info, data store and service client in that order and sets
                // each on the runtime. Only then are utils, prefs and app info initialized. Each
                // of those three checks its i_2 flag first and throws "Can't initialize twice" if
                // it is set, so running this branch again on a runtime whose utils flag is still
                // set fails at the utils check.
                e1_2 runtime = (e1_2) this.target;
                d1_2 scheduler = runtime.y;
                e1_2.k(scheduler);
                scheduler.p();
                h7.g_2 settings = runtime.v;
                h7.n_2 storage = new h7.n_2(runtime);
                storage.s();
                runtime.K = storage;
                o1_2 initParams = (o1_2) this.payload;
                h7.c0 appInfo = new h7.c0(runtime, initParams.f);
                appInfo.r();
                runtime.L = appInfo;
                e0_2 dataStore = new e0_2(runtime);
                dataStore.r();
                runtime.I = dataStore;
                n2_2 serviceClient = new n2_2(runtime);
                serviceClient.r();
                runtime.J = serviceClient;
                h3_2 utils = runtime.A;
                if (utils.i_2) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                utils.T();
                e1_2 utilsRuntime = (e1_2) utils.d;
                utilsRuntime.a();
                utils.i_2 = true;
                r0_2 prefs = runtime.w;
                if (prefs.i_2) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                prefs.v();
                ((e1_2) prefs.d).a();
                prefs.i_2 = true;
                h7.c0 registeredAppInfo = runtime.L;
                if (registeredAppInfo.i_2) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                registeredAppInfo.u();
                ((e1_2) registeredAppInfo.d).a();
                registeredAppInfo.i_2 = true;
                k0_2 log = runtime.x;
                e1_2.k(log);
                settings.v();
                i0 infoLog = log.A;
                infoLog.b(74029L, "App measurement initialized, version");
                e1_2.k(log);
                infoLog.a("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
                String appId = appInfo.v();
                // The debug hint is logged only when runtime.i is empty. It reads the
                // debug.firebase.analytics.app property through q and compares it with appId. An
                // empty appId always gets the "to enable" message. Example: appId "x" and property
                // "x" gives the "enabled" message. A null appId is appended as the text "null" by
                // String.valueOf.
                if (TextUtils.isEmpty(runtime.i)) {
                    String debugMessage;
                    if (TextUtils.isEmpty(appId) ? false : utilsRuntime.v.q("debug.firebase.analytics.app").equals(appId)) {
                        e1_2.k(log);
                        debugMessage = "Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.";
                    } else {
                        e1_2.k(log);
                        debugMessage = "To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app ".concat(String.valueOf(appId));
                    }
                    infoLog.a(debugMessage);
                }
                e1_2.k(log);
                log.B.a("Debug-level message logging enabled");
                // If the expected count T differs from counter U, both numbers are only logged.
                // Start-up continues, and M is set to true either way.
                int expectedComponents = runtime.T;
                AtomicInteger initializedComponents = runtime.U;
                if (expectedComponents != initializedComponents.get()) {
                    e1_2.k(log);
                    log.u.c(Integer.valueOf(runtime.T), Integer.valueOf(initializedComponents.get()), "Not all components initialized");
                }
                runtime.M = true;
                q0_2 initArguments = initParams.g;
                d1_2 workerScheduler = runtime.y;
                e1_2.k(workerScheduler);
                workerScheduler.p();
                e1_2.i(prefs);
                h7.i consent = prefs.w();
                prefs.p();
                // Reads the stored consent_source. If the key is absent, the value is 100.
                int consentSource = prefs.u().getInt("consent_source", 100);
                Boolean adStorage = settings.y("google_analytics_default_allow_ad_storage");
                Boolean analyticsStorage = settings.y("google_analytics_default_allow_analytics_storage");
                int newSource = -10;
                long firstOpenTime = runtime.V;
                h7.y1_2 analytics = runtime.E;
                h7.i newConsent;
                // Takes the two settings defaults, with source -10, only when at least one of them
                // is set and prefs.z(-10) is true. Example: ad storage TRUE, analytics null, z
                // true gives new h7.i(TRUE, null). Otherwise, if the id from runtime.o().w() is
                // non-empty and the stored source is 0, 10, 30 or 40, h7.i.b is applied at once
                // with -10. If the id is empty, the init arguments' bundle v is used with source
                // 30 when it is present and z(30) is true. Any other case leaves consent
                // unchanged.
                if (adStorage == null && analyticsStorage == null || !prefs.z(-10)) {
                    if (!TextUtils.isEmpty(runtime.o().w())
                            && (consentSource == 0 || consentSource == 30 || consentSource == 10 || consentSource == 30 || consentSource == 30 || consentSource == 40)) {
                        e1_2.j(analytics);
                        analytics.D(h7.i.b, -10, firstOpenTime);
                        newConsent = null;
                        newSource = 100;
                    } else if (TextUtils.isEmpty(runtime.o().w()) && initArguments != null) {
                        Bundle consentArguments = initArguments.v;
                        if (consentArguments != null && prefs.z(30)) {
                            newConsent = h7.i.a(consentArguments);
                            // If the consent read from the bundle equals h7.i.b, it is dropped, as
                            // if no bundle had been given.
                            if (!newConsent.equals(h7.i.b)) {
                                newSource = 30;
                            } else {
                                newConsent = null;
                                newSource = 100;
                            }
                        } else {
                            newConsent = null;
                            newSource = 100;
                        }
                    } else {
                        newConsent = null;
                        newSource = 100;
                    }
                } else {
                    newConsent = new h7.i(adStorage, analyticsStorage);
                }
                // When a new consent was chosen, it is applied through D with its source and
                // replaces the value read from prefs. E then always receives whichever consent is
                // current.
                if (newConsent != null) {
                    e1_2.j(analytics);
                    analytics.D(newConsent, newSource, firstOpenTime);
                    consent = newConsent;
                }
                e1_2.j(analytics);
                analytics.E(consent);
                h7.q0_2 firstOpen = prefs.t;
                // The first-open time is persisted only when the stored value is 0, so later
                // starts keep the first value. The app-id change path below overwrites it.
                if (firstOpen.a() == 0L) {
                    e1_2.k(log);
                    log.C.b(Long.valueOf(firstOpenTime), "Persisting first open");
                    firstOpen.b(firstOpenTime);
                }
                e1_2.j(analytics);
                t0_2 referrer = analytics.C;
                // Clears referrer preference J only when both c() and d() hold on the referrer.
                if (referrer.c() && referrer.d()) {
                    r0_2 referrerPrefs = referrer.b.w;
                    e1_2.i(referrerPrefs);
                    referrerPrefs.J.n(null);
                }
                // When h() is false and g() is true, this path only logs warnings. The
                // registration checks run only when neither the n6.b_2 g() check nor settings.D()
                // holds. "Uploading is not possible" is logged on every pass through this path,
                // and B is still set to true at the end.
                if (!runtime.h()) {
                    if (runtime.g()) {
                        e1_2.i(utils);
                        if (!utils.X("android.permission.INTERNET")) {
                            e1_2.k(log);
                            log.u.a("App is missing INTERNET permission");
                        }
                        if (!utils.X("android.permission.ACCESS_NETWORK_STATE")) {
                            e1_2.k(log);
                            log.u.a("App is missing ACCESS_NETWORK_STATE permission");
                        }
                        Context context = runtime.d;
                        if (!n6.b_2.a(context).g() && !settings.D()) {
                            if (!h3_2.c0(context)) {
                                e1_2.k(log);
                                log.u.a("AppMeasurementReceiver not registered/enabled");
                            }
                            if (!h3_2.d0(context)) {
                                e1_2.k(log);
                                log.u.a("AppMeasurementService not registered/enabled");
                            }
                        }
                        e1_2.k(log);
                        log.u.a("Uploading is not possible. App measurement disabled");
                    }
                } else {
                    boolean noGmpAppId = TextUtils.isEmpty(runtime.o().w());
                    cc.a_2 appInstanceId = prefs.u;
                    // The id check is skipped only when both the GMP app id and config.B are
                    // empty.
                    boolean skipIdCheck = false;
                    if (noGmpAppId) {
                        h7.c0 config = runtime.o();
                        config.q();
                        skipIdCheck = TextUtils.isEmpty(config.B);
                    }
                    if (!skipIdCheck) {
                        e1_2.i(utils);
                        String gmpAppId = runtime.o().w();
                        prefs.p();
                        String storedGmpAppId = prefs.u().getString("gmp_app_id", null);
                        h7.c0 config = runtime.o();
                        config.q();
                        String admobAppId = config.B;
                        prefs.p();
                        // When h3_2.e0 reports a change between the current and stored GMP and
                        // AdMob ids, every preference is cleared. measurement_enabled is read
                        // first and written back after the clear, so it survives. Example: stored
                        // false is read as FALSE and rewritten as false. If absent, it stays
                        // absent instead of defaulting to true. Several resets follow, the
                        // first-open time is written again, and the instance id is cleared.
                        if (h3_2.e0(gmpAppId, storedGmpAppId, admobAppId, prefs.u().getString("admob_app_id", null))) {
                            e1_2.k(log);
                            log.A.a("Rechecking which service to use due to a GMP App Id change");
                            prefs.p();
                            prefs.p();
                            Boolean measurementEnabled;
                            if (prefs.u().contains("measurement_enabled")) {
                                measurementEnabled = Boolean.valueOf(prefs.u().getBoolean("measurement_enabled", true));
                            } else {
                                measurementEnabled = null;
                            }
                            SharedPreferences.Editor clearEditor = prefs.u().edit();
                            clearEditor.clear();
                            // apply() updates the in-memory preferences at once and writes to disk
                            // in the background, so the read-back of measurement_enabled just
                            // below does not see the cleared keys.
                            clearEditor.apply();
                            if (measurementEnabled != null) {
                                prefs.p();
                                SharedPreferences.Editor restoreEditor = prefs.u().edit();
                                restoreEditor.putBoolean("measurement_enabled", measurementEnabled);
                                restoreEditor.apply();
                            }
                            runtime.p().v();
                            runtime.J.F();
                            runtime.J.E();
                            firstOpen.b(firstOpenTime);
                            appInstanceId.n(null);
                        }
                        // Both ids are written back every time this check runs, so the next start
                        // compares against the values seen now.
                        String currentGmpAppId = runtime.o().w();
                        prefs.p();
                        SharedPreferences.Editor edit = prefs.u().edit();
                        edit.putString("gmp_app_id", currentGmpAppId);
                        edit.apply();
                        h7.c0 currentConfig = runtime.o();
                        currentConfig.q();
                        String currentAdmobAppId = currentConfig.B;
                        prefs.p();
                        SharedPreferences.Editor edit2 = prefs.u().edit();
                        edit2.putString("admob_app_id", currentAdmobAppId);
                        edit2.apply();
                    }
                    // The stored instance id is cleared when analytics-storage consent is not
                    // granted. This happens before the cached value is copied into analytics.v.
                    if (!prefs.w().f(h7.h_2.ANALYTICS_STORAGE)) {
                        appInstanceId.n(null);
                    }
                    e1_2.j(analytics);
                    String cachedInstanceId = appInstanceId.m();
                    analytics.v.set(cachedInstanceId);
                    ((t6_2) s6_2.i.d.c()).getClass();
                    // When the c0 flag is on, this probes for the Remote Config class. If the
                    // class cannot be loaded and rollouts are recorded, the loss is logged and the
                    // rollouts are cleared. Only ClassNotFoundException is caught here.
                    if (settings.z(null, h7.z_2.c0)) {
                        e1_2.i(utils);
                        try {
                            ((e1_2) utils.d).d.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                        } catch (ClassNotFoundException e) {
                            cc.a_2 rollouts = prefs.I;
                            if (!TextUtils.isEmpty(rollouts.m())) {
                                e1_2.k(log);
                                log.x.a("Remote config removed with active feature rollouts");
                                rollouts.n(null);
                            }
                        }
                    }
                    // If both ids are empty, the branch returns early but first sets B to true,
                    // just as the normal end does. Every path through this branch that does not
                    // throw therefore sets B.
                    if (TextUtils.isEmpty(runtime.o().w())) {
                        h7.c0 fallbackConfig = runtime.o();
                        fallbackConfig.q();
                        if (TextUtils.isEmpty(fallbackConfig.B)) {
                            prefs.B.a(true);
                            return;
                        }
                    }
                    boolean collectionEnabled = runtime.g();
                    SharedPreferences sharedPreferences = prefs.j;
                    // deferred_analytics_collection is written only when it is absent, or when
                    // prefs.j is null, and settings.B() is false. The value stored is the inverse
                    // of g(). Example: g() true stores false through x.
                    if ((sharedPreferences == null ? true : !sharedPreferences.contains("deferred_analytics_collection")) && !settings.B()) {
                        prefs.x(!collectionEnabled);
                    }
                    if (collectionEnabled) {
                        e1_2.j(analytics);
                        analytics.M();
                    }
                    w2_2 sessions = runtime.z;
                    e1_2.j(sessions);
                    sessions.s.M();
                    // G receives a fresh, empty AtomicReference. App metadata is then built with
                    // z(false) and queued as a v0_2 job together with the consent bundle taken
                    // from prefs.L.
                    runtime.s().G(new AtomicReference<>());
                    n2_2 service = runtime.s();
                    Bundle consentBundle = prefs.L.p();
                    service.p();
                    service.q();
                    j3_2 appMetadata = service.z(false);
                    service.C(new v0_2(service, appMetadata, consentBundle, 15, false));
                }
                prefs.B.a(true);
                return;
            }
            case 14: {
                // Calls e.a(), then chooses by the conditional's value: a null value goes to n and
                // a non-null value goes to q. Both need a non-null app id d, and both do nothing
                // when y(appId) finds no app.
                j1_2 worker = (j1_2) this.target;
                worker.e.a();
                h7.c_2 conditional = (h7.c_2) this.payload;
                Object value = conditional.j.y();
                d3_2 service = worker.e;
                service.getClass();
                if (value == null) {
                    String appId = conditional.d;
                    h6.c0.j(appId);
                    j3_2 app = service.y(appId);
                    if (app != null) {
                        service.n(conditional, app);
                        return;
                    }
                    return;
                }
                String appId = conditional.d;
                h6.c0.j(appId);
                j3_2 app = service.y(appId);
                if (app != null) {
                    service.q(conditional, app);
                    return;
                }
                return;
            }
            case 15: {
                // Sets appInfo.E to the target string and calls x() only when the old value was
                // non-null and differs. Examples: null to "a" skips x(), "a" to "b" calls it, "a"
                // to "a" skips it, and "a" to null calls it.
                d4.a_2 analytics = (h7.y1_2) this.payload;
                h7.c0 appInfo = ((e1_2) analytics.d).o();
                String previous = appInfo.E;
                String current = (String) this.target;
                boolean changed = previous != null && !previous.equals(current);
                appInfo.E = current;
                if (changed) {
                    ((e1_2) analytics.d).o().x();
                    return;
                }
                return;
            }
            // A session id is produced only when flag p0 is on, analytics-storage consent is
            // granted, prefs.y(now) is false and the stored D is non-zero. In every other case the
            // id stays null and the reason, where one is logged, goes to log.z.
            case 16: {
                d4.a_2 analytics = (h7.y1_2) this.target;
                w2_2 sessions = ((e1_2) analytics.d).z;
                e1_2.j(sessions);
                ((x7_2) w7_2.i.d.c()).getClass();
                e1_2 runtime = (e1_2) sessions.d;
                boolean enabled = runtime.v.z(null, h7.z_2.p0);
                k0_2 log = runtime.x;
                Long sessionId = null;
                if (enabled) {
                    r0_2 prefs = runtime.w;
                    e1_2.i(prefs);
                    if (prefs.w().f(h7.h_2.ANALYTICS_STORAGE)) {
                        e1_2.i(prefs);
                        runtime.C.getClass();
                        if (!prefs.y(System.currentTimeMillis())) {
                            e1_2.i(prefs);
                            if (prefs.D.a() != 0L) {
                                e1_2.i(prefs);
                                sessionId = Long.valueOf(prefs.D.a());
                            }
                        }
                    } else {
                        e1_2.k(log);
                        log.z.a("Analytics storage consent denied; will not get session id");
                    }
                } else {
                    e1_2.k(log);
                    log.z.a("getSessionId has been disabled.");
                }
                e1_2 owner = (e1_2) analytics.d;
                l0_2 receiver = (l0_2) this.payload;
                // A found id is sent through utils.M. Otherwise the receiver gets null, and a
                // RemoteException from that call is only logged.
                if (sessionId != null) {
                    h3_2 utils = owner.A;
                    e1_2.i(utils);
                    utils.M(receiver, sessionId);
                    return;
                }
                try {
                    receiver.p(null);
                    return;
                } catch (RemoteException e) {
                    k0_2 ownerLog = owner.x;
                    e1_2.k(ownerLog);
                    ownerLog.u.b(e, "getSessionId failed with exception");
                    return;
                }
            }
            case 17:
                ((h7.y1_2) this.target).H((Boolean) this.payload, true);
                return;
            case 18: {
                // If no service s is bound, this only logs. A null screen is sent as 0L with null
                // fields. Otherwise the screen's c, a and b fields are sent, always with this
                // app's package name. B() runs only after a send succeeds.
                n2_2 serviceClient = (n2_2) this.target;
                b0_2 service = serviceClient.s;
                e1_2 runtime = (e1_2) serviceClient.d;
                if (service == null) {
                    k0_2 log = runtime.x;
                    e1_2.k(log);
                    log.u.a("Failed to send current screen to service");
                    return;
                }
                try {
                    h7.c2_2 screen = (h7.c2_2) this.payload;
                    if (screen == null) {
                        service.d(0L, null, null, runtime.d.getPackageName());
                    } else {
                        service.d(screen.c, screen.a, screen.b, runtime.d.getPackageName());
                    }
                    serviceClient.B();
                    return;
                } catch (RemoteException e) {
                    k0_2 log = ((e1_2) serviceClient.d).x;
                    e1_2.k(log);
                    log.u.b(e, "Failed to send current screen to the service");
                    return;
                }
            }
            case 19:
                // Passes the target's j and the component name to the static n2_2.D.
                n2_2.D(((m2_2) this.target).j, (ComponentName) this.payload);
                return;
            case 20: {
                // Adds target to list E, creating the list on first use, then calls t(). a() and
                // b().p() are called before the list is touched.
                d3_2 service = (d3_2) this.payload;
                service.a();
                service.b().p();
                if (service.E == null) {
                    service.E = new ArrayList<>();
                }
                service.E.add((Runnable) this.target);
                service.t();
                return;
            }
            case 21: {
                // Replacing an interceptor with a different instance first passes the message and
                // a check that no interceptor is set to h6.c0.l. Setting the same instance again
                // skips that call. The field is then assigned.
                h7.y1_2 analytics = ((AppMeasurementDynamiteService) this.target).e.E;
                e1_2.j(analytics);
                analytics.p();
                analytics.q();
                e4.i current = analytics.s;
                e4.i interceptor = (e4.i) this.payload;
                if (interceptor != current) {
                    h6.c0.l("EventInterceptor already set.", current == null);
                }
                analytics.s = interceptor;
                return;
            }
            case 22: {
                // Logs the work spec's id a through the WorkManager logger under tag d, then hands
                // the spec to tracker.a.c.
                i3.a_2 tracker = (i3.a_2) this.target;
                androidx.work.r_2 logger = androidx.work.r_2.f();
                String tag = i3.a_2.d;
                p3.i workSpec = (p3.i) this.payload;
                logger.a(tag, RequestParamsBuilder.concat("Scheduling work ", workSpec.a));
                tracker.a.c(workSpec);
                return;
            }
            case 23: {
                // When the payload's d is set, s.p() is called and the continuation never runs.
                if (((m7.p_2) this.payload).d) {
                    ((m7.l_2) this.target).s.p();
                    return;
                }
                m7.l_2 continuation = (m7.l_2) this.target;
                Object result;
                try {
                    result = continuation.j.b((m7.p_2) this.payload);
                } catch (m7.g_2 e) {
                    if (e.getCause() instanceof Exception) {
                        continuation.s.n((Exception) e.getCause());
                        return;
                    }
                    continuation.s.n(e);
                    return;
                } catch (Exception e) {
                    continuation.s.n(e);
                    return;
                }
                continuation.s.o(result);
                return;
            }
            case 24: {
                // The continuation returns a further task. A null result fails the continuation
                // with NullPointerException. Otherwise the continuation is attached to that task
                // through e, d and a on executor m7.j_2.b, so the later task's outcome flows back
                // into it.
                m7.l_2 continuation = (m7.l_2) this.target;
                m7.p_2 next;
                try {
                    next = (m7.p_2) continuation.j.b((m7.p_2) this.payload);
                } catch (m7.g_2 e) {
                    if (e.getCause() instanceof Exception) {
                        continuation.s.n((Exception) e.getCause());
                        return;
                    }
                    continuation.s.n(e);
                    return;
                } catch (Exception e) {
                    continuation.s.n(e);
                    return;
                }
                if (next == null) {
                    continuation.onFailure(new NullPointerException("Continuation returned null"));
                    return;
                }
                w.a_2 executor = m7.j_2.b;
                next.e(executor, continuation);
                next.d(executor, continuation);
                next.a(executor, continuation);
                return;
            }
            case 25:
                dispatchCancel();
                return;
            case 26:
                dispatchFailure();
                return;
            case 27:
                dispatchSuccess();
                return;
            case 28: {
                // Like kind 24, but the continuation is applied through v to the payload's result
                // i(). A CancellationException cancels the continuation through i() instead of
                // failing it.
                m7.m_2 continuation = (m7.m_2) this.target;
                m7.p_2 next;
                try {
                    next = ((m7.h_2) continuation.j).v(((m7.p_2) this.payload).i());
                } catch (m7.g_2 e) {
                    Exception failure = e;
                    if (e.getCause() instanceof Exception) {
                        failure = (Exception) e.getCause();
                    }
                    continuation.onFailure(failure);
                    return;
                } catch (CancellationException e) {
                    continuation.i();
                    return;
                } catch (Exception e) {
                    continuation.onFailure(e);
                    return;
                }
                if (next == null) {
                    continuation.onFailure(new NullPointerException("Continuation returned null"));
                    return;
                }
                w.a_2 executor = m7.j_2.b;
                next.e(executor, continuation);
                next.d(executor, continuation);
                next.a(executor, continuation);
                return;
            }
            // Any kind without its own case lands here. It calls target as a Callable and
            // completes the payload with the result. An Error or other non-Exception Throwable is
            // wrapped in RuntimeException, so n always receives an Exception.
            default: {
                m7.p_2 task = (m7.p_2) this.payload;
                try {
                    task.o(((Callable) this.target).call());
                    return;
                } catch (Exception e) {
                    task.n(e);
                    return;
                } catch (Throwable t) {
                    task.n(new RuntimeException(t));
                    return;
                }
            }
        }
    }

    @Override
    public String toString() {
        // Only kind 0 gets a custom string, the simple class name plus the target. The cast throws
        // ClassCastException if that target is not a CompletionCallback.
        switch (this.kind) {
            case 0:
                return TaskRunner.class.getSimpleName() + "," + (CompletionCallback) this.target;
            default:
                return super.toString();
        }
    }
}
