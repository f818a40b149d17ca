/*
 * Tests HyScriptSocket against an external server program whose path comes from the csi.server
 * system property; the program is started on port 8081 before the tests and destroyed after them.
 */
package com.evnevan.csi.pojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class HyScriptSocketTest {

    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ProcessBuilder(System.getProperty("csi.server"), "8081").redirectErrorStream(true).start();
        // readLine blocks until the server prints its first line, or returns null if it exits
        // without output, so this waits for start-up.
        assertNotNull("CSI stand-in server did not start",
                new BufferedReader(new InputStreamReader(server.getInputStream())).readLine());
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Test
    public void runsScriptsOnTheServer() throws Exception {
        HyScriptSocket socket = new HyScriptSocket();
        assertEquals(1, socket.getId());
        assertEquals("stand-in 1.0 (Lua 5.4)", socket.getCsiVersion());
        assertEquals("42", socket.call("x = 6\nreturn x * 7"));
        // Over the socket a Lua error comes back as its message text, not as null.
        assertEquals("script:1: boom", socket.call("error('boom')"));
        socket.resetScriptingEnvironment();
        assertEquals("nil", socket.call("return tostring(x)"));

        server.destroy();
        server.waitFor();
        // With the server stopped, a new socket reports id 0, call gives null, and reset returns
        // without throwing.
        HyScriptSocket unconnected = new HyScriptSocket();
        assertEquals(0, unconnected.getId());
        assertNull(unconnected.call("return 1"));
        unconnected.resetScriptingEnvironment();
    }
}
