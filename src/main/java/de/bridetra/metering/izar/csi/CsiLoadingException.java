/*
 * Unchecked exception that carries a message about the CSI library failing to load.
 */
package de.bridetra.metering.izar.csi;

public class CsiLoadingException extends RuntimeException {
	public CsiLoadingException(String csiCouldNotBeLoadedIntoJVM) {
		super( csiCouldNotBeLoadedIntoJVM );
	}
}
