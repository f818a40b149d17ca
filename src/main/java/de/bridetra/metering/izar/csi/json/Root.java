/*
 * Top-level XJsonRoot element holding the list of devices; size and toString delegate to that
 * list.
 */
package de.bridetra.metering.izar.csi.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "XJsonRoot")
public class Root implements Serializable {
	private static final long serialVersionUID = -5619330164689012691L;

	/**
	 * Starts empty. setEntries stores whatever reference it is given, so size and toString need a
	 * non-null list.
	 */
	private List<Device> entries = new ArrayList<Device>();

	public Root() {
	}

	public List<Device> getEntries() {
		return entries;
	}

	public void setEntries(List<Device> entries) {
		this.entries = entries;
	}

	public int size() {
		return entries.size();
	}

	// Pretty print for Root
	@Override
	public String toString() {
		return entries.toString();
	}
}
