package com.welderix.quintafabiana;

import android.support.v7.widget.RecyclerView;

import com.welderix.quintafabiana.main.MainActivity;

import org.junit.Test;

/**
 * The start command (see README), not a test: opens the app in Robolectric against the backend
 * stand-in and prints what the home screen shows and the token the backend received.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        System.out.println("Backend stand-in at " + backend.url());
        MainActivity main = launch(MainActivity.class);
        waitUntil("the push token", () -> !backend.tokens().isEmpty());
        RecyclerView rv = main.findViewById(R.id.rvSecciones);
        System.out.println("Home screen (" + main.getClass().getSimpleName() + "):");
        for (String nombre : texts(rv, R.id.txtNombre)) {
            System.out.println("  " + (nombre.isEmpty() ? "[header image]" : nombre));
        }
        System.out.println("Push token received by the backend: " + backend.tokens());
    }
}
