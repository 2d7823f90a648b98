package com.telvavan.asset;

import backend.BackendServer;
import host.AppDriver;
import host.AppHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h1400dp")
public class AssetExploreTest {
    @Test
    public void explore() throws Exception {
        for (String l : new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("/tmp/props.txt"))).split("\n")) if (l.contains("=")) System.setProperty(l.split("=")[0], l.split("=")[1]);
        BackendServer server = BackendServer.start(0);
        AppHost.pointAt(server);
        for (String l : new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("/tmp/create.txt"))).split("\n")) if (l.contains("|")) server.store().create(l.split("\\|")[0], l.split("\\|")[1]);
        AppDriver app = new AppDriver();
        app.launch();
        app.type("edt_account_id", "demo");
        app.click("btn_next");
        app.settle();
        app.type("edt_username", "tech");
        app.type("edt_password", "demo123");
        app.click("email_sign_in_button");
        app.settle();
        String[] steps = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("/tmp/steps.txt"))).split("\n");
        for (String s : steps) {
            s = s.trim();
            if (s.startsWith("click ")) System.out.println("CLICK " + app.click(s.substring(6)));
            else if (s.startsWith("type ")) { String[] p = s.split(" ", 3); app.type(p[1], p[2]); }
            else if (s.equals("back")) app.back();
            else if (s.startsWith("shot ")) app.shot(s.substring(5));
            app.settle();
            System.out.println("=== " + s + "\n" + app.screen());
        }
        server.stop();
    }
}
