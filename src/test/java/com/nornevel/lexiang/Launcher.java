/*
 * Starts SplashActivity, then lets each screen settle for 1.5 s, prints its class and shown texts,
 * and starts the next screen it asked for, ending when a screen asks for none.
 */
package com.nornevel.lexiang;

import android.app.Activity;

import org.junit.Test;

/**
 * Starts the app as the launcher would (AppApplication, then SplashActivity) against the backend
 * stand-in and prints every screen that opens with the texts it shows. Run by the README's start
 * command; not part of the tests.
 */
public class Launcher extends AppTestCase {

    @Test
    public void start() {
        System.out.println("backend stand-in at " + SERVER.url());
        Activity screen = start(SplashActivity.class);
        while (screen != null) {
            settle(1500);
            System.out.println("screen " + screen.getClass().getName() + ": "
                    + texts(screen.getWindow().getDecorView()));
            screen = startNext();
        }
    }
}
