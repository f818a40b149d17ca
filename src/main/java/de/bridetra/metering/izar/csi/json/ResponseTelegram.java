package de.bridetra.metering.izar.csi.json;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A typed response carrying raw hex data.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class ResponseTelegram implements Serializable {
	private static final long serialVersionUID = 1198383601427273973L;

	/** A type associated with this response. */
	int type;

	/** The encoded/decoded raw data. */
	HexString rawData;

	/**
	 * JAXB needs a no-argument constructor. Objects built this way have type 0 and null rawData
	 * until set.
	 */
	public ResponseTelegram() {
	}

	/**
	 * Instantiates a new response telegram.
	 * 
	 * @param type
	 *            commandTypeId for identify.
	 * @param rawData
	 *            hex string of data field
	 */
	public ResponseTelegram(int type, HexString rawData) {
		// Stores the given HexString reference without copying it.
		this.type = type;
		this.rawData = rawData;
	}

	/**
	 * Gets the type for identifying this object.
	 * 
	 * @return The type of object
	 */
	public int getType() {
		return type;
	}

	/**
	 * Sets the command type for rawData.
	 * 
	 * @param type
	 *            id
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Gets the raw data.
	 * 
	 * @return the raw data
	 */
	public HexString getRawData() {
		return rawData;
	}

	/**
	 * Sets the raw data.
	 * 
	 * @param rawData
	 *            hexstring
	 */
	public void setRawData(HexString rawData) {
		this.rawData = rawData;
	}
}
