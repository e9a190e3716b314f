package com.unicom.yiqiwo.start;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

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
            Driver.idle(3000);
            report();
            System.out.flush();
        }
    }

    /** Prints the texts of each screen as it comes up, so that screens passed through are seen too. */
    private void report() {
        for (int i = 0; i < 10 && Driver.current() != shown; i++) {
            shown = Driver.current();
            System.out.print(Driver.texts());
            Driver.idle(3000);
        }
    }
}
