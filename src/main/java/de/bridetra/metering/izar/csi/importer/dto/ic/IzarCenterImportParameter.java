/*
 * Shared base for the four subclasses named in XmlSeeAlso, holding the M-Bus template, reading
 * mode, credentials, decryption settings, device list and extended line settings. JAXB binds it
 * through property pairs: each public getter carries the XML annotation, and its matching setter
 * lets unmarshalling fill the protected field, which subclasses also read directly. Subclasses
 * pass the common values through the seven-argument constructor, while the device list is only set
 * afterwards through setMbusDevices.
 */
package de.bridetra.metering.izar.csi.importer.dto.ic;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * XmlSeeAlso makes a JAXB context built from this abstract type also know its four subclasses, so
 * the concrete type can be marshalled and unmarshalled.
 */
@XmlSeeAlso({IcLanImportParameter.class, ModemImportParameter.class, SerialImportParameter.class, UsbImportParameter.class})
public abstract class IzarCenterImportParameter {

	protected MBusTemplateType mBusTemplateTyp;

	protected IzarCenterReadingType izarCenterReadingType;

	protected int mbusUsername;

	protected String mbusPassword;

	protected int decryptionOption;

	protected String passkey;

	// No constructor sets it, so it stays null until setMbusDevices is called or JAXB fills it.
	protected List<MBusAddress> mbusDevices;
	
	protected ExtendedMBusParamter extMbus;

	// A no-argument constructor is needed for JAXB-created subclass instances, whose own
	// no-argument constructors call it.
	public IzarCenterImportParameter() {
	}

	public IzarCenterImportParameter(MBusTemplateType mBusTemplateTyp, IzarCenterReadingType izarCenterReadingType, int mbusUsername, String mbusPassword,
			int decryptionOption, String passkey, ExtendedMBusParamter extMbus) {
		super();
		this.mBusTemplateTyp = mBusTemplateTyp;
		this.izarCenterReadingType = izarCenterReadingType;
		this.mbusUsername = mbusUsername;
		this.mbusPassword = mbusPassword;
		this.decryptionOption = decryptionOption;
		this.passkey = passkey;
		this.extMbus = extMbus;
	}

	// Wraps the device entries in an enclosing element; with required false the wrapper may be
	// absent, which leaves the list null.
	@XmlElementWrapper(required = false)
	public List<MBusAddress> getMbusDevices() {
		return mbusDevices;
	}

	public void setMbusDevices(List<MBusAddress> mbusDevices) {
		this.mbusDevices = mbusDevices;
	}

	@XmlElement(required = true)
	public MBusTemplateType getmBusTemplateTyp() {
		return mBusTemplateTyp;
	}

	public void setmBusTemplateTyp(MBusTemplateType mBusTemplateTyp) {
		this.mBusTemplateTyp = mBusTemplateTyp;
	}

	@XmlElement(required = true)
	public int getDecryptionOption() {
		return decryptionOption;
	}

	public void setDecryptionOption(int decryptionOption) {
		this.decryptionOption = decryptionOption;
	}

	@XmlElement(required = true)
	public IzarCenterReadingType getIzarCenterReadingType() {
		return izarCenterReadingType;
	}

	public void setIzarCenterReadingType(IzarCenterReadingType izarCenterReadingType) {
		this.izarCenterReadingType = izarCenterReadingType;
	}

	@XmlElement(required = true)
	public String getMbusPassword() {
		return mbusPassword;
	}

	public void setMbusPassword(String mbusPassword) {
		this.mbusPassword = mbusPassword;
	}

	@XmlElement(required = true)
	public int getMbusUsername() {
		return mbusUsername;
	}

	public void setMbusUsername(int mbusUsername) {
		this.mbusUsername = mbusUsername;
	}

	@XmlElement(required = true)
	public String getPasskey() {
		return passkey;
	}

	public void setPasskey(String passkey) {
		this.passkey = passkey;
	}

	// XmlElementRef takes the element name from the root element of ExtendedMBusParamter instead
	// of from this property name.
	@XmlElementRef
	public ExtendedMBusParamter getExtMbus() {
		return extMbus;
	}

	public void setExtMbus(ExtendedMBusParamter extMbus) {
		this.extMbus = extMbus;
	}

	// Combines all eight fields with multiplier 53, with nulls counting as 0; the device list
	// contributes its own list hash, so a change in element order changes the result.
	@Override
	public int hashCode() {
		int hash = 7;
		hash = 53 * hash + (this.mBusTemplateTyp != null ? this.mBusTemplateTyp.hashCode() : 0);
		hash = 53 * hash + (this.izarCenterReadingType != null ? this.izarCenterReadingType.hashCode() : 0);
		hash = 53 * hash + this.mbusUsername;
		hash = 53 * hash + (this.mbusPassword != null ? this.mbusPassword.hashCode() : 0);
		hash = 53 * hash + this.decryptionOption;
		hash = 53 * hash + (this.passkey != null ? this.passkey.hashCode() : 0);
		hash = 53 * hash + (this.mbusDevices != null ? this.mbusDevices.hashCode() : 0);
		hash = 53 * hash + (this.extMbus != null ? this.extMbus.hashCode() : 0);
		return hash;
	}

	// Enums are compared by reference and strings null-safely; the list and extended settings are
	// checked by reference first and then by their own equals, so two null values match.
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final IzarCenterImportParameter other = (IzarCenterImportParameter) obj;
		if (this.mBusTemplateTyp != other.mBusTemplateTyp) {
			return false;
		}
		if (this.izarCenterReadingType != other.izarCenterReadingType) {
			return false;
		}
		if (this.mbusUsername != other.mbusUsername) {
			return false;
		}
		if ((this.mbusPassword == null) ? (other.mbusPassword != null) : !this.mbusPassword.equals(other.mbusPassword)) {
			return false;
		}
		if (this.decryptionOption != other.decryptionOption) {
			return false;
		}
		if ((this.passkey == null) ? (other.passkey != null) : !this.passkey.equals(other.passkey)) {
			return false;
		}
		if (this.mbusDevices != other.mbusDevices && (this.mbusDevices == null || !this.mbusDevices.equals(other.mbusDevices))) {
			return false;
		}
		if (this.extMbus != other.extMbus && (this.extMbus == null || !this.extMbus.equals(other.extMbus))) {
			return false;
		}
		return true;
	}

	// Produces single-line text of every field, nesting the device list and extended settings
	// through their own toString; an absent password prints as null.
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("IzarCenterImportParameter [mBusTemplateTyp=");
		builder.append(mBusTemplateTyp);
		builder.append(", izarCenterReadingType=").append(izarCenterReadingType);
		builder.append(", mbusUsername=").append(mbusUsername);
		// the password itself is never written out
		builder.append(", mbusPassword=").append(mbusPassword != null ? "****" : null);
		builder.append(", decryptionOption=").append(decryptionOption);
		builder.append(", passkey=").append(passkey);
		builder.append(", mbusDevices=").append(mbusDevices);
		builder.append(", extendedMBusParameter=").append(extMbus);
		builder.append("]");
		return builder.toString();
	}

	
	
}
