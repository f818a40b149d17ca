/*
 * Holds receiver data bound by field access as a device id, a group name and a data string. All
 * three are read through getters and stay null when absent from the input.
 */
package de.bridetra.metering.izar.csi.json;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class SpecialReceiverData implements Serializable {
	private static final long serialVersionUID = 1L;

	DeviceId deviceId;

	String group;

	String data;

	public DeviceId getDeviceId() {
		return deviceId;
	}

	public String getGroup() {
		return group;
	}

	public String getData() {
		return data;
	}
}
