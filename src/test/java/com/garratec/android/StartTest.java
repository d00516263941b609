/*
 * Launches the app through AppHost, waits until the "Entrar" label appears, then checks that
 * "E-mail" and "Senha" are shown too.
 */
package com.garratec.android;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppHost {
    @Test
    public void withoutSessionTheLauncherShowsLogin() {
        launch();
        assertTrue(screen(), waitFor(() -> shows("Entrar")));
        assertTrue(shows("E-mail"));
        assertTrue(shows("Senha"));
    }
}
