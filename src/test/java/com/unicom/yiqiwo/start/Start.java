package com.unicom.yiqiwo.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start: runs the program under Robolectric, its host, through {@link StartSession}, then ends the JVM. */
public final class Start {

    private Start() {
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartSession.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.flush();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
