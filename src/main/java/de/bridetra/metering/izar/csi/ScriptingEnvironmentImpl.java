package de.bridetra.metering.izar.csi;

import com.evnevan.csi.pojo.HyScript;

import java.io.PrintWriter;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.LocalTransaction;

/**
 * Connection handle wrapping one HyScript instance. It is created by its managed connection and
 * refers back to it.
 */
public class ScriptingEnvironmentImpl implements ScriptingEnvironment, LocalTransaction {

  private PrintWriter out;

  private GenericManagedConnection genericManagedConnection;

  private ConnectionRequestInfo connectionRequestInfo;

  private GenericManagedConnectionFactory gmcf;

  private HyScript scriptingEnvironment;

  /**
   * Konstruktor
   * 
   * @param out
   *          PrintWriter
   * @param gmc
   *          GenericManagedConnection
   * @param gmcf
   *          GenericManagedConnectionFactory
   * @param connectionRequestInfo
   *          ConnectionRequestInfo
   */
  public ScriptingEnvironmentImpl(PrintWriter out, GenericManagedConnection gmc, GenericManagedConnectionFactory gmcf, ConnectionRequestInfo connectionRequestInfo) {
    this.out = out;
    genericManagedConnection = gmc;
    this.connectionRequestInfo = connectionRequestInfo;
    this.gmcf = gmcf;

    // Each handle makes its own HyScript, so its id and state belong to this handle alone.
    scriptingEnvironment = new HyScript();
  }

  @Override
  public String call(final String luaCommand) {
    // call, run and get forward straight to the HyScript without checks.
    return scriptingEnvironment.call(luaCommand);
  }

  @Override
  public int run(final String luaCommand) {
    return scriptingEnvironment.run(luaCommand);
  }

  @Override
  public String get(final int numberOfBytes) {
    return scriptingEnvironment.get(numberOfBytes);
  }

  /**
   * @see de.bridetra.metering.izar.csi.ScriptingEnvironment#close
   */
  @Override
  public void close() {
    // Does not release the HyScript. It only asks the managed connection to fire CONNECTION_CLOSED
    // to its listeners.
    genericManagedConnection.close();
  }

  /**
   * Set the managed connection this handle is associated with.
   * 
   * @param gmc
   *          GenericManagedConnection
   */
  void setGenericManagedConnection(GenericManagedConnection gmc) {
    genericManagedConnection = gmc;
  }

  /**
   * reset the HyScript instance associated with the current connection.
   */
  public void reset() {
    // Called from the managed connection's cleanup, so a reused connection hands over a reset
    // environment.
    this.scriptingEnvironment.resetScriptingEnvironment();
  }

  /**
   * @see javax.resource.spi.LocalTransaction#begin
   */
  @Override
  public void begin() throws ResourceException {
  }

  /**
   * @see javax.resource.spi.LocalTransaction#commit
   */
  @Override
  public void commit() throws ResourceException {
  }

  /**
   * @see javax.resource.spi.LocalTransaction#rollback
   */
  @Override
  public void rollback() throws ResourceException {
  }

  /**
   * Get the environment id. Not a standard method.
   * 
   * @return environment id
   */
  public int getId() {
    return scriptingEnvironment.getId();
  }

  /**
   * Get the gmcf linked to this environment.
   * 
   * @return GenericManagedConnectionFactory
   */
  public GenericManagedConnectionFactory getGmcf() {
    return gmcf;
  }

  /**
   * return the csi version
   * 
   * @return the csi Version.
   */
  @Override
  public String getCsiVersion() {
    return scriptingEnvironment.getCsiVersion();
  }

  /**
   * Get the scripting environment.
   * 
   * @return ScriptingEnvironment
   */
  public HyScript getScriptingEnvironment() {
    return scriptingEnvironment;
  }

  /**
   * @see java.lang.Object#toString
   */
  @Override
  public String toString() {
    // Includes the HyScript's own string form.
    return "ScriptingEnvironmentImpl@" + Integer.toHexString(this.hashCode()) + " " + this.scriptingEnvironment.toString();
  }
}
