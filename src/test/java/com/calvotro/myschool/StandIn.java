package com.calvotro.myschool;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import standin.StandInServer;

/**
 * Starts the server stand-in once, where the "myschool.server" setting points the app.
 */
public final class StandIn {

    private static StandInServer sServer;

    public static synchronized StandInServer start() throws IOException {
        if (sServer == null) {
            sServer = new StandInServer(new File("stubs/standin"));
            sServer.start(URI.create(System.getProperty("myschool.server")).getPort());
        }
        return sServer;
    }
}
