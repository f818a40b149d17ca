/*
 * Carries a dimension-and-unit identifier string, bound by JAXB field access, and uses that
 * identifier as its text form.
 */
package de.bridetra.metering.izar.csi.json;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Dimension and unit.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class DimUnit implements Serializable {
	
	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = 8033457040130115865L;
	
	/**
	 * When no identifier was bound, this stays null and toString returns null.
	 */
	String stringId;
	
	@Override
	public String toString() {
		return this.stringId;		
	}

}
