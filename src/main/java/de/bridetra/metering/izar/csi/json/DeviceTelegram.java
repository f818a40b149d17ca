package de.bridetra.metering.izar.csi.json;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * M-Bus device telegram.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class DeviceTelegram implements Serializable {
	
	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 7698383601427273973L;
	
	/**
	 * Bit 4 (0x10) marks PRIOS.
	 */
	private static final int TELEGRAM_TYPE_PRIOS_BITMASK = 1 << 4;
	/**
	 * 0x10 | 0x02 | 0x01 = 0x13. SCR requires all three bits, so every SCR telegram is also PRIOS;
	 * e.g. 0x13 is both, 0x11 is PRIOS only, 0x03 is neither.
	 */
	private static final int TELEGRAM_TYPE_PRIOS_SCR_BITMASK = TELEGRAM_TYPE_PRIOS_BITMASK | 1 << 1 | 1 << 0;
	
	/**
	 * Bound as a plain int, so it is 0 when absent, and then neither PRIOS test holds.
	 */
	int type; 
	
	/**
	 * The radio signal informations.
	 */
	TelegramTypeSpecifica telegramTypeSpecifica;
	
	/**
	 * The MBus data part.
	 */
	MBusData mBusData;

	/**
	 * Only for JSON POJO Adapter.
	 */
	public DeviceTelegram() {
		
	}
	
	/**
	 * Constructor 
	 * @param type
	 * @param telegramTypeSpecifica
	 * @param mBusData
	 */
	public DeviceTelegram(
			final int type, 
			final TelegramTypeSpecifica telegramTypeSpecifica,
			final MBusData mBusData) {
		this.type = type;
		this.telegramTypeSpecifica = telegramTypeSpecifica;
		this.mBusData = mBusData;
	}

	public int getTelegramType() {
		return this.type;
	}
	
	/**
	 * True if the received telegram is a PRIOS telegram.
	 * @return <code>true</code> telegram is PRIOS telegram, <code>false</code> otherwise.
	 */
	public boolean isPrios() {
		if ((this.type & TELEGRAM_TYPE_PRIOS_BITMASK) == TELEGRAM_TYPE_PRIOS_BITMASK) {
			return true;
		}
		return false;
	}
	
	/**
	 * True if the received telegram is a PRIOS SCR telegram.
	 * @return <code>true</code> if received telegram is a PRIOS SCR telegram, <code>false</code> otherwise.
	 */
	public boolean isPriosSCR() {
		if ((this.type & TELEGRAM_TYPE_PRIOS_SCR_BITMASK) == TELEGRAM_TYPE_PRIOS_SCR_BITMASK) {
			return true;
		}
		return false;
		
	}

	
	/**
	 * Returns the received signal strength.
	 * @return received signal strength indication or <code>null</code> if not available.
	 */
	public Integer getRssi() {
		// Requires telegramTypeSpecifica to be non-null. Only the wrapped values may be null.
		return this.telegramTypeSpecifica.getRssi();
	}
	
	/**
	 * Returns the signal noise ratio.
	 * @return signal-to-noise ratio or <code>null</code> if not available.
	 */
	public Integer getSnr() {
		return this.telegramTypeSpecifica.getSnr();
	}
	
	/**
	 * Returns the reference value.
	 * @return the reference value or <code>null</code> if not available.
	 */
	public Integer getReferenceValue() {
		return this.telegramTypeSpecifica.getReferenceValue();
	}
	
	/**
	 * A raw data value.
	 * @return The raw data as HEX String.
	 */
	public String getRawDataAsString() {
		return this.mBusData.getRawDataAsString();
	}
	
	/**
	 * The source ID.
	 * @return the sourceId
	 */
	public String getSourceId() {
		return this.mBusData.getSourceId();
	}
	
    /**
     * Get interpretation status.
     * 
     * @return The interpretation status.
     */
	public int getInterpretationStatus() {
		return this.mBusData.getInterpretationStatus();
	}
	
	/**
	 * Get the interpretation error code.
	 * @return The interpretation error code.
	 */
	public int getInterpretationError() {
		return this.mBusData.getInterpretationError();
	}
	
	/**
	 * The interpretation error string.
	 * @return The error string.
	 */
	public String getInterpretationErrorString() {
		return this.mBusData.getInterpretationErrorString();
	}
	
	/**
	 * The message direction.
	 * @return The message direction.
	 */
	public int getDirection() {
		return this.mBusData.getDirection();
	}
	
	/**
	 * The data header type.
	 * @return The data header type.
	 */
	public int getHeadType() {
		return this.mBusData.getHeadType();
	}
	
	/**
	 * Gets the device identification.
	 * @return The device identification or <code>null</code> if no MBus data exists.
	 */
	public DeviceId getDeviceId() {
		// Only this getter and getCiFieldAsHexString accept a missing mBusData. All other
		// delegates throw NullPointerException in that case.
		if (this.mBusData == null) {
			return null;
		}
		return this.mBusData.getDeviceId();
	}
	
    /**
     * Gets the master of this device.
     * @return The master id or <code>null</code>.
     */
    public DeviceId getMaster() {
    	return this.mBusData.getMaster();
	}

    /**
     * Check if master has been set.
     * @return <code>true</code> if master has been set, <code>false</code> otherwise.
     */
    public boolean hasMaster() {
    	return this.mBusData.hasMaster();
    }
    
    
    /**
     * Get meter number as string
     * @return The meter number as string.
     */
    public String getMeterNumberAsString() {
    	return this.mBusData.getMeterNumberAsString();
    }
    
	/**
	 * Gets the MBUS CI field.
	 * @return The MBUS CI field.
	 */
	public int getCiField() {
		return this.mBusData.getCiField();
	}
	
	/**
	 * Gets the MBUS C field.
	 * @return The MBUS C field.
	 */
	public int getCField() {
		return this.mBusData.getCField();
	}

	/**
	 * Gets the MBUS A field.
	 * @return The MBUS A field.
	 */
	public int getAField() {
		return this.mBusData.getAField();
	}

	/**
	 * Gets the MBUS access number.
	 * @return The MBUS access number.
	 */
	public Integer getAccessNo() {
		return this.mBusData.getAccessNo();
	}

    /**
     * Returns the MBUS status information as single integer.
	 */
	public Integer getState() {
		return this.mBusData.getState();
	}

    /**
     * Returns received data decryption state.
	 * @return  the decryption state.
	 */
	public int getDecryptionState() {
		return this.mBusData.getDecryptionState();
	}
	
 	
    /**
     * Returns all following telegrams.
     * @return list of all following telegrams or null.
	 */
	public List<DeviceTelegram> getFollowingTelegrams() {
		return this.mBusData.getFollowingTelegrams();
	}
	
	/**
	 * Gets all MBUS values from this telegram.
	 * @return All MBUS values from this telegram.
	 */
	public List<MBusValue> getMBusValues() {
		// Delegates directly; the result is whatever mBusData holds.
		return mBusData.getMBusValues();
	}
	

	/**
	 * Gets the timestamp the message has been received.
	 * @return The timestamp.
	 */
	public Date getTimestamp() {
		return this.mBusData.getTimestamp();
	}
	
	/**
	 * Gets the timestamp in milliseconds the message has been received.
	 * @return The timestamp in milliseconds.
	 */
	public long getTimestampInMilliseconds() {
		return this.mBusData.getTimestampInMilliseconds();
	}
	
	/**
	 * Returns the timestamp without seconds and milli seconds resolution.
	 * 
	 * @return The date without seconds resolution.
	 */
	public Date getTimestampWithoutSeconds() {
		return this.mBusData.getTimestampWithoutSeconds();
	}
	
    
    /**
     * Returns the raw data length.
     */
    public int getLengthOrg() {
    	return this.mBusData.getLengthOrg();
    }


    /**
     * Returns the raw data enhanced length.
     */
    public int getLengthCalc() {
    	return this.mBusData.getLengthCalc();
    }
    
    /**
     * Returns True if a mapping for the CI field exists; otherwise it returns False.
     * 
     * @return True if the CI Field is mapped; otherwise False.
     */
    public boolean hasCiFieldMapping() {
    	return this.mBusData.hasCiFieldMapping();
    }

    /**
     * Returns the CI Field as hex string.
     * 
     * @return The CI Field.
     */
    public String getCiFieldAsHexString() {
    	
		if (this.mBusData == null) {
			return null;
		}
		// Two upper-case hex digits: 0x7A gives "7A" and 5 gives "05". Expects a CI field of
		// 0..255.
		return Integer.toHexString(0x100 | this.mBusData.getCiField()).substring(1).toUpperCase();
    }
    
    /**
     * Returns the hexadecimal model ID string for the CI field mapping of this generation.
     * 
     * @return The hexadecimal model ID string for this CI field.
     */
    public String getCiFieldMappingGenerationFromModelValue() {
    	return this.mBusData.getCiFieldMappingGenerationFromModelValue();
    }
    
    /**
     * @return The group assigned to the MBus ID.
     */
	public String getGroup() {
		return this.mBusData.getGroup();
	}
	
	/**
	 * @return The module ID or null if not available.
	 */
	public Integer getModuleId() {
		return this.mBusData.getModuleId();
	}
    
}
