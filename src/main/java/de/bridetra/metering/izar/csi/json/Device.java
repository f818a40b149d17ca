package de.bridetra.metering.izar.csi.json;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Data for a device.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "device")
public class Device implements Serializable {
	private static final long serialVersionUID = -8851366796951669433L;
	
	/**
	 * The device id returned by getId() and shown by toString().
	 */
	String key;
	
	DeviceDescription value;

	/**
	 * Default constructor for JSON binding.
	 */
	public Device() {
	}
	
	/**
	 * Constructor
	 * @param key
	 * @param value
	 */
	public Device(final String key, final DeviceDescription value) {
		this.key = key;
		this.value = value ;
	}
	
	/**
	 * Gets the id of the device.
	 * @return The id of the device.
	 */
	public String getId() {
		return this.key;
	}
	
	/**
	 * Gets the manufacturer string.
	 * @return Short string with uppercase letters, e.g. DME.  <code>null</code> if invalid or no ID of the device has been set.
	 */
	public String getManuString() {
		if (this.value == null) {
			return null;
		}
		return this.value.getManuString();
	}

	
	/**
	 * Gets the serial product data element (SPDE).
	 * @return Serial product data element (spde).
	 */
	public String getSpde() {
		if (this.value == null) {
			return null;
		}
		return this.value.getSpde();
	}

	
	/**
	 * Gets the version of the device as hex string, e.g. 09
	 * @return Version of the device as hex string, e.g. 09  <code>null</code> if invalid or no ID of the device has been set.
	 */
	public String getVersionAsHexString() {
		if (this.value == null) {
			return null;
		}
		return this.value.getVersionAsHexString();
	}
	
	/**
	 * Gets the type of the device as hex string, e.g. 07
	 * @return Type of the device as hex string, e.g. 07  <code>null</code> if invalid or no ID of the device has been set, 
	 */
	public String getTypeAsHexString() {
		if (this.value == null) {
			return null;
		}
		return this.value.getTypeAsHexString();
	}
	
	/**
	 * Gets the ID of the device as hex string, e.g. FE00ED82
	 * @return ID of the device as hex string, e.g. FE00ED82  <code>null</code> if invalid or no ID of the device has been set, 
	 */
	public String getIdent() {
		// Unlike the getters above, this has no null check: it throws NullPointerException when
		// value is unset, e.g. after the default constructor. The same holds for every getter
		// below that has no check.
		return this.value.getIdent();
	}

	
    /**
     * Gets the master of this device.
     * @return The master id or <code>null</code>.
     */
    public DeviceId getMaster() {
    	return this.value.getMaster();
	}

    /**
     * Check if master has been set.
     * @return <code>true</code> if master has been set, <code>false</code> otherwise.
     */
    public boolean hasMaster() {
    	return this.value.hasMaster();
    }
    
    /**
     * Gets the meter number as string to compare master meter number with slave meter number with each other.
     * 
     * @return The meter number as string. Depending on the meter this can be the SPDE, the primary address (id) or ident string.
     */
    public String getMeterNumberAsString() {
    	return this.value.getMeterNumberAsString();
    }
	
	/**
	 * Gets the class ID of the device.
	 * 0=Ident
	 * 1=Primary
	 * 2=Fabrication Number
	 * 3=Ident+
	 * 4=Spde
	 * 5=Manual
	 * 
	 * @return The class ID of the device.
	 */
	public Integer getClassid() {
		return this.value.getClassid();
	}

	
	/**
	 * Gets all grouped messages from this device.
	 * @return The messages or <code>null</code> if no telegrams are available.
	 */
	public List<DeviceTelegram> getDeviceTelegrams() {
		return this.value.getDeviceTelegrams();
	}
	
	/**
	 * Sets all telegrams from this device.
	 * @param telegrams The telegrams for this device.
	 */
	public void setDeviceTelegrams(final List<DeviceTelegram> telegrams) {
		this.value.setDeviceTelegrams(telegrams);
	}
	
	@Override
	public String toString() {
		return "Device [key=" + this.key + "]";
	}
	
	/**
	 * @return The number of telegrams available for this device or 0.
	 */
	public int getNumberOfTelegrams() {
		// Both an unset telegram list and an empty one report 0.
		if (this.value.getDeviceTelegrams() == null) {
			return 0;
		}
		return this.value.getDeviceTelegrams().size();
	}
	
	/**
	 * Returns true if the device id marks a manual device (class id 5 or manufacturer "@@@").
	 * @return <code>true</code> if the device is a manual one, <code>false</code> otherwise.
	 */
	public boolean isManual() {
		return this.value.isManual();
	}
	
	public boolean isFabricationDeviceId() {
		return this.value.isFabricationDeviceId();
	}
	
	public boolean isPrimaryDeviceId() {
		return this.value.isPrimaryDeviceId();
	}
	
	public List<SpecialReceiverData> getSpecialReceiverData() {
		if (this.value == null) {
			return null;
		}
		return this.value.getSpecialReceiverData();
	}
	
	/**
	 * @return The MBus read-out baudrate like 300 or 2400 (or null if not set).
	 */
	public Integer getMBusBaudRate() {
		if (this.value == null) {
			return null;
		}
		return this.value.getmBusReadoutBaudrate();
	}
		
	/**
	 * @return The description of the meter (or null if not set).
	 */
	public String getDescription() {
		if (this.value == null) {
			return null;
		}
		return this.value.getDescription();
	}
	
	
	/**
	 * Check whether a master with a fabrication address exists.
	 * @return <code>true</code> is a fabrication master exists, otherwise it returns <code>false</code>.
	 */
	public boolean hasMasterWithFabricationAdress() {
		// Walks up to the topmost master and checks only that one. A fabrication master in the
		// middle of the chain does not count, and the chain must end.
		if (hasMaster()) {
			DeviceId master = getMaster();
			while (master.hasMaster()) {
				master = master.getMaster();
			}
			if (master.isFabricationDeviceId()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * @return True if the device id starts with one of the IZAR / HYDRO-CENTER prefixes, otherwise false.
	 */
	public boolean isIzarOrHydroCenter() {
		// key must be non-null. Only the four fixed prefixes match; e.g. "UHYD910E..." returns
		// true and "UHYD940E..." returns false.
		String deviceId = getId();
		if (deviceId.startsWith("UHYD900E") ||
			deviceId.startsWith("UHYD910E") ||
			deviceId.startsWith("UHYD920E") ||
			deviceId.startsWith("UHYD930E")) {
			return true;
		}
		return false;
	}

}
