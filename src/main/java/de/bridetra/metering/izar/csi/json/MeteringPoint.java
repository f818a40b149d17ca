/*
 * Wraps a list of device telegrams bound by field access. The list starts empty, and the setter
 * replaces the list reference.
 */
package de.bridetra.metering.izar.csi.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class MeteringPoint implements Serializable {

	private static final long serialVersionUID = -6652183819141852618L;

	List<DeviceTelegram> telegrams = new ArrayList<DeviceTelegram>();

	public List<DeviceTelegram> getDeviceTelegrams() {
		return telegrams;
	}

	/**
	 * Stores the given reference as is, including null, which the getter then returns.
	 */
	public void setDeviceTelegrams(List<DeviceTelegram> telegrams) {
		this.telegrams = telegrams;
	}
}
