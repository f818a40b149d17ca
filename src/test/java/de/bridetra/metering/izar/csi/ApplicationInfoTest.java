package de.bridetra.metering.izar.csi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Properties;

import org.junit.Test;

public class ApplicationInfoTest {

    @Test
    public void printsVersionFromPropertiesAndCsiVersion() throws Exception {
        Properties properties = new Properties();
        properties.load(getClass().getResourceAsStream("/application.properties"));
        String version = properties.getProperty("application.version");
        // A leftover ${ means the properties file was not filtered at build time and still holds a
        // placeholder.
        assertFalse(version.contains("${"));

        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true));
        try {
            ApplicationInfo.main(new String[0]);
        } finally {
            // Restored in finally so that a failing main does not leave System.out captured for
            // the tests that follow.
            System.setOut(out);
        }
        String text = printed.toString();
        assertTrue(text, text.contains("IZAR@CSI " + version));
        assertTrue(text, text.contains(" - stand-in 1.0 (Lua 5.4))"));
        assertTrue(text, text.contains("(c) Acme Gauges"));
    }
}
