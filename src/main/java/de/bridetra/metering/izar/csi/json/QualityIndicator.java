/*
 * Carries the RSSI, SNR and reference readings bound from the qualityIndicator element. Each is an
 * Integer, so a reading missing from the input stays null.
 */
package de.bridetra.metering.izar.csi.json;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "qualityIndicator")
public class QualityIndicator implements Serializable {
	private static final long serialVersionUID = 8845434013266525883L;

	/** The RSSI value. */
	Integer rssi;
	/** The SNR value. */
	Integer snr;
	/** The Reference value. */
	Integer referenceValue;

	public Integer getRssi() {
		return rssi;
	}

	public Integer getSnr() {
		return snr;
	}

	public Integer getReferenceValue() {
		return referenceValue;
	}
}
