package com.kklive.sun;

import java.io.File;
import stub.server.LocalApiServer;

/**
 * Starts the local server stand-in with the example data on the port that stubs/data/settings.properties names; the
 * build hands that file to the tests as the app's settings.
 */
public final class LocalServer {
    private LocalServer() {
    }

    public static LocalApiServer start() throws Exception {
        return new LocalApiServer(new File("stubs/data"), 18080).start();
    }
}
