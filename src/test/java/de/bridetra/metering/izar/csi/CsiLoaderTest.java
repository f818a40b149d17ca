/*
 * Checks that the CSI library loads only once per JVM and that the resource adapter then fails to
 * initialise.
 */
package de.bridetra.metering.izar.csi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CsiLoaderTest {

    @Test
    public void loadsOnceThenReportsAlreadyLoaded() throws Exception {
        // Holds only if nothing in this JVM has loaded the library before this test.
        assertFalse(CsiLoader.isLibraryLoaded());
        CsiLoader.load();
        assertTrue(CsiLoader.isLibraryLoaded());
        try {
            CsiLoader.load();
            fail("second load");
        } catch (CsiIsAlreadyLoadedException expected) {
        }
        // the resource adapter refuses a library that is already in the JVM
        try {
            new CsiResourceAdapter();
            fail("resource adapter initialised");
        } catch (ExceptionInInitializerError expected) {
            // The error comes from the adapter's class initialisation; Java raises
            // ExceptionInInitializerError only on the first attempt, and later attempts give
            // NoClassDefFoundError.
            assertTrue(expected.getCause() instanceof CsiLoadingException);
        }
    }
}
