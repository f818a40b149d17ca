/*
 * Plain holder bundling one physical, one communication and one protocol layer parameter object.
 * There is no no-argument constructor. The single constructor takes all three, and each can be
 * replaced later through its setter. Nothing is validated or copied, and with no equals override
 * two holders compare by identity.
 */
package de.bridetra.metering.izar.csi.importer.dto;

import de.bridetra.metering.izar.csi.importer.dto.ic.CommunicationLayerParameter;
import de.bridetra.metering.izar.csi.importer.dto.ic.PhysicalLayerParameter;
import de.bridetra.metering.izar.csi.importer.dto.ic.ProtocolLayerParameter;

/**
 * This class groups the physical, communication and protocol layer parameters.
 */
public class LayerParameter {
	private PhysicalLayerParameter plp;
	private CommunicationLayerParameter clp;
	private ProtocolLayerParameter prlp;
	
	/**
	 * Arguments are stored as given, so null for any layer is accepted and is returned unchanged
	 * by its getter.
	 */
	public LayerParameter(PhysicalLayerParameter plp, CommunicationLayerParameter clp, ProtocolLayerParameter prlp) {
		this.plp = plp;
		this.clp = clp;
		this.prlp = prlp;
	}

	public PhysicalLayerParameter getPlp() {
		return plp;
	}

	public void setPlp(PhysicalLayerParameter plp) {
		this.plp = plp;
	}

	public CommunicationLayerParameter getClp() {
		return clp;
	}

	public void setClp(CommunicationLayerParameter clp) {
		this.clp = clp;
	}

	public ProtocolLayerParameter getPrlp() {
		return prlp;
	}

	public void setPrlp(ProtocolLayerParameter prlp) {
		this.prlp = prlp;
	}
}
