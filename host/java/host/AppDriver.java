/*
 * Drives an Android app inside Robolectric the way a phone and a person would. AppDriver keeps its
 * own bottom-to-top stack of started activities, picks up each intent the top screen starts, and
 * hands results back to the requester when an activity finishes. Time moves only through step():
 * it runs the due main-looper tasks and advances the shadow clock by the wall time passed since
 * the previous step, and run and settle are loops of steps. Views are looked up in roots()
 * (drop-down, then dialog, then activity window) by id name or visible text, and scrollTo swipes
 * lists to reveal them. screen() renders what is visible as text, and settle treats an unchanged
 * rendering as the app having gone quiet.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.onesignal.OneSignal;
import com.telvavan.R;
import com.telvavan.dashboard.DashboardModel_v2;
import com.williamww.silkysignature.views.SignaturePad;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part, as a phone would do it: starts the activities the app asks for (with their
 * intents, handing results back), runs the main looper on a clock that follows real time, finds
 * views by id name or visible text (scrolling lists to them), and reads the screen. Used by the start command and the tests.
 * Not instrumented, so that its clock is the real one.
 */
@DoNotInstrument
public class AppDriver {

    /** One started activity and the activity that asked for a result from it, if any. */
    private static final class Entry {
        /**
         * Drives this activity's lifecycle; get() returns the activity itself, which step() checks
         * for finishing or destroyed on every pass.
         */
        final ActivityController<? extends Activity> controller;
        /**
         * Null when the intent was started without a result (requestCode below 0); step() sends
         * receiveResult only to a requester that is set and not destroyed.
         */
        final Activity requester;
        final int requestCode;
        /** The intent as the app sent it (an implicit one gets its component only when started). */
        Intent asked;

        Entry(ActivityController<? extends Activity> controller, Activity requester, int requestCode) {
            this.controller = controller;
            this.requester = requester;
            this.requestCode = requestCode;
        }
    }

    /**
     * Bottom to top: the last entry is the screen shown. Entries are added only by start and
     * removed only by step() or by a clear-task start.
     */
    private final List<Entry> stack = new ArrayList<>();
    /**
     * Descriptions of intents that resolved to no activity of this package, or to a class that
     * cannot be loaded; the caller reads and clears this list.
     */
    private final List<String> outside = new ArrayList<>();
    /**
     * Wall time already turned into looper time. Example: clock 1000 and now 1250 gives step() a
     * target 250 ms past the current uptime, then clock becomes 1250, so a gap between calls moves
     * app timers forward once and no more.
     */
    private long clock = System.currentTimeMillis();
    /**
     * The permission request last granted; compared by identity so the same request object is not
     * answered again on later steps.
     */
    private ShadowActivity.PermissionsRequest answered;

