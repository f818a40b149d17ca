/*
 * Acts as a JCA managed connection that owns one ScriptingEnvironmentImpl, hands that object out
 * as the application's connection handle, and serves as its own local transaction. The environment
 * is created with a back-reference to this connection, so closing the handle calls close() here,
 * which reports CONNECTION_CLOSED to the registered listeners. begin, commit and rollback first
 * call the environment and then notify listeners. cleanup resets the environment's script state,
 * while destroy drops the environment altogether. Equality and hash code depend only on the
 * request info.
 */
package de.bridetra.metering.izar.csi;

import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.List;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionMetaData;
import javax.security.auth.Subject;
import javax.transaction.xa.XAResource;

public class GenericManagedConnection implements ManagedConnection, LocalTransaction {

  private GenericManagedConnectionFactory mcf;

  private PrintWriter out;

  private ScriptingEnvironmentImpl scriptingEnvironmentImpl;

  private ConnectionRequestInfo connectionRequestInfo;

  private List<ConnectionEventListener> listeners;

  /**
   * Konstruktor
   * 
   * @param out
   *          PrintWriter
   * @param mcf
   *          GenericManagedConnectionFactory
   * @param connectionRequestInfo
   *          ConnectionRequestInfo
   */
  public GenericManagedConnection(PrintWriter out, GenericManagedConnectionFactory mcf, ConnectionRequestInfo connectionRequestInfo) {

    this.out = out;
    this.mcf = mcf;

    this.connectionRequestInfo = connectionRequestInfo;

    this.listeners = new LinkedList<ConnectionEventListener>();

    // Passing this as the owner is what lets ScriptingEnvironmentImpl.close() reach close() below.
    this.scriptingEnvironmentImpl = new ScriptingEnvironmentImpl(out, this, mcf, connectionRequestInfo);
  }

  /**
   * @see javax.resource.spi.ManagedConnection#getConnection
   */
  public Object getConnection(Subject subject, ConnectionRequestInfo cri) throws ResourceException {

    // Subject and request info are ignored, and every call returns the same environment instance
    // that this connection currently holds.
    return this.scriptingEnvironmentImpl;
  }

  /**
   * @see javax.resource.spi.ManagedConnection#destroy
   */
  public void destroy() throws ResourceException {

    // Afterwards getScriptingEnvironmentId returns -1, and methods that dereference the field
    // (cleanup, begin, commit, rollback) throw NullPointerException.
    this.scriptingEnvironmentImpl = null;
  }

  /**
   * @see javax.resource.spi.ManagedConnection#cleanup
   */
  public void cleanup() throws ResourceException {

    // Resets the HyScript state so the next user of this managed connection does not see scripts
    // or data from the previous one.
    this.scriptingEnvironmentImpl.reset();
  }

  /**
   * @see javax.resource.spi.ManagedConnection#associateConnection
   */
  public void associateConnection(Object connection) throws ResourceException {

    // Replaces the owned environment with the handle passed in, which then refers back to this
    // connection. Any other handle type fails the cast with ClassCastException.
    this.scriptingEnvironmentImpl = (ScriptingEnvironmentImpl) connection;
    this.scriptingEnvironmentImpl.setGenericManagedConnection(this);
  }

  /**
   * Close this ManagedConnection. This will fire a connection closed event to all listeners.
   */
  void close() {
    // Package-private and reached from ScriptingEnvironmentImpl.close(), so the container learns
    // from the listener callback that the handle was released.
    fireConnectionEvent(ConnectionEvent.CONNECTION_CLOSED);
  }

  /**
   * Fire a ConnectionEvent to all listeners.
   * 
   * @param eventType
   *          Type of ConnectionEvent to be fired.
   */
  public void fireConnectionEvent(int eventType) {

    ConnectionEvent connectionEvent = new ConnectionEvent(this, eventType);
    // The event carries the current environment as its handle, so listeners can tell which handle
    // the event concerns.
    connectionEvent.setConnectionHandle(this.scriptingEnvironmentImpl);

    // Listeners are notified in the order they were added. An unknown event type throws on the
    // first listener, and with no listeners registered nothing is thrown at all.
    for (ConnectionEventListener listener : this.listeners) {
      switch (eventType) {
      case ConnectionEvent.CONNECTION_CLOSED:
        listener.connectionClosed(connectionEvent);
        break;
      case ConnectionEvent.LOCAL_TRANSACTION_STARTED:
        listener.localTransactionStarted(connectionEvent);
        break;
      case ConnectionEvent.LOCAL_TRANSACTION_COMMITTED:
        listener.localTransactionCommitted(connectionEvent);
        break;
      case ConnectionEvent.LOCAL_TRANSACTION_ROLLEDBACK:
        listener.localTransactionRolledback(connectionEvent);
        break;
      default:
        throw new IllegalArgumentException("Unknown event: " + eventType);
      }
    }
  }

