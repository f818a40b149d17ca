/*
 * Holds one interpreted M-Bus telegram as bound from XML/JSON: its raw bytes, header fields,
 * interpretation result, following telegrams and decoded values. The getters either return fields
 * directly or forward to DeviceId, DateTime and AdditionalData. deviceId must be set before the
 * device getters are called, while a missing timestamp or additionalData is handled as null or -1.
 */
package de.bridetra.metering.izar.csi.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * With field access, JAXB fills the package-private fields directly; the class has no setters.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class MBusData implements Serializable {

	private static final long serialVersionUID = -6277633225896875814L;

	HexString rawData;

	DateTime timestamp;

	String sourceId;

	String group;

	int interpretationStatus;

	int interpretationError;

	List<DeviceTelegram> followingTelegrams = new ArrayList<DeviceTelegram>();

	int direction;

	int headType;

	DeviceId deviceId;

	int ciField;

	int cField;

	int aField;

	int lengthOrg;

	int lengthCalc;

	Integer accessNo;

	Integer state;

	int decryptionState;

	List<MBusValue> mBusValues = new ArrayList<MBusValue>();

	AdditionalData additionalData;

	public String getRawDataAsString() {
		return rawData.toString();
	}

	public String getSourceId() {
		return sourceId;
	}

	public int getInterpretationStatus() {
		return interpretationStatus;
	}

	public int getInterpretationError() {
		return interpretationError;
	}

	/**
	 * Translates the numeric code by ordinal, so an out-of-range code prints as UNKNOWN.
	 */
	public String getInterpretationErrorString() {
		return InterpretationError.valueOf(interpretationError).toString();
	}

	public int getDirection() {
		return direction;
	}

	public int getHeadType() {
		return headType;
	}

	public DeviceId getDeviceId() {
		return deviceId;
	}

	/**
	 * This and the next two getters forward to deviceId without a null check.
	 */
	public DeviceId getMaster() {
		return deviceId.getMaster();
	}

	public boolean hasMaster() {
		return deviceId.hasMaster();
	}

	public String getMeterNumberAsString() {
		return deviceId.getMeterNumberAsString();
	}

	public int getCiField() {
		return ciField;
	}

	public int getCField() {
		return cField;
	}

	public int getAField() {
		return aField;
	}

	public int getLengthOrg() {
		return lengthOrg;
	}

	public int getLengthCalc() {
		return lengthCalc;
	}

	public Integer getAccessNo() {
		return accessNo;
	}

	public Integer getState() {
		return state;
	}

	public int getDecryptionState() {
		return decryptionState;
	}

	public List<DeviceTelegram> getFollowingTelegrams() {
		return followingTelegrams;
	}

	public List<MBusValue> getMBusValues() {
		return mBusValues;
	}

	public Date getTimestamp() {
		if (timestamp == null) {
			return null;
		}
		return timestamp.getDate();
	}

	/**
	 * Returns -1 instead of null when no timestamp was bound, so callers must treat a negative
	 * result as missing.
	 */
	public long getTimestampInMilliseconds() {
		if (timestamp == null) {
			return -1;
		}
		return timestamp.getMilliseconds();
	}

	public Date getTimestampWithoutSeconds() {
		if (timestamp == null) {
			return null;
		}
		return timestamp.getDateWithoutSeconds();
	}

	/**
	 * True only for CI field values 0x70 and 0x71.
	 */
	public boolean hasCiFieldMapping() {
		if ((ciField == 0x70) || (ciField == 0x71)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only for CI field 0x71, returns the value text of the first entry whose dimension is MODEL.
	 * It returns null if there is no such entry or the CI field is anything else, including 0x70.
	 */
	public String getCiFieldMappingGenerationFromModelValue() {
		if (ciField == 0x71) {
			for (MBusValue value : mBusValues) {
				if (value.isModelDimension()) {
					return value.getValueAsString();
				}
			}
		}
		return null;
	}

	public String getGroup() {
		return group;
	}

	/**
	 * Null when no additional data was bound.
	 */
	public Integer getModuleId() {
		if (additionalData == null) {
			return null;
		}
		return additionalData.getModuleId();
	}
}