    /** Starts the manifest's launcher activity, as the phone's launcher does, and waits while it shows. */
    public Activity launch() {
        // the phone's storage: 32 GB, half of it free
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8_000_000, 4_000_000, 4_000_000);
        // Providers are created before the launcher activity, so whatever they set up at process
        // start already exists when the first screen is created.
        startProviders();
        // the phone's GPS has a fix near the site (-Dgps.fix=lat,lng moves it): every location request gets it
        String[] at = System.getProperty("gps.fix", "13.0827,80.2707").split(",");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // at[0] is the latitude and at[1] the longitude; a value with no comma throws
        // ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException.
        fix.setLatitude(Double.parseDouble(at[0].trim()));
        fix.setLongitude(Double.parseDouble(at[1].trim()));
        fix.setTime(System.currentTimeMillis());
        // The location shadow keeps this as the last known fix and delivers it to listeners, so
        // every provider query sees the same point.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        // The manifest must declare a launcher activity for this package;
        // getLaunchIntentForPackage gives null otherwise.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // A clear-task start makes start() destroy every entry already on the stack, so a second
        // launch (signIn calls it) begins from an empty stack.
        launcher.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        start(launcher, null, -1);
        past(top());
        return top();
    }

    /** Runs while this screen (the splash screen) shows, at most 10 s, then settles. */
    private void past(Activity splash) {
        // The 10 s bound applies to wall time, which step() turns into looper time, so splash
        // timers up to about 10 s fire inside this wait.
        long end = System.currentTimeMillis() + 10000;
        // Ends as soon as another activity is on top; a splash still shown after 10 s is simply
        // treated as the screen reached.
        while (top() == splash && System.currentTimeMillis() < end) {
            run(100);
        }
        settle();
    }

    /** The user's tap on a notification with this data, through the push service's stand-in, past the screen it opens. */
    public void push(JSONObject data) {
        Activity shown = top();
        // The push library receives the payload as if the notification were tapped; any activity
        // it starts is picked up by the next step.
        OneSignal.openNotification(data);
        run(100);
        // Only a new screen is waited out like a splash, since it may forward on its own; an
        // unchanged top means the tap was handled in place.
        if (top() != shown) {
            past(top());
        }
    }

    /** From the app's start: account "demo", then this user's password form, as a person signs in. */
    public void signIn(String user) {
        launch();
        type("edt_account_id", "demo");
        click("btn_next");
        // The password form appears only after the account step answers, so the screen must settle
        // before its fields are looked up.
        settle();
        type("edt_username", user);
        type("edt_password", "demo123");
        click("email_sign_in_button");
        settle();
    }

    /** Taps the dashboard tile of this module (a grid tap is an item click), if there is one. */
    public boolean openTile(String name) {
        // Precondition: the top screen holds R.id.gridview and each of its items is a
        // DashboardModel_v2; the match on the module name ignores case.
        AdapterView<?> grid = top().findViewById(R.id.gridview);
        for (int i = 0; i < grid.getCount(); i++) {
            if (((DashboardModel_v2) grid.getItemAtPosition(i)).getStrName().equalsIgnoreCase(name)) {
                // performItemClick calls the grid's item-click listener with the position and id,
                // as a tap on that cell does.
                grid.performItemClick(grid, i, grid.getItemIdAtPosition(i));
                settle();
                return true;
            }
        }
        return false;
    }

    /**
     * The Application whose providers were created. A new Application gets its providers again,
     * while repeated launch() calls for the same one create nothing.
     */
    private static Object providersStartedFor;

    /**
     * Creates the manifest's content providers once for the application, as the phone does when
     * it starts the app's process (WorkManager's start-up entry is one), on a phone that is online.
     */
    private static void startProviders() {
        Application app = RuntimeEnvironment.getApplication();
        if (providersStartedFor == app) {
            return;
        }
        providersStartedFor = app;
        // the phone is on Wi-Fi with a usable bandwidth (the login screen warns below 1 Mbps)
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // With no active network the capabilities are left as the shadow has them; only the sticky
        // broadcast below is still sent.
        Network network = connectivity.getActiveNetwork();
        if (network != null) {
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            // 50000 kbps is 50 Mbps, well above the 1 Mbps at which the login screen warns.
            shadowOf(capabilities).setLinkDownstreamBandwidthKbps(50000);
            shadowOf(connectivity).setNetworkCapabilities(network, capabilities);
        }
        // the phone's connectivity broadcast is sticky: a receiver registered later gets it at once
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
            // providers is null when the manifest declares none, and then the loop body never
            // runs.
            for (int k = 0; info.providers != null && k < info.providers.length; k++) {
                ProviderInfo provider = info.providers[k];
                // Each class is loaded by its manifest name and created with its ProviderInfo, so
                // the provider gets its manifest settings before its onCreate runs.
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // Either a missing package entry or a provider class that cannot be loaded stops the
            // launch with this exception.
            throw new IllegalStateException("cannot start the app's content providers: " + e, e);
        }
    }

    /**
     * Null before the first start; otherwise the last entry's activity, which may already be
     * finishing until step() removes it.
     */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Intents the app sent outside itself (dialer, mail, home...), oldest first. */
    public List<String> outsideIntents() {
        // The live list, not a copy: clearing it here clears what later calls return.
        return outside;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, Activity requester, int requestCode) {
        // An implicit intent has no component and is resolved through the package manager; a null
        // result means nothing on the device answers it.
        ComponentName component = intent.getComponent();
        if (component == null) {
            component = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        }
        // Example: a dial intent resolves to no activity of this package, so only its toString is
        // recorded and nothing starts.
        if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            outside.add(intent.toString());
            return;
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            outside.add("missing activity " + component.getClassName());
            return;
        }
        // Clear-task removes entries from the top down, destroying each, so lower screens see
        // their own destroy after the ones above them.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                destroy(stack.remove(stack.size() - 1));
            }
        } else if (!stack.isEmpty()) {
            ActivityController<? extends Activity> current = stack.get(stack.size() - 1).controller;
            // An activity already finishing is left alone here; step() closes it and hands back
            // its result.
            if (!current.get().isFinishing()) {
                current.pause().stop();
            }
        }
        // the activity gets a copy: the app's own intent stays as it was sent, to hand the result back by
        Entry entry = new Entry(Robolectric.buildActivity(type, new Intent(intent)).setup(), requester, requestCode);
        // The original object is kept because receiveResult in step() is given it to match the
        // requester's pending request.
        entry.asked = intent;
        stack.add(entry);
    }

    private void destroy(Entry entry) {
        try {
            // A destroyed activity is not driven through pause, stop and destroy again.
            if (!entry.controller.get().isDestroyed()) {
                entry.controller.pause().stop().destroy();
            }
        } catch (RuntimeException e) {
            // a screen that throws while closing is closed all the same
        }
    }

    /** Runs the main looper with the clock following real time, for at least ms milliseconds. */
    public void run(long ms) {
        // run(100) takes about four steps 25 ms apart plus the final one, and run(0) still runs a
        // single step.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            step();
            sleep(25);
        }
        // The last step covers the time slept after the last loop test, so work due just at the
        // end is not left waiting.
        step();
    }

    /** Runs until the screen has stayed the same for quietMs, or until maxMs. */
    public void settle(long quietMs, long maxMs) {
        long start = System.currentTimeMillis();
        // The screen text before any step is the baseline, so a change on the first step resets
        // the quiet period.
        String last = screen();
        long lastChange = start;
        while (System.currentTimeMillis() - start < maxMs) {
            step();
            sleep(50);
            String now = screen();
            // Each change restarts the quiet count. Example with settle(): a screen unchanged for
            // 1500 ms and no spinner returns; a spinner keeps it waiting up to 30 s, after which
            // it returns without any signal.
            if (!now.equals(last)) {
                last = now;
                lastChange = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - lastChange >= quietMs && !loading()) {
                return;
            }
        }
    }

    /** A dialog with a spinning wheel is up: the app waits for an answer, and a person would too. */
    private boolean loading() {
        Dialog dialog = dialog();
        // A dialog without a window cannot spin, so only a shown dialog's decor view is searched.
        return dialog != null && dialog.getWindow() != null && spinning(dialog.getWindow().getDecorView());
    }

    private static boolean spinning(View v) {
        if (v instanceof ProgressBar) {
            // Only a shown indeterminate bar counts; a determinate bar, such as a percentage bar,
            // is not a wait.
            return v.isShown() && ((ProgressBar) v).isIndeterminate();
        }
        // The instanceof test in the condition makes a plain view loop zero times.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (spinning(((ViewGroup) v).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    public void settle() {
        // 1.5 s of an unchanged screen, at most 30 s in all.
        settle(1500, 30000);
    }

    private void step() {
        long now = System.currentTimeMillis();
        // Moves looper time forward by the wall time since the last step, never backward: a clock
        // ahead of now adds nothing.
        long until = SystemClock.uptimeMillis() + Math.max(0, now - clock);
        clock = Math.max(clock, now);
        idle(until);
        Activity top = top();
        ShadowActivity.IntentForResult next;
        // Started intents are taken oldest first; after each start the loop asks the new top,
        // because its onCreate may start another screen at once. With no activity a fresh
        // Activity's shadow is asked instead.
        while ((next = (top != null ? shadowOf(top) : shadowOf(new Activity())).getNextStartedActivityForResult()) != null) {
            // requestCode -1 is a plain startActivity, so no requester is kept and no result goes
            // back.
            start(next.intent, next.requestCode >= 0 ? top : null, next.requestCode);
            // Runs what the new activity's setup posted before anything else is looked at.
            idle(SystemClock.uptimeMillis());
            top = top();
        }
        // a permission the app asks for is allowed, as a person taps "Allow" on the phone's dialog
        if (top != null) {
            ShadowActivity.PermissionsRequest asked = shadowOf(top).getLastRequestedPermission();
            if (asked != null && asked != answered) {
                answered = asked;
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                // A new int array is all zeros, and PERMISSION_GRANTED is 0, so every requested
                // permission is reported granted.
                top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                        new int[asked.requestedPermissions.length]);
                idle(SystemClock.uptimeMillis());
            }
        }
        // close finished activities, handing results back to the activity that asked
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            if (entry.controller.get().isFinishing() || entry.controller.get().isDestroyed()) {
                stack.remove(i);
                // After the removal, i equal to the new size means the entry was the last one.
                // Example: size 3, i = 2 removed, size 2, so it was the top.
                boolean wasTop = i == stack.size();
                // The result code and intent set with setResult stay readable on this shadow after
                // the activity is destroyed.
                ShadowActivity finished = shadowOf(entry.controller.get());
                destroy(entry);
                if (entry.requester != null && !entry.requester.isDestroyed()) {
                    // asked is always set by start(); getIntent is the fallback for an entry
                    // without it.
                    shadowOf(entry.requester).receiveResult(entry.asked != null ? entry.asked : entry.controller.getIntent(),
                            finished.getResultCode(), finished.getResultIntent());
                }
                if (wasTop && !stack.isEmpty()) {
                    Entry back = stack.get(stack.size() - 1);
                    // The screen beneath returns through restart and resume, as when coming back
                    // from another screen; one that is finishing is skipped, since this loop
                    // closes it next.
                    if (!back.controller.get().isFinishing()) {
                        back.controller.restart().resume();
                    }
                }
                // Lets the result and resume callbacks run before the next entry is checked.
                idle(SystemClock.uptimeMillis());
            }
        }
    }

    /**
     * Runs the main looper's tasks as they fall due until this uptime, then moves its clock there. At most
     * 200 tasks a step: a task that reposts itself with no delay (the audit's reader poll) never lets the
     * looper go idle, and the phone still answers the person.
     */
    private static void idle(long until) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int n = 0; n < 200; n++) {
            Duration next = looper.getNextScheduledTaskTime();
            // Stops when nothing is ready now and there is no next task (zero) or it is due after
            // until; a task due at or before until still runs.
            if (looper.isIdle() && (next.isZero() || next.toMillis() > until)) {
                break;
            }
            looper.runOneTask();
        }
        // Only moves the clock forward; a runOneTask that already passed until leaves it where it
        // is.
        if (until > SystemClock.uptimeMillis()) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(until - SystemClock.uptimeMillis()));
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, so a caller further up can still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }

    /** The dialog or sheet showing on top, if any. */
    public Dialog dialog() {
        // Newest first, so the latest dialog on screen wins over older ones still open.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Activity owner = ownerOf(shown.get(i));
            // a dialog left open by a screen that is gone or covered is not on the phone's screen
            if (shown.get(i).isShowing() && (owner == null || owner == top())) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static Activity ownerOf(Dialog dialog) {
        // Unwraps context wrappers such as theme wrappers until an Activity is found; a dialog on
        // a non-activity context has no owner and always counts as shown.
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static PopupWindow popup() {
        // Only the latest popup is considered; an older one still showing is not seen.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    private List<View> roots() {
        // Order matters: find() searches these front to back, screen() labels them by position,
        // and scrollTo uses the first one only.
        List<View> roots = new ArrayList<>();
        // a drop-down (a text field's suggestions, a spinner's list) shows over everything else
        PopupWindow popup = popup();
        if (popup != null && popup.getContentView() != null) {
            roots.add(popup.getContentView());
        }
        Dialog dialog = dialog();
        if (dialog != null && dialog.getWindow() != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    /** The view with this id name, or failing that the shown view whose text is this text. */
    public View find(String idOrText) {
        // getIdentifier returns 0 for a name that is not an id of this package, and then only the
        // text search runs.
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idOrText, "id", RuntimeEnvironment.getApplication().getPackageName());
        // Within each root the id is tried before the text, and a front root wins over a back one:
        // a drop-down row with the text beats an activity view with the id.
        for (View root : roots()) {
            View v = id != 0 ? byId(root, id) : null;
            if (v != null) {
                return v;
            }
            v = byText(root, idOrText);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The first shown view with this id (list rows repeat ids; some rows hide theirs). */
    private static View byId(View v, int id) {
        // A hidden view hides its whole subtree, so rows kept but not shown are never matched.
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byId(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View byText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        // Both sides are trimmed and case is ignored: " ok " matches the text "OK".
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(text.trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view, scrolling the top window's lists item by item (down, then up), as a swipe does, until it shows. */
    private View scrollTo(String idOrText) {
        // Lists are gathered only when a plain lookup fails, and only from the front root, so
        // lists behind a dialog are not scrolled.
        View v = find(idOrText);
        List<View> lists = new ArrayList<>();
        if (v == null && !roots().isEmpty()) {
            lists(roots().get(0), lists);
        }
        for (View list : lists) {
            // dir 1 scrolls down first, then -1 scrolls up, leaving a list wherever the view
            // turned up.
            for (int dir = 1; v == null && dir >= -1; dir -= 2) {
                for (int n = 0; v == null && n < 1000 && list.canScrollVertically(dir); n++) {
                    // One step is the first child's height, at least 1 px; lists() only adds
                    // ViewGroups with a child, so the cast and getChildAt(0) hold. At most 1000
                    // steps per direction.
                    int dy = dir * Math.max(1, ((ViewGroup) list).getChildAt(0).getHeight());
                    if (list instanceof AbsListView) {
                        ((AbsListView) list).scrollListBy(dy);
                    } else {
                        list.scrollBy(0, dy);
                    }
                    v = find(idOrText);
                }
            }
        }
        return v;
    }

    private static void lists(View v, List<View> out) {
        // Only shown lists that already have a child are kept, since scrollTo measures its step
        // from the first child.
        if (v.isShown() && (v instanceof AbsListView || v instanceof RecyclerView) && ((ViewGroup) v).getChildCount() > 0) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            lists(((ViewGroup) v).getChildAt(i), out);
        }
    }

    public boolean type(String id, String text) {
        // False for a missing view or one that is not an EditText, after any scrolling done to
        // look for it.
        View v = scrollTo(id);
        if (!(v instanceof EditText)) {
            return false;
        }
        // the window a person types in has the focus (a field's suggestions show only then)
        if (!v.hasWindowFocus() && v.getRootView().getParent() != null) {
            ((ShadowViewRootImpl) Shadow.extract(v.getRootView().getParent())).callWindowFocusChanged(true);
        }
        v.requestFocus();
        ((EditText) v).setText(text);
        // a text field with suggestions shows them under it as the person types
        if (v instanceof AutoCompleteTextView) {
            AutoCompleteTextView field = (AutoCompleteTextView) v;
            // Gives the suggestion filter time to publish its results before they are checked.
            run(300);
            // The drop-down opens only when the text reaches the field's threshold and the filter
            // left at least one suggestion, and not twice.
            if (field.enoughToFilter() && !field.isPopupShowing() && field.getAdapter() != null && field.getAdapter().getCount() > 0) {
                field.showDropDown();
            }
        }
        return true;
    }

    /**
     * Clicks the view, or the nearest clickable view that holds it, or the list or grid item that holds it;
     * on a signature pad a finger draws one stroke.
     */
    public boolean click(String idOrText) {
        View v = scrollTo(idOrText);
        if (v instanceof SignaturePad) {
            // A three-point stroke 10 ms apart. Example on a 400 x 300 pad: down at (100, 200),
            // move to (200, 100), up at (300, 200).
            long t = SystemClock.uptimeMillis();
            int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
            for (int k = 0; k < 3; k++) {
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, actions[k], v.getWidth() * (k + 1) / 4f, v.getHeight() * (k == 1 ? 1 : 2) / 3f, 0));
            }
            return true;
        }
        // Climbs from the found view to its nearest clickable ancestor; the climb ends at the
        // window root, whose parent is not a View.
        while (v != null && !v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                // A row inside a list or grid is clicked as an item at its position; a view the
                // list does not map to a position gives false.
                int position = list.getPositionForView(v);
                return position != AdapterView.INVALID_POSITION && list.performItemClick(v, position, list.getItemIdAtPosition(position));
            }
            v = (View) v.getParent();
        }
        // a radio button or check box with no listener of its own is still checked by the tap
        return v != null && (v.performClick() || v instanceof CompoundButton);
    }

    public void back() {
        Dialog dialog = dialog();
        // Closes what is in front first: the drop-down, then a dialog, then the screen itself.
        if (popup() != null) {
            popup().dismiss();
        } else if (dialog != null) {
            dialog.onBackPressed();
        } else if (top() != null) {
            top().onBackPressed();
        }
    }

    /** Draws the current window (and a dialog over it) into a PNG file. */
    public void shot(String file) throws IOException {
        View decor = top().getWindow().getDecorView();
        // The window may not be laid out yet; a size of at least 1 x 1 keeps createBitmap from
        // failing on zero.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null && dialog.getWindow() != null) {
            View d = dialog.getWindow().getDecorView();
            // A translucent black wash dims the screen behind the dialog, as the system does.
            canvas.drawColor(0x66000000);
            canvas.save();
            // The dialog is centred on the screen image; an offset never goes below 0 when the
            // dialog is larger.
            canvas.translate(Math.max(0, (bitmap.getWidth() - d.getWidth()) / 2f), Math.max(0, (bitmap.getHeight() - d.getHeight()) / 2f));
            d.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The visible fragment: the innermost resumed, visible fragment of the top activity. */
    public Fragment fragment() {
        if (!(top() instanceof FragmentActivity)) {
            return null;
        }
        Fragment found = null;
        List<Fragment> level = ((FragmentActivity) top()).getSupportFragmentManager().getFragments();
        while (level != null) {
            Fragment next = null;
            // At each level the last visible fragment in the list wins; dialog fragments are shown
            // as dialogs, not as the page.
            for (Fragment f : level) {
                if (f.isVisible() && !(f instanceof androidx.fragment.app.DialogFragment)) {
                    next = f;
                }
            }
            if (next == null) {
                break;
            }
            found = next;
            // Descends into the winner's child fragments until a level has no visible fragment.
            level = next.getChildFragmentManager().getFragments();
        }
        return found;
    }

    /** What a person sees: the activity, the fragment, a dialog or sheet, and the texts shown. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity top = top();
        // Every screen text starts with the activity line, so a change of screen always changes
        // the text settle() compares.
        sb.append("activity: ").append(top == null ? "-" : top.getClass().getName()).append('\n');
        Fragment f = fragment();
        if (f != null) {
            sb.append("fragment: ").append(f.getClass().getName()).append('\n');
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            sb.append("dialog: ").append(dialog.getClass().getName()).append('\n');
        }
        String toast = toast();
        if (toast != null) {
            sb.append("toast: ").append(toast.replace('\n', ' ')).append('\n');
        }
        List<View> roots = roots();
        for (int i = 0; i < roots.size(); i++) {
            List<String> texts = new ArrayList<>();
            texts(roots.get(i), texts);
            // The last root is the activity; the first is the drop-down when a popup shows,
            // otherwise a dialog. Example: popup, dialog and activity give drop-down, dialog and
            // plain texts in that order.
            sb.append(i == roots.size() - 1 ? "  texts: " : i == 0 && popup() != null ? "  drop-down texts: " : "  dialog texts: ")
                    .append(String.join(" | ", texts)).append('\n');
        }
        return sb.toString();
    }

    /**
     * Number of toasts already seen; a new count means a new toast was shown since the last
     * screen.
     */
    private int toastsSeen;
    /**
     * Wall time when the current toast was first noticed here, which starts its display window.
     */
    private long toastShownAt;
    private String toastText;

    /** The text of a toast while it would still show (a long toast's 3.5 s), else null. */
    private String toast() {
        int count = ShadowToast.shownToastCount();
        // A change in count picks up the latest text only, so toasts shown between two screens are
        // skipped except the last.
        if (count != toastsSeen) {
            toastsSeen = count;
            toastText = ShadowToast.getTextOfLatestToast();
            toastShownAt = System.currentTimeMillis();
        }
        // The 3.5 s run from when a screen first reported the toast.
        return toastText != null && System.currentTimeMillis() - toastShownAt < 3500 ? toastText : null;
    }

    private static void texts(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString().trim();
            // An empty text field shows its hint in brackets, so the person sees what the field
            // asks for.
            if (text.isEmpty() && t.getHint() != null && v instanceof EditText) {
                text = "[" + t.getHint() + "]";
            }
            if (!text.isEmpty()) {
                // getId() above 0 skips views with no id; idName gives names only for text fields,
                // as in edt_username=demo.
                String name = v.getId() > 0 ? idName(v) : null;
                out.add(name != null ? name + "=" + text.replace('\n', ' ') : text.replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static String idName(View v) {
        try {
            if (v instanceof EditText) {
                // An id with no resource entry throws, and is then shown without a name.
                return v.getResources().getResourceEntryName(v.getId());
            }
        } catch (RuntimeException e) {
            // no name
        }
        return null;
    }
}
