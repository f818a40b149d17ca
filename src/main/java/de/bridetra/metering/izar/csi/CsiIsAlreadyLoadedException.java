/*
 * Checked exception that reports that the CSI native library is already in the JVM.
 */
package de.bridetra.metering.izar.csi;

public class CsiIsAlreadyLoadedException extends Exception {

    public CsiIsAlreadyLoadedException(String msg) {
        super(msg);
    }
}
