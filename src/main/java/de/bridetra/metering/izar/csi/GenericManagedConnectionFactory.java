/*
 * Creates the managed connections that the application server pools for the CSI resource adapter,
 * and the connection factory that applications look up. That factory reaches those connections
 * through the server's connection manager. Each managed connection keeps the request info it was
 * created with, and matchManagedConnections reuses a pooled one only when that info is equal.
 * Factory equality rests on the single configuration property, the concurrent request limit.
 */
package de.bridetra.metering.izar.csi;

import java.io.PrintWriter;
import java.util.Set;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.spi.ConfigProperty;
import javax.resource.spi.ConnectionDefinition;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.security.auth.Subject;

/**
 * Managed connection factory of the CSI resource adapter. The server creates it, asks it for
 * managed connections, each owning one scripting environment, and pools them.
 */
@ConnectionDefinition(
        connectionFactory = ScriptingEnvironmentPool.class,
        connectionFactoryImpl = ScriptingEnvironmentFactoryImpl.class,
        connection = ScriptingEnvironment.class,
        connectionImpl = ScriptingEnvironmentImpl.class)
public class GenericManagedConnectionFactory implements ManagedConnectionFactory {

  private static final long serialVersionUID = 1L;

  /**
   * Transient because PrintWriter is not serializable while a ManagedConnectionFactory is; after
   * deserialization it stays null until the server sets it again.
   */
  private transient PrintWriter out;

  /**
   * The server sets this from the adapter configuration through the setter, with a default of 10;
   * it is the only value that equals and hashCode compare.
   */
  @ConfigProperty(defaultValue = "10", description = "Maximum number of concurrent requests")
  private Integer maxNumberOfConcurrentRequests = 10;

  /**
   * @see javax.resource.spi.ManagedConnectionFactory#createConnectionFactory(ConnectionManager)
   */
  public Object createConnectionFactory(ConnectionManager cm) throws ResourceException {

    return new ScriptingEnvironmentFactoryImpl(this.out, this, cm);
  }

  /**
   * Non-pooled use goes through DefaultScriptingEnvironmentFactory.
   */
  public Object createConnectionFactory() throws ResourceException {

    // Without a connection manager there is no pool to take managed connections from, so this
    // variant always throws.
    throw new NotSupportedException("No scripting environments without a connection manager; use DefaultScriptingEnvironmentFactory.");
  }

  /**
   * @see javax.resource.spi.ManagedConnectionFactory#createManagedConnection
   */
  public ManagedConnection createManagedConnection(Subject subject, ConnectionRequestInfo cri) throws ResourceException {

    // The subject is ignored; the request info, possibly null, is stored in the connection so that
    // matchManagedConnections can compare it later.
    return new GenericManagedConnection(this.out, this, cri);
  }

  /**
   * Picks a connection of this adapter with the same request info.
   * 
   * @see javax.resource.spi.ManagedConnectionFactory#matchManagedConnections
   */
  @SuppressWarnings("rawtypes")
  public ManagedConnection matchManagedConnections(Set connectionSet, Subject subject, ConnectionRequestInfo cri) throws ResourceException {

    for (Object connection : connectionSet) {
      if (connection instanceof GenericManagedConnection) {
        GenericManagedConnection candidate = (GenericManagedConnection) connection;
        ConnectionRequestInfo candidateInfo = candidate.getConnectionRequestInfo();
        // Null info matches only a connection created with null info; otherwise cri.equals
        // decides, so request info classes that keep Object.equals match only the very same
        // instance.
        if ((cri == null) ? (candidateInfo == null) : cri.equals(candidateInfo)) {
          return candidate;
        }
      }
    }
    // Null tells the server that no pooled connection fits, so it asks createManagedConnection for
    // a new one.
    return null;
  }

  public void setLogWriter(PrintWriter out) throws ResourceException {

    this.out = out;
  }

  public PrintWriter getLogWriter() throws ResourceException {

    return this.out;
  }

  public Integer getMaxNumberOfConcurrentRequests() {

    return this.maxNumberOfConcurrentRequests;
  }

  public void setMaxNumberOfConcurrentRequests(Integer maxNumberOfConcurrentRequests) {

    this.maxNumberOfConcurrentRequests = maxNumberOfConcurrentRequests;
  }

  @Override
  public boolean equals(final Object obj) {

    if (obj == null || this.getClass() != obj.getClass()) {
      return false;
    }
    final GenericManagedConnectionFactory other = (GenericManagedConnectionFactory) obj;
    return (this.maxNumberOfConcurrentRequests == null) ? (other.maxNumberOfConcurrentRequests == null)
        : this.maxNumberOfConcurrentRequests.equals(other.maxNumberOfConcurrentRequests);
  }

  @Override
  public int hashCode() {

    // Depends only on the limit, like equals: a limit of 10 gives 7 * 83 + 10 = 591, and a null
    // limit gives 581.
    return 7 * 83 + ((this.maxNumberOfConcurrentRequests != null) ? this.maxNumberOfConcurrentRequests.hashCode() : 0);
  }
}
