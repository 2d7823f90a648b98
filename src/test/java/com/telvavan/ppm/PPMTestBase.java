package com.telvavan.ppm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import backend.BackendServer;

import com.sun.net.httpserver.HttpServer;
import com.telvavan.dashboard.DashboardActivity;
import com.telvavan.utils.WebserviceEndpoints;

import host.AppDriver;
import host.AppHost;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Starts the backend replacement, signs in through the app's screens and opens the 52 Week PPM tile (on a tall screen, so lists show whole). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public abstract class PPMTestBase {

    protected BackendServer server;
    protected final AppDriver app = new AppDriver();
    /** This week's Monday and Sunday, and last week's. */
    protected String monday, sunday, lastMonday, lastSunday;
    protected int week;
    /** The test's own server that checklistOf starts, if any. */
    private HttpServer other;

    @Before
    public void setUp() {
        server = BackendServer.start(0);
        AppHost.pointAt(server);
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        week = c.get(Calendar.WEEK_OF_YEAR);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        monday = f.format(c.getTime());
        c.add(Calendar.DATE, 6);
        sunday = f.format(c.getTime());
        c.add(Calendar.DATE, -13);
        lastMonday = f.format(c.getTime());
        c.add(Calendar.DATE, 6);
        lastSunday = f.format(c.getTime());
    }

    @After
    public void tearDown() {
        if (other != null) {
            other.stop(0);
        }
        server.stop();
    }

    /** A PPM of this week for a team, on an equipment, with its work order. */
    protected int ppm(String name, int team, int equipment, String state, int order) {
        return ppm(name, team, equipment, state, order, 1);
    }

    protected int ppm(String name, int team, int equipment, String state, int order, int task) {
        return server.store().create("ppm.scheduler_week", "{\"name\":\"" + name + "\",\"week\":\"WK" + week + "\",\"state\":\"" + state
                + "\",\"starts_on\":\"" + monday + "\",\"ends_on\":\"" + sunday + "\",\"category_type\":\"e\",\"equipment_id\":" + equipment
                + ",\"maintenance_team_id\":" + team + ",\"schedule_period_id\":1,\"order_id\":" + order + ",\"order_state\":\"ready\",\"task_id\":" + task
                + ",\"asset_code\":\"TA-E-000" + equipment + "\",\"performed_by\":\"Internal\",\"company_id\":1}");
    }

    /**
     * Points the checklist download at a server of the test's own that answers the given task's
     * checklist with the given status and body, for replies the backend replacement never gives,
     * and hands the other tasks' requests on to the backend replacement.
     */
    protected void checklistOf(int task, int status, String body) throws IOException {
        String backend = WebserviceEndpoints.IREAD_CHECKLIST_TASK_ID_URL;
        other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            int code = status;
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            if (!query.equals("operations_ids=[" + task + "]")) {
                HttpURLConnection c = (HttpURLConnection) new URL(backend + "?" + query).openConnection();
                c.setRequestProperty("Authorization", exchange.getRequestHeaders().getFirst("Authorization"));
                c.setRequestProperty("Cookie", exchange.getRequestHeaders().getFirst("Cookie"));
                code = c.getResponseCode();
                bytes = (code < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes();
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        other.start();
        WebserviceEndpoints.IREAD_CHECKLIST_TASK_ID_URL = "http://127.0.0.1:" + other.getAddress().getPort() + "/";
    }

    /** Runs the app until the condition holds (at most 20 s). */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            app.run(100);
        }
        assertTrue(app.screen(), condition.getAsBoolean());
        app.settle(400, 10000);
    }

    /** A finger drags the screen down from its top, as a pull to refresh. */
    protected void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 900; y += 30) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, 900, 0));
        // the spinner settles; the host's animations end without telling the view (no frames are
        // drawn here), so its end is told as a drawn frame would, and the refresh starts
        app.run(500);
        ViewGroup layout = (ViewGroup) v;
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ImageView) {
                try {
                    Method end = View.class.getDeclaredMethod("onAnimationEnd");
                    end.setAccessible(true);
                    end.invoke(layout.getChildAt(i));
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        app.run(200);
    }

    protected void openPPMDashboard() {
        app.signIn("tech");
        assertEquals(app.screen(), DashboardActivity.class, app.top().getClass());
        assertTrue(app.screen(), app.openTile("52 Week PPM"));
        assertTrue(app.screen(), app.fragment() instanceof PPMDashboardCountFragment);
    }
}
