/*
 * Tests GenericManagedConnection and its factory directly, without an application server. The
 * tests cover close events for handles, cleanup, moving a handle to another connection, and
 * matching by request info.
 */
package de.bridetra.metering.izar.csi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.resource.NotSupportedException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionRequestInfo;

import org.junit.BeforeClass;
import org.junit.Test;

public class GenericManagedConnectionTest {

    private final GenericManagedConnectionFactory factory = new GenericManagedConnectionFactory();

    @BeforeClass
    public static void loadCsi() throws Exception {
        // load throws CsiIsAlreadyLoadedException when called twice in one JVM, so this class
        // needs a JVM in which nothing else has loaded the library.
        CsiLoader.load();
    }

    @Test
    public void closedHandleIsReportedAndCleanedUp() throws Exception {
        GenericManagedConnection connection = (GenericManagedConnection) factory.createManagedConnection(null, null);
        final List<ConnectionEvent> events = new ArrayList<ConnectionEvent>();
        // Only close events are recorded; the other callbacks are left empty.
        ConnectionEventListener listener = new ConnectionEventListener() {
            public void connectionClosed(ConnectionEvent event) {
                events.add(event);
            }
            public void localTransactionStarted(ConnectionEvent event) {
            }
            public void localTransactionCommitted(ConnectionEvent event) {
            }
            public void localTransactionRolledback(ConnectionEvent event) {
            }
            public void connectionErrorOccurred(ConnectionEvent event) {
            }
        };
        connection.addConnectionEventListener(listener);

        ScriptingEnvironment handle = (ScriptingEnvironment) connection.getConnection(null, null);
        assertEquals("1", handle.call("x = 1 return x"));
        handle.close();
        // Closing the handle fires exactly one CONNECTION_CLOSED event that carries that handle,
        // which is what lets a pool take the connection back.
        assertEquals(1, events.size());
        assertEquals(ConnectionEvent.CONNECTION_CLOSED, events.get(0).getId());
        assertSame(handle, events.get(0).getConnectionHandle());

        connection.cleanup();
        // After cleanup the global x is gone, yet the handle still runs scripts.
        assertEquals("nil", handle.call("return tostring(x)"));

        // a handle the container moves to another connection is given back to that one
        GenericManagedConnection other = (GenericManagedConnection) factory.createManagedConnection(null, null);
        other.addConnectionEventListener(listener);
        other.associateConnection(handle);
        handle.close();
        assertEquals(2, events.size());
        // The listener is registered on both connections, so the second close is counted too, and
        // its source is the connection the handle was moved to.
        assertSame(other, events.get(1).getSource());
    }

    @Test
    public void matchesOnlyTheSameRequestInfo() throws Exception {
        GenericManagedConnection connection = (GenericManagedConnection) factory.createManagedConnection(null, null);
        ConnectionRequestInfo other = new ConnectionRequestInfo() {
        };
        assertSame(connection, factory.matchManagedConnections(Collections.singleton(connection), null, null));
        // A request info without its own equals matches only itself, so a connection created with
        // null info is not matched.
        assertNull(factory.matchManagedConnections(Collections.singleton(connection), null, other));
        try {
            factory.createConnectionFactory();
            fail("non-pooled factory");
        } catch (NotSupportedException expected) {
        }
    }
}
