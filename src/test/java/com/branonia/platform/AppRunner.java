package com.branonia.platform;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app in Robolectric, its host here, as the README says: the server stand-in, then the
 * launcher activity. The steps in the system property "steps" (separated by ";") are then done
 * as a user would: "click ID", "key KEYCODE_NAME", "wait MILLIS", or by a caller: "start CLASS"
 * (an activity of the app by its class name). After each step it prints the
 * screen it reaches, and at the end writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    public static void main(String[] args) {
        // The exit status is 0 only when every test in this class passed, so a calling script can
        // check it.
        System.exit(JUnitCore.runClasses(AppRunner.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The "data" property picks the directory that is served; without it, stubs/standin/data
        // is used.
        AppHost host = new AppHost(new File(System.getProperty("data", "stubs/standin/data")));
        System.out.println("server stand-in at " + host.server.getBaseUrl());
        host.launch();
        host.settle(1500);
        print(host, "start");
        // An empty "steps" property still gives one empty step, whose first word "" matches no
        // command and is skipped.
        for (String step : System.getProperty("steps", "").split(";")) {
            String[] words = step.trim().split("\\s+");
            // Each command needs its argument as the second word; a step without one throws and
            // ends the run.
            if (words[0].equals("click")) {
                host.click(words[1]);
            } else if (words[0].equals("key")) {
                host.key(KeyEvent.keyCodeFromString(words[1]));
            } else if (words[0].equals("start")) {
                host.open(words[1]);
            } else if (words[0].equals("wait")) {
                host.settle(Long.parseLong(words[1]));
            } else {
                // Unknown commands are skipped without settling or printing.
                continue;
            }
            // Every step settles 1000 ms more, so "wait 500" waits 1500 ms in all before the
            // print.
            host.settle(1000);
            print(host, step.trim());
        }
        host.screenshot(new File("target/screen.png"));
        System.out.println("screen written to target/screen.png");
        host.close();
    }

    private static void print(AppHost host, String step) {
        System.out.println("== after " + step + ": " + host.top().getClass().getName());
        System.out.println("   focus: " + host.focused() + ", texts: " + host.texts());
        // Toasts and outside intents are removed as they are printed, so each print shows only
        // those raised since the one before.
        while (!host.toasts.isEmpty()) {
            System.out.println("   toast: " + host.toasts.remove(0));
        }
        while (!host.outsideIntents.isEmpty()) {
            android.content.Intent intent = host.outsideIntents.remove(0);
            System.out.println("   started: " + intent.getAction() + " " + intent.getData() + " " + intent.getType());
        }
    }
}
