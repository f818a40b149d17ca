/*
 * Gives applications scripting environments by asking the container's ConnectionManager, which
 * uses the managed connection factory to create or reuse a managed connection and returns its
 * handle. Also holds the JNDI Reference under which it is bound.
 */
package de.bridetra.metering.izar.csi;

import java.io.PrintWriter;

import javax.naming.NamingException;
import javax.naming.Reference;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ManagedConnectionFactory;

public class ScriptingEnvironmentFactoryImpl implements ScriptingEnvironmentPool {

  private ManagedConnectionFactory mcf;

  private Reference reference;

  private ConnectionManager cm;

  private PrintWriter out;

  /**
   * Konstruktor
   * 
   * @param out
   *          PrintWriter
   * @param mcf
   *          ManagedConnectionFactory
   * @param cm
   *          ConnectionManager
   */
  public ScriptingEnvironmentFactoryImpl(PrintWriter out, ManagedConnectionFactory mcf, ConnectionManager cm) {

    this.out = out;
    this.mcf = mcf;
    this.cm = cm;
  }

  /**
   * @see de.bridetra.metering.izar.csi.ScriptingEnvironmentPool#getScriptingEnvironment
   */
  @Override
  public ScriptingEnvironment getScriptingEnvironment() {

    try {
      // No request info is passed, and the returned handle is cast to ScriptingEnvironmentImpl. A
      // ResourceException is rethrown unchecked with its message and cause kept.
      return (ScriptingEnvironmentImpl) cm.allocateConnection(mcf, null);
    } catch (ResourceException ex) {
      // TODO: Geeignete Behandlung hier einbauen
      throw new RuntimeException(ex.getMessage(), ex);
    }
  }

  @Override
  public void setReference(Reference reference) {
    // Stored only so getReference can return it, which gives null until this has been called.
    this.reference = reference;
  }

  @Override
  public Reference getReference() throws NamingException {
    return reference;
  }

  /**
   * @see java.lang.Object#toString
   */
  @Override
  public String toString() {
    return "ScriptingEnvironmentFactoryImpl@" + Integer.toHexString(this.hashCode());
  }
}
