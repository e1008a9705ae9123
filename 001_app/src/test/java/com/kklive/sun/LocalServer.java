package com.kklive.sun;

import java.io.File;
import java.net.URI;
import lib.starry.base.codec.CodecUtils;
import org.junit.rules.ExternalResource;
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

    /** The server around each test of a class: {@code @Rule public final LocalServer.Rule local = new LocalServer.Rule();}. */
    public static final class Rule extends ExternalResource {
        public LocalApiServer server;

        @Override
        protected void before() throws Exception {
            server = start();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }
}
