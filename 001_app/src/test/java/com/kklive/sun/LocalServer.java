package com.kklive.sun;

import java.io.File;
import java.net.URI;
import lib.starry.base.codec.CodecUtils;
import stub.server.LocalApiServer;

/**
 * Starts the local server stand-in with the example data on the port that the settings name (stubs/data/settings.properties, or the
 * file given to Maven as -Dsettings=…); the build hands that file to the tests as the app's settings.
 */
public final class LocalServer {
    private LocalServer() {
    }

    public static LocalApiServer start() throws Exception {
        return new LocalApiServer(new File("stubs/data"), port("http://203.0.113.1")).start();
    }

    /** The local port that the settings give for this address of the code. */
    public static int port(String literal) {
        String value = CodecUtils.decode(literal);
        return URI.create(value.contains("://") ? value : "x://" + value).getPort();
    }
}
