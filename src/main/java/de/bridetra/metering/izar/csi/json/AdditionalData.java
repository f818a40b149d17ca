/*
 * Holds an optional module id, bound straight from its field by JAXB field access and read back
 * through its getter.
 */
package de.bridetra.metering.izar.csi.json;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Additional Data.
 */
@XmlAccessorType(XmlAccessType.FIELD)
class AdditionalData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Boxed, so an absent module id stays null instead of 0.
	 */
	Integer moduleId;
	
	/**
	 * @return the moduleId
	 */
	public Integer getModuleId() {
		return moduleId;
	}
}
