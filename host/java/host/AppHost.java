/*
 * Runs the app as an interactive session driven from standard input. main runs Session through
 * JUnit so that Robolectric sets up the Android environment; Session starts BackendServer, points
 * the app at it, launches through AppDriver, then executes one command per line. After every
 * command, whether it failed or not, it settles the app, echoes the command, prints and clears the
 * intents sent outside, and prints the screen.
 */
package host;

import backend.BackendServer;

import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: starts the backend replacement on 127.0.0.1 and the app in Robolectric from
 * the manifest's launcher activity, then reads a person's input, a line at a time, from standard
 * input: "type <view id name> <text>", "click <view id name or visible text>", "back",
 * "push <notification data as JSON>", "shot <file.png>". After each line it prints the screen.
 */
public class AppHost {

    public static void main(String[] args) {
        // Makes Robolectric instrument the Android classes itself rather than use prebuilt
        // instrumented jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Session.class);
        // The session runs as one test, so any exception it throws ends up here as a failure
        // trace.
        result.getFailures().forEach(f -> System.out.println("host stopped: " + f.getTrace()));
        // Exit status 0 only when the session ended normally, at the end of standard input.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Points the app's account lookup at the given server, as a setting (BuildConfig keeps its value). */
    public static void pointAt(BackendServer server) {
        // Written as a setting, so the app reads the account lookup address at run time.
        ApplicationSettings.write(Utils.ACCOUNT_ACTIVATION_URL, server.baseUrl());
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        @Test
        public void run() throws Exception {
            // The port comes from the backend.port system property, 0 when it is not set.
            BackendServer server = BackendServer.start(Integer.getInteger("backend.port", 0));
            System.out.println("backend: " + server.baseUrl());
            pointAt(server);
            AppDriver app = new AppDriver();
            app.launch();
            System.out.print(app.screen());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                // A limit of 3 keeps spaces in the text: "type edt_username John Smith" gives the
                // id and "John Smith".
                String[] words = line.split(" ", 3);
                try {
                    switch (words[0]) {
                        case "type":
                            // A type line with no text types an empty string.
                            if (!app.type(words[1], words.length > 2 ? words[2] : "")) {
                                System.out.println("no text field " + words[1]);
                            }
                            break;
                        case "click":
                            // Everything after "click " is the target, so visible texts with
                            // spaces work; a bare "click" makes substring throw, which is caught
                            // and printed below.
                            String what = line.substring(6).trim();
                            if (!app.click(what)) {
                                System.out.println("nothing to click: " + what);
                            }
                            break;
                        case "back":
                            app.back();
                            break;
                        case "push":
                            // Everything after "push " is parsed as one JSON object; bad JSON is
                            // caught and printed below.
                            app.push(new JSONObject(line.substring(5).trim()));
                            break;
                        case "shot":
                            // A "shot" with no file name throws ArrayIndexOutOfBoundsException,
                            // which is reported like any app error.
                            app.shot(words[1]);
                            System.out.println("saved " + words[1]);
                            break;
                        default:
                            System.out.println("commands: type <id> <text> | click <id or text> | back | push <json> | shot <file.png>");
                            // An unknown word skips the settle and screen print below.
                            continue;
                    }
                } catch (RuntimeException | JSONException e) {
                    System.out.println("app error: " + e);
                    e.printStackTrace(System.out);
                }
                app.settle();
                System.out.println("> " + line);
                for (String outside : app.outsideIntents()) {
                    System.out.println("outside the app: " + outside);
                }
                // Cleared after printing, so each outside intent is reported once.
                app.outsideIntents().clear();
                System.out.print(app.screen());
            }
            // Reached only after standard input ends.
            server.stop();
        }
    }
}
