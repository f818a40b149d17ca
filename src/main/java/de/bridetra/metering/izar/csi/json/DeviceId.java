package de.bridetra.metering.izar.csi.json;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Description of MBus device.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "deviceId")
public class DeviceId implements Serializable {

	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = -6814078869490452207L;
	
	/**
	 * Reported by getTypeAsHexString() for ids that carry only an SPDE, i.e. identStr null and
	 * spde set.
	 */
	public static final String SPDE_DEFAULT_TYPE_HEX = "07";
	
	/**
	 * Reported by getVersionAsHexString() for SPDE-only ids.
	 */
	public static final String SPDE_DEFAULT_VERSION_HEX = "80";
	
	/**
	 * Manufacturer string "@@@" for a manual (copied) value.
	 */
	public static final String MANUFACTURER_MANUAL = "@@@"; 
	
	Integer classid;
	
	String identStr;
		
	String idAsString;

	/**
	 * Serial product data element.
	 */
	String spde;
	
	Integer id;
	
	String manuString;
	
	Integer version;
	
	Integer type;

	/**
	 * Only used internally. on JSON POJO Adapter.
	 */
	String deviceId;
	
	/**
	 * The master id.
	 */
	@XmlTransient
	DeviceId master;
	
	/**
	 * Gets the id of the device.
	 * @return The id of the device.
	 */
	public String getId() {
		return this.idAsString;
	}
	
	/**
	 * Gets the manufacturer string.
	 * @return Short string with uppercase letters, e.g. DME.  <code>null</code> if invalid or no ID of the device has been set.
	 */
	public String getManuString() {
		return this.manuString;
	}

	
	/**
	 * Gets the serial product data element (SPDE).
	 * @return Serial product data element (spde).
	 */
	public String getSpde() {
		return this.spde;
	}

	
	/**
	 * Gets the version of the device as hex string, e.g. 09
	 * @return Version of the device as hex string, e.g. 09  <code>null</code> if invalid or no ID of the device has been set.
	 */
	public String getVersionAsHexString() {
		// For SPDE-only ids the fixed default wins over any stored version.
		if (this.identStr == null && this.spde != null) {
			return SPDE_DEFAULT_VERSION_HEX;
		}
		if (this.version == null) {
			return null;
		}
		// Pads to two upper-case digits: 9 | 0x100 = 0x109 gives "109", then "09". Expects 0..255,
		// since a larger value drops its leading digit.
		return Integer.toHexString(0x100 | this.version).substring(1).toUpperCase();
	}
	
	/**
	 * Gets the type of the device as hex string, e.g. 07
	 * @return Type of the device as hex string, e.g. 07  <code>null</code> if invalid or no ID of the device has been set, 
	 */
	public String getTypeAsHexString() {
		if (this.identStr == null && this.spde != null) {
			return SPDE_DEFAULT_TYPE_HEX;
		}
		if (this.type == null) {
			return null;
		}
		return Integer.toHexString(0x100 | this.type).substring(1).toUpperCase();
	}
	
	/**
	 * Gets the ID of the device as hex string, e.g. FE00ED82
	 * @return ID of the device as hex string, e.g. FE00ED82  <code>null</code> if invalid or no ID of the device has been set, 
	 */
	public String getIdentStr() {
		return identStr;
	}

	
	/**
	 * Primary address of the device.
	 * @return The primary address of the device.
	 */
	public Integer getPrimaryAddress() {
		return this.id;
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
		return this.classid;
	}

	
    /**
     * Gets the master of this device.
     * @return The master id or <code>null</code>.
     */
    public DeviceId getMaster() {
    	return this.master;
	}
    

    /**
     * Sets the master of this device.
     * @param master The master of this device.
     */
    @XmlElement
    public void setMaster(final DeviceId master) {
    	// A null master, or one without an id, is ignored and any earlier master is kept. The
    	// master field is transient, so JAXB binds through this setter and the filter also applies
    	// to unmarshalled data.
    	if (master != null && master.getId() != null) {
    		this.master = master;
    	}
	}
    

    /**
     * Check if master has been set.
     * @return <code>true</code> if master has been set, <code>false</code> otherwise.
     */
    public boolean hasMaster() {
    	return (this.master != null);
    }

    /**
     * Gets the meter number as string to compare master meter number with slave meter number with each other.
     * 
     * @return The meter number as string. Depending on the meter this can be the SPDE, the primary address (id) or ident string.
     */
    public String getMeterNumberAsString() {
    	// classid must be non-null, because unboxing it for the switch throws
    	// NullPointerException. isManual, isFabricationDeviceId and isPrimaryDeviceId require the
    	// same.
    	switch(this.classid) {
    	
    	case 0:
    		// Ident
    		return this.identStr;
    	case 1:
    		// Primary
    		return this.id == null ? null : this.id.toString();
    	case 2:
    		// Fabrication number
    		return this.idAsString;
    	case 3:
    		// Ident+
        	return this.identStr;
    	case 4:
    		// SPDE
        	return this.spde;
    	case 5:
    		// Manual
    		return this.deviceId;
    	default:
        	// All others
        	return this.idAsString;
    	}
    }
    
    public boolean isManual() {
    	// Classid = 5
    	if (this.classid.intValue() == 5) {
    		return true;
    	}
    	// Manufacturer = "@@@"
    	if (MANUFACTURER_MANUAL.equals(this.manuString)) {
    		return true;
    	}
    	return false;
    }
    
    public boolean isFabricationDeviceId() {
    	if (this.classid.intValue() == 2) {
    		return true;
    	} 
    	return false;
    }
    
    public boolean isPrimaryDeviceId() {
    	if (this.classid.intValue() == 1) {
    		return true;
    	} 
    	return false;
    }
}
