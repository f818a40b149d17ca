/*
 * Bluetooth subtype of the physical layer parameters, adding no fields of its own.
 */
package de.bridetra.metering.izar.csi.importer.dto.ic;

public class BluetoothPhysicalLayerParameter extends PhysicalLayerParameter {

	
	
	public BluetoothPhysicalLayerParameter() {
		super();		
	}
	
}
