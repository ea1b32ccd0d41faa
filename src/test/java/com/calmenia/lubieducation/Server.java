package com.calmenia.lubieducation;

import android.os.Looper;

import org.robolectric.Shadows;

import server.ServerSetting;
import server.StandInServer;

/** The one stand-in server of a test run, with the setting pointed at it, and a way to let the app's work finish. */
public final class Server {

    public static final StandInServer SERVER = new StandInServer();

    static {
        SERVER.start();
        System.setProperty(ServerSetting.PROPERTY, SERVER.base());
    }

    private Server() {
    }

    /** Lets worker threads finish and runs what they posted to the main looper. */
    public static void settle() {
        for (int i = 0; i < 40; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
