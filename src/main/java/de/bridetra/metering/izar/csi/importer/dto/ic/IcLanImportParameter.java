/*
 * LAN variant of the import parameters: it adds a network address and port to the inherited M-Bus
 * settings, which are passed straight through to the parent constructor. JAXB knows it as a root
 * element and, through the parent's XmlSeeAlso, as one of the concrete parameter types.
 */
package de.bridetra.metering.izar.csi.importer.dto.ic;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class IcLanImportParameter extends IzarCenterImportParameter {

	@XmlElement(required = true)
	private String lanAddress;

	@XmlElement(required = true)
	private int lanPort;

	public IcLanImportParameter() {
		super();
	}

	public IcLanImportParameter(String lanAddress, int lanPort, MBusTemplateType mBusTemplateTyp, IzarCenterReadingType izarCenterReadingType,
			int mbusUsername, String mbusPassword, int decryptionOption, String passkey, ExtendedMBusParamter extMbus) {
		super(mBusTemplateTyp, izarCenterReadingType, mbusUsername, mbusPassword, decryptionOption, passkey, extMbus);
		this.lanAddress = lanAddress;
		this.lanPort = lanPort;
	}

	public String getLanAddress() {
		return lanAddress;
	}

	public int getLanPort() {
		return lanPort;
	}

	/**
	 * Hash and equality use only the address and port, so two instances with the same endpoint are
	 * equal whatever their inherited settings.
	 */
	@Override
	public int hashCode() {
		int hash = 3;
		hash = 59 * hash + (this.lanAddress != null ? this.lanAddress.hashCode() : 0);
		hash = 59 * hash + this.lanPort;
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final IcLanImportParameter other = (IcLanImportParameter) obj;
		if ((this.lanAddress == null) ? (other.lanAddress != null) : !this.lanAddress.equals(other.lanAddress)) {
			return false;
		}
		if (this.lanPort != other.lanPort) {
			return false;
		}
		return true;
	}

}
