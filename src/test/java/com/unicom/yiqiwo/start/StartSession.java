package com.unicom.yiqiwo.start;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import stub.StubServer;
import testing.Driver;

/**
 * The host's part of the start: the stub servers, the proxy setting, the manifest's Application and the activity
 * named by -Dstart.activity (the launcher by default), then the commands read on standard input.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSession {

    private Activity shown;

    @Test
    public void run() throws Exception {
        StubServer.start();
        // frames only as the clock moves, so that an endless animation (a web page's loading icon) can't hold the host
        ShadowChoreographer.setPaused(true);
        Driver.serveDeclared();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> first = (Class<? extends Activity>) Class.forName(System.getProperty("start.activity"));
        Driver.start(first);
        report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] cmd = line.trim().split(" ", 3);
            try {
                switch (cmd[0]) {
                    case "texts":
                        System.out.print(Driver.texts());
                        shown = Driver.current();
                        break;
                    case "click":
                        Driver.click(cmd[1]);
                        break;
                    case "type":
                        Driver.type(cmd[1], cmd.length > 2 ? cmd[2] : "");
                        break;
                    case "back":
                        Driver.back();
                        break;
                    case "shot":
                        Driver.shot(new File(cmd[1]));
                        System.out.println("saved " + cmd[1]);
                        break;
                    case "quit":
                        return;
                    case "":
                        break;
                    default:
                        System.out.println("commands: texts, click ID, type ID TEXT, back, shot FILE, quit");
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            report();
            System.out.flush();
        }
    }

    /** Lets the app settle, printing the texts of each screen as it comes up, so that screens passed through are seen too. */
    private void report() {
        for (int quiet = 0, i = 0; quiet < 8 && i < 25; i++) {
            if (Driver.current() != shown) {
                shown = Driver.current();
                System.out.print(Driver.texts());
                quiet = 0;
            } else {
                quiet++;
            }
            Driver.idle(2000);
        }
    }
}
