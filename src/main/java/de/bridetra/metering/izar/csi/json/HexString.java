package de.bridetra.metering.izar.csi.json;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A hex string.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class HexString implements Serializable {
	
	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = 8066330047762125529L;
	
	String data;
	
	/**
	 * Default constructor.
	 */
	public HexString() {
		
	}
	
	/**
	 * Constructor using a string container.
	 * @param data The data.
	 */
	public HexString(final String data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// A null data stays null.
		if (this.data == null) {
			return this.data;
		}
		// Removes all whitespace; e.g. "0A 1B\n2C" becomes "0A1B2C". getData() keeps the raw text.
		return this.data.replaceAll("\\s", "");
	}
	
	public String getData() {
		return this.data;
	}
}