  /**
   * @see javax.resource.spi.ManagedConnection#getMetaData
   */
  public ManagedConnectionMetaData getMetaData() throws ResourceException {

    // A new anonymous object is built on each call. The first three getters log to whatever writer
    // the enclosing connection holds at the time of the call.
    return new ManagedConnectionMetaData() {

      public String getEISProductName() throws ResourceException {
        GenericManagedConnection.this.out.println("#getEISProductName - " + this.toString());
        return "Communication System Interface - CSI";
      }

      public String getEISProductVersion() throws ResourceException {
        GenericManagedConnection.this.out.println("#getEISProductVersion - " + this.toString());
        return "CSI-Version";
      }

      public int getMaxConnections() throws ResourceException {
        GenericManagedConnection.this.out.println("#getMaxConnections - " + this.toString());
        // The limit comes from the factory's setting for concurrent requests rather than from a
        // constant.
        return GenericManagedConnection.this.mcf.getMaxNumberOfConcurrentRequests();
      }

      /**
       * @return always null
       */

      public String getUserName() throws ResourceException {
        return null;
      }
    };
  }

  public ConnectionRequestInfo getConnectionRequestInfo() {

    return this.connectionRequestInfo;
  }

  /**
   * @see javax.resource.spi.ManagedConnection#getXAResource
   */

  public XAResource getXAResource() throws ResourceException {

    // No XA support is offered, so only the local transaction below is available.
    return null;
  }

  /**
   * @see javax.resource.spi.ManagedConnection#getLocalTransaction
   */

  public LocalTransaction getLocalTransaction() throws ResourceException {

    // This connection is itself the LocalTransaction, and its begin, commit and rollback delegate
    // to the environment.
    return this;
  }

  public void begin() throws ResourceException {

    // The event fires only if the environment call returns normally. commit and rollback follow
    // the same order, so a failing call produces no event.
    this.scriptingEnvironmentImpl.begin();
    fireConnectionEvent(ConnectionEvent.LOCAL_TRANSACTION_STARTED);
  }

  /**
   * @see javax.resource.spi.LocalTransaction#commit
   */
  public void commit() throws ResourceException {

    this.scriptingEnvironmentImpl.commit();
    fireConnectionEvent(ConnectionEvent.LOCAL_TRANSACTION_COMMITTED);
  }

  /**
   * @see javax.resource.spi.LocalTransaction#rollback
   */
  public void rollback() throws ResourceException {

    this.scriptingEnvironmentImpl.rollback();
    fireConnectionEvent(ConnectionEvent.LOCAL_TRANSACTION_ROLLEDBACK);
  }

  /**
   * Get the scripting environment id. Not a standard method.
   * 
   * @return scripting environment id, or -1 if there is none
   */
  public int getScriptingEnvironmentId() {

    // The field is null after destroy, and -1 signals that case.
    if (this.scriptingEnvironmentImpl == null) {
      return -1;
    }

    return this.scriptingEnvironmentImpl.getId();
  }

  /**
   * @see javax.resource.spi.ManagedConnection#addConnectionEventListener
   */
  public void addConnectionEventListener(ConnectionEventListener cl) {

    this.listeners.add(cl);
  }

  /**
   * @see javax.resource.spi.ManagedConnection#removeConnectionEventListener
   */
  public void removeConnectionEventListener(ConnectionEventListener cl) {

    this.listeners.remove(cl);
  }

  /**
   * @see javax.resource.spi.ManagedConnection#setLogWriter
   */
  public void setLogWriter(PrintWriter writer) throws ResourceException {

    // Affects logging done by this object and its metadata. The environment keeps the writer it
    // was given at construction.
    this.out = writer;
  }

  /**
   * @see javax.resource.spi.ManagedConnection#getLogWriter
   */
  public PrintWriter getLogWriter() throws ResourceException {

    return this.out;
  }

  /**
   * Compares only the connectionRequestInfo fields.
   * 
   * @param obj
   *          Object
   * @return boolean
   */
  @Override
  public boolean equals(final Object obj) {

    if (obj == null) {
      return false;
    }

    if (this.getClass() != obj.getClass()) {
      return false;
    }

    final GenericManagedConnection other = (GenericManagedConnection) obj;

    // Equal when both infos are the same reference (including both null) or equal by equals. A
    // null info against a non-null one gives false.
    if (this.connectionRequestInfo != other.connectionRequestInfo && ((this.connectionRequestInfo == null) || !this.connectionRequestInfo.equals(other.connectionRequestInfo))) {
      return false;
    }

    return true;
  }

  /**
   * Hash code based on the connectionRequestInfo field.
   * 
   * @return hash code
   */
  @Override
  public int hashCode() {
    int hash = 7;

    // With null request info the result is 83 * 7 + 0 = 581, so all such connections share that
    // hash.
    hash = 83 * hash + ((this.connectionRequestInfo != null) ? this.connectionRequestInfo.hashCode() : 0);

    return hash;
  }

  /**
   * @see java.lang.Object#toString
   */
  @Override
  public String toString() {
    // After destroy the environment part prints as "null".
    return "GenericManagedConnection@" + Integer.toHexString(this.hashCode()) + " " + scriptingEnvironmentImpl;
  }
}
