package de.bridetra.metering.izar.csi.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Description of MBus device.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class DeviceDescription implements Serializable {
	
	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = 4805745780556778712L;

	/**
	 * The standard MBus device id.
	 */
	DeviceId deviceId;
		
	/**
	 * The configured read-out baudrate like 300 or 2400.
	 */
	Integer mBusReadoutBaudrate;
	
	/**
	 * The description of the meter.
	 */
	String description;
	
	/**
	 * The metering point holding the device telegrams.
	 */
	MeteringPoint meteringPoint;
	
	/**
	 * Some additional data available via getSpecialReceiverData().
	 */
	List<SpecialReceiverData> specialReceiverData = new ArrayList<SpecialReceiverData>();
	
	/**
	 * Gets the id of the device.
	 * @return The id of the device.
	 */
	public String getId() {
		// Every DeviceId delegate in this class requires deviceId to be non-null.
		return this.deviceId.getId();
	}
	
	/**
	 * Gets the manufacturer string.
	 * @return Short string with uppercase letters, e.g. DME.  <code>null</code> if invalid or no ID of the device has been set.
	 */
	public String getManuString() {
		return this.deviceId.getManuString();
	}

	
	/**
	 * Gets the serial product data element (SPDE).
	 * @return Serial product data element (spde).
	 */
	public String getSpde() {
		return this.deviceId.getSpde();
	}

	
	/**
	 * Gets the version of the device as hex string, e.g. 09
	 * @return Version of the device as hex string, e.g. 09  <code>null</code> if invalid or no ID of the device has been set.
	 */
	public String getVersionAsHexString() {
		return this.deviceId.getVersionAsHexString();
	}
	
	/**
	 * Gets the type of the device as hex string, e.g. 07
	 * @return Type of the device as hex string, e.g. 07  <code>null</code> if invalid or no ID of the device has been set, 
	 */
	public String getTypeAsHexString() {
		return this.deviceId.getTypeAsHexString();
	}
	
	/**
	 * Gets the ID of the device as hex string, e.g. FE00ED82
	 * @return ID of the device as hex string, e.g. FE00ED82  <code>null</code> if invalid or no ID of the device has been set, 
	 */
	public String getIdent() {
		return this.deviceId.getIdentStr();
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
		return this.deviceId.getClassid();
	}
	
    /**
     * Gets the master of this device.
     * @return The master id or <code>null</code>.
     */
    public DeviceId getMaster() {
    	return this.deviceId.getMaster();
	}

    /**
     * Check if master has been set.
     * @return <code>true</code> if master has been set, <code>false</code> otherwise.
     */
    public boolean hasMaster() {
    	return this.deviceId.hasMaster();
    }
    
    public String getMeterNumberAsString() {
    	return this.deviceId.getMeterNumberAsString();
    }

    public List<DeviceTelegram> getDeviceTelegrams() {
    	// Requires meteringPoint to be non-null. The telegram list lives there, not in this class.
    	return this.meteringPoint.getDeviceTelegrams();
    }
    
    public void setDeviceTelegrams(final List<DeviceTelegram> telegrams) {
    	this.meteringPoint.setDeviceTelegrams(telegrams);
    }
    
	public boolean isManual() {
    	return this.deviceId.isManual();
    }
    
    public boolean isFabricationDeviceId() {
    	return this.deviceId.isFabricationDeviceId();
    }
    
    public boolean isPrimaryDeviceId() {
    	return this.deviceId.isPrimaryDeviceId();
    }
    
    public List<SpecialReceiverData> getSpecialReceiverData() {
    	// Returns the list itself, so callers share it and see each other's changes. It starts
    	// empty and becomes null only if binding sets it so.
    	return this.specialReceiverData;
    }
    
    /**
     * null when no baudrate was configured.
     */
    public Integer getmBusReadoutBaudrate() {
		return mBusReadoutBaudrate;
	}


	public void setmBusReadoutBaudrate(Integer mBusReadoutBaudrate) {
		this.mBusReadoutBaudrate = mBusReadoutBaudrate;
	}

	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}
		
}
