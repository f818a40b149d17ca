/*
 * Has the same shape as Root, but for the XJsonRootString element holding SearchCenterTableEntry
 * items; size and toString delegate to the list.
 */
package de.bridetra.metering.izar.csi.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "XJsonRootString")
public class RootForJSONList implements Serializable {
	private static final long serialVersionUID = -1619330164689012691L;

	/**
	 * Initialised empty so size works before any entries are set. setEntries swaps the reference,
	 * and size and toString then need it to be non-null.
	 */
	private List<SearchCenterTableEntry> entries = new ArrayList<SearchCenterTableEntry>();

	public RootForJSONList() {
	}

	public List<SearchCenterTableEntry> getEntries() {
		return entries;
	}

	public void setEntries(List<SearchCenterTableEntry> entries) {
		this.entries = entries;
	}

	public int size() {
		return entries.size();
	}

	// Pretty print for RootForJSONList
	@Override
	public String toString() {
		return entries.toString();
	}
}
