package com.unicom.yiqiwo.start;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import stub.CallRelay;
import stub.StubServer;
import testing.AddressBook;
import testing.Driver;

/**
 * The host's part of the start: the stub servers (whose two ports a second app's start joins), the proxy setting, an
 * address book, the manifest's Application and the activity named by -Dstart.activity (the launcher by default), then
 * the commands read on standard input. What a phone gives every app (testing.Phone) is set for the start and the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSession {

    private Activity shown;

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start();
        if (server != null) { // null: a second app's start, on the first one's servers
            System.out.println("stub.port=" + server.port() + " stub.rs.port=" + CallRelay.port());
            // members of the IM service whose numbers the address book holds
            com.obvonix.wowchat.message.ImSession.peer("13900000001", "王小明");
            com.obvonix.wowchat.message.ImSession.peer("13900000002", "李华");
        }
        AddressBook.put("王小明", "13900000001", "李华", "139 0000 0002", "赵敏", "13600000003");
        // frames only as the clock moves, so that an endless animation (a web page's loading icon) can't hold the host
        ShadowChoreographer.setPaused(true);
        Driver.serveDeclared();
        start(System.getProperty("start.activity"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] cmd = line.trim().split(" ", 3);
            try {
                switch (cmd[0]) {
                    case "texts":
                        System.out.print(Driver.texts());
                        shown = Driver.current();
                        break;
                    case "click": {
                        // click ID|TEXT [N]: the N-th shown, where an id or a text repeats
                        java.util.regex.Matcher m = java.util.regex.Pattern.compile("click (.+?)(?: (\\d+))?").matcher(line.trim());
                        if (!m.matches()) throw new IllegalArgumentException("click ID|TEXT [N]");
                        Driver.click(m.group(1), m.group(2) == null ? 1 : Integer.parseInt(m.group(2)));
                        break;
                    }
                    case "start":
                        if (cmd.length < 2) System.out.println("start CLASS [KEY=VALUE]...");
                        else start(line.trim().substring(6).trim().split(" +"));
                        break;
                    case "type":
                        Driver.type(cmd[1], cmd.length > 2 ? cmd[2] : "");
                        break;
                    case "swipe":
                        Driver.swipe(cmd.length > 1 && cmd[1].equals("back"));
                        break;
                    case "scroll":
                        Driver.scroll(cmd.length > 1 && cmd[1].equals("back"));
                        break;
                    case "drag":
                        if (cmd.length < 3) throw new IllegalArgumentException("drag ID|TEXT ID|TEXT");
                        Driver.drag(Driver.find(cmd[1], 1), Driver.find(cmd[2], 1));
                        break;
                    case "cell":
                        if (cmd.length < 2) throw new IllegalArgumentException("cell N");
                        Driver.cell(Integer.parseInt(cmd[1]));
                        break;
                    case "hold": {
                        // hold ID|TEXT MILLIS: presses the shown view that long
                        java.util.regex.Matcher m = java.util.regex.Pattern.compile("hold (.+) (\\d+)").matcher(line.trim());
                        if (!m.matches()) throw new IllegalArgumentException("hold ID|TEXT MILLIS");
                        Driver.hold(Driver.find(m.group(1), 1), Long.parseLong(m.group(2)));
                        break;
                    }
                    case "back":
                        Driver.back(cmd.length > 1 ? Integer.parseInt(cmd[1]) : 1);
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
                        System.out.println("commands: texts, click ID|TEXT [N], cell N, hold ID|TEXT MILLIS, drag ID|TEXT ID|TEXT, type ID TEXT, start CLASS [KEY=VALUE]...,"
                                + " swipe [back], scroll [back], back, shot FILE, quit");
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            report();
            System.out.flush();
        }
    }

    /** Starts an activity that the manifest declares in the running app, with KEY=VALUE string extras, as {@code am start} does. */
    private void start(String... classAndExtras) {
        ComponentName cn = new ComponentName(Driver.app(), classAndExtras[0]);
        try {
            Driver.app().getPackageManager().getActivityInfo(cn, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException("no declared activity " + cn.getClassName());
        }
        Intent intent = new Intent().setComponent(cn);
        for (int i = 1; i < classAndExtras.length; i++) {
            String[] kv = classAndExtras[i].split("=", 2);
            intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
        }
        Driver.start(intent);
        report();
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
