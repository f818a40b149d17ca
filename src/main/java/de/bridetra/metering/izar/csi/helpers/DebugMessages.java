package de.bridetra.metering.izar.csi.helpers;

/*
 * Switch for debug output.
 */
public class DebugMessages {

  /**
   * Compile-time constant whose value is inlined, so changing it means recompiling every class
   * that reads it.
   */
  public static final boolean ARE_ACTIVE = false;
}
