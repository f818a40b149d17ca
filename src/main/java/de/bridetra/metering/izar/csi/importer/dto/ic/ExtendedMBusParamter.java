/*
 * Carries serial M-Bus line settings (framing, line modes, timeouts, retries, time sync) as an XML
 * value bound through JAXB. JAXB fills the private fields directly through the field annotations
 * and the no-argument constructor, while code builds instances through the all-arguments
 * constructor. There are no setters, so values cannot be changed through this class once set.
 * equals and hashCode cover the same twelve fields, so an instance compares equal to its copy
 * after a round trip through XML.
 */
package de.bridetra.metering.izar.csi.importer.dto.ic;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The root element annotation lets this type be marshalled on its own and lets
 * IzarCenterImportParameter embed it through XmlElementRef, which resolves the element by this
 * root name.
 */
@XmlRootElement
public class ExtendedMBusParamter {

	/**
	 * required only marks the element as mandatory in a generated schema; without schema
	 * validation, a missing element leaves an int field at 0 and a String field null.
	 */
	@XmlElement(required = true)
	private int dataBits;

	@XmlElement(required = true)
	private String stopBits;

	@XmlElement(required = true)
	private String parity;

	@XmlElement(required = true)
	private String dtrLineMode;

	@XmlElement(required = true)
	private String rtsLineMode;

	@XmlElement(required = true)
	private int comTimeout;

	@XmlElement(required = true)
	private int comTimeoutOffset;

	@XmlElement(required = true)
	private int comTimeoutByte;

	@XmlElement(required = true)
	private int comDeadtime;

	@XmlElement(required = true)
	private String waitTimeSelection;
	
	@XmlElement(required = true)
	private int maxRetries;

	/**
	 * Starts false, so an instance that JAXB builds from XML lacking this element keeps false.
	 */
	@XmlElement(required = true)
	private boolean synchronizeTime = false;

	/**
	 * Needed by JAXB, which creates the object first and then sets the annotated fields by
	 * reflection.
	 */
	public ExtendedMBusParamter() {
	}
	
	public ExtendedMBusParamter(int dataBits, String stopBits, String parity, String dtrLineMode,
			String rtsLineMode, int comTimeout, int comTimeoutOffset, int comTimeoutByte,
			int comDeadtime, String waitTimeSelection, int maxRetries,
			boolean synchronizeTime) {
		super();
		this.dataBits = dataBits;
		this.stopBits = stopBits;
		this.parity = parity;
		this.dtrLineMode = dtrLineMode;
		this.rtsLineMode = rtsLineMode;
		this.comTimeout = comTimeout;
		this.comTimeoutOffset = comTimeoutOffset;
		this.comTimeoutByte = comTimeoutByte;
		this.comDeadtime = comDeadtime;
		this.waitTimeSelection = waitTimeSelection;
		this.maxRetries = maxRetries;
		this.synchronizeTime = synchronizeTime;
	}

	public int getDataBits() {
		return dataBits;
	}

	public String getStopBits() {
		return stopBits;
	}

	public String getParity() {
		return parity;
	}

	public String getDtrLineMode() {
		return dtrLineMode;
	}

	public String getRtsLineMode() {
		return rtsLineMode;
	}

	public int getComTimeout() {
		return comTimeout;
	}

	public int getComTimeoutOffset() {
		return comTimeoutOffset;
	}

	public int getComTimeoutByte() {
		return comTimeoutByte;
	}

	public int getComDeadtime() {
		return comDeadtime;
	}

	public String getWaitTimeSelection() {
		return waitTimeSelection;
	}

	public int getMaxRetries() {
		return maxRetries;
	}

	public boolean isSynchronizeTime() {
		return synchronizeTime;
	}

	/**
	 * Folds every field into the hash with multiplier 41, counting a null string as 0 and letting
	 * overflow wrap silently; for example, dataBits 8 gives 41*7+8 = 295, and a null stopBits next
	 * gives 41*295 = 12095.
	 */
	@Override
	public int hashCode() {
		int hash = 7;
		hash = 41 * hash + this.dataBits;
		hash = 41 * hash + (this.stopBits != null ? this.stopBits.hashCode() : 0);
		hash = 41 * hash + (this.parity != null ? this.parity.hashCode() : 0);
		hash = 41 * hash + (this.dtrLineMode != null ? this.dtrLineMode.hashCode() : 0);
		hash = 41 * hash + (this.rtsLineMode != null ? this.rtsLineMode.hashCode() : 0);
		hash = 41 * hash + this.comTimeout;
		hash = 41 * hash + this.comTimeoutOffset;
		hash = 41 * hash + this.comTimeoutByte;
		hash = 41 * hash + this.comDeadtime;
		hash = 41 * hash + (this.waitTimeSelection != null ? this.waitTimeSelection.hashCode() : 0);
		hash = 41 * hash + this.maxRetries;
		hash = 41 * hash + (this.synchronizeTime ? 1 : 0);
		return hash;
	}

	/**
	 * Compares the same fields that hashCode uses, treating two null strings as equal; the exact
	 * getClass check means a subclass instance never equals a base instance.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final ExtendedMBusParamter other = (ExtendedMBusParamter) obj;
		if (this.dataBits != other.dataBits) {
			return false;
		}
		if ((this.stopBits == null) ? (other.stopBits != null) : !this.stopBits.equals(other.stopBits)) {
			return false;
		}
		if ((this.parity == null) ? (other.parity != null) : !this.parity.equals(other.parity)) {
			return false;
		}
		if ((this.dtrLineMode == null) ? (other.dtrLineMode != null) : !this.dtrLineMode.equals(other.dtrLineMode)) {
			return false;
		}
		if ((this.rtsLineMode == null) ? (other.rtsLineMode != null) : !this.rtsLineMode.equals(other.rtsLineMode)) {
			return false;
		}
		if (this.comTimeout != other.comTimeout) {
			return false;
		}
		if (this.comTimeoutOffset != other.comTimeoutOffset) {
			return false;
		}
		if (this.comTimeoutByte != other.comTimeoutByte) {
			return false;
		}
		if (this.comDeadtime != other.comDeadtime) {
			return false;
		}
		if ((this.waitTimeSelection == null) ? (other.waitTimeSelection != null) : !this.waitTimeSelection.equals(other.waitTimeSelection)) {
			return false;
		}
		if (this.maxRetries != other.maxRetries) {
			return false;
		}
		if (this.synchronizeTime != other.synchronizeTime) {
			return false;
		}
		return true;
	}

	/**
	 * Builds single-line text of field names and values for logging; no value is masked here.
	 */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("ExtendedMBusParamter [dataBits=");
		builder.append(dataBits);
		builder.append(", stopBits=").append(stopBits);
		builder.append(", parity=").append(parity);
		builder.append(", dtrLineMode=").append(dtrLineMode);
		builder.append(", rtsLineMode=").append(rtsLineMode);
		builder.append(", comTimeout=").append(comTimeout);
		builder.append(", comTimeoutOffset=").append(comTimeoutOffset);
		builder.append(", comTimeoutByte=").append(comTimeoutByte);
		builder.append(", comDeadtime=").append(comDeadtime);
		builder.append(", waitTimeSelection=").append(waitTimeSelection);
		builder.append(", synchronizeTime=").append(synchronizeTime);
		builder.append("]");
		return builder.toString();
	}

	
}
