package de.bridetra.metering.izar.csi.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * One data record of a telegram. The string lists are XmlTransient caches, so they are never
 * bound.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class MBusValue implements Serializable {
	private static final long serialVersionUID = -8706229989811291906L;

	public static final String CSI_DIMENSION_MODEL = "MODEL";

	HexString dib;

	HexString vib;

	HexString value;

	int dataField;

	int functionField;

	int storageNumber;

	int tariffNumber;

	int subUnitNumber;

	int dataTypeRaw;

	int dataIsDate;

	MBusDataType dataType;

	DimUnit dimension;

	List<DimUnit> dimensionExtension;

	DimUnit unit;

	List<DimUnit> unitExtension;

	int exponent;

	/**
	 * The XML element name "formated" must match the incoming data as spelled.
	 */
	@XmlElement(name = "formated")
	@XmlJavaTypeAdapter(FormattedAdapter.class)
	Formatted formattedValue;

	@XmlTransient
	List<String> dimensionExtensionList;

	@XmlTransient
	List<String> unitExtensionList;

	public String getDibAsString() {
		if (dib == null) {
			return null;
		}
		return dib.toString();
	}

	public String getVibAsString() {
		if (vib == null) {
			return null;
		}
		return vib.toString();
	}

	public String getValueAsString() {
		if (value == null) {
			return null;
		}
		return value.toString();
	}

	public String getValueRaw() {
		if (value == null) {
			return null;
		}
		return value.getData();
	}

	/**
	 * Splits the trimmed value text on single spaces, e.g. "0A 1B" gives {"0A", "1B"}, or without
	 * spaces into pairs, e.g. "0A1B" gives {"0A", "1B"}. Null or blank data gives null.
	 */
	public String[] getDataBytes() {
		if (value == null) {
			return null;
		}

		String[] bytes = null;
		String rawData = value.getData().trim();
		if (!rawData.isEmpty()) {
			bytes = rawData.split(" ");
			if (bytes.length == 1) {
				// Without spaces, splits into chunks of two characters.
				bytes = rawData.split("(?<=\\G.{2})");
			}
		} // else: return null
		return bytes;
	}

	public int getDataField() {
		return dataField;
	}

	public int getFunctionField() {
		return functionField;
	}

	public int getStorageNumber() {
		return storageNumber;
	}

	public int getTariffNumber() {
		return tariffNumber;
	}

	public int getSubUnitNumber() {
		return subUnitNumber;
	}

	public int getDataTypeRaw() {
		return dataTypeRaw;
	}

	public int getDataIsDate() {
		return dataIsDate;
	}

	/**
	 * Requires dataType to be set.
	 */
	public int getDataTypeValue() {
		return dataType.getValue();
	}

	public MBusDataType getDataType() {
		return dataType;
	}

	public int getExponent() {
		return exponent;
	}

	/**
	 * Returns the dimension id as String.
	 * 
	 * @return dimension id, or null if no dimension is set.
	 */
	public String getDimensionStringId() {
		if (dimension == null) {
			return null;
		}
		return dimension.toString();
	}

	/**
	 * Requires dimension to be set. Compares its string id with "MODEL".
	 */
	public boolean isModelDimension() {
		if (CSI_DIMENSION_MODEL.equals(dimension.toString())) {
			return true;
		}
		return false;
	}

	/**
	 * Built from dimensionExtension on the first call and then cached, so later changes to
	 * dimensionExtension are not seen. Null when there are no extensions.
	 */
	public List<String> getDimensionExtensions() {
		if (dimensionExtensionList == null) {
			if (dimensionExtension == null) {
				return null;
			}
			List<String> dimExStrings = new ArrayList<String>();
			for (DimUnit dimUnit : dimensionExtension) {
				dimExStrings.add(dimUnit.toString());
			}
			dimensionExtensionList = dimExStrings;
		}
		return dimensionExtensionList;
	}

	/**
	 * Returns the unit id as String.
	 * 
	 * @return unit id, or null if no unit is set.
	 */
	public String getUnitStringId() {
		if (unit == null) {
			return null;
		}
		return unit.toString();
	}

	/**
	 * Cached on the first call like getDimensionExtensions. Null when there are no unit
	 * extensions.
	 */
	public List<String> getUnitExtensions() {
		if (unitExtensionList == null) {
			if (unitExtension == null) {
				return null;
			}
			List<String> unitExStrings = new ArrayList<String>();
			for (DimUnit unitEx : unitExtension) {
				unitExStrings.add(unitEx.toString());
			}
			unitExtensionList = unitExStrings;
		}
		return unitExtensionList;
	}

	/**
	 * Returns the value field with 'formatted' encoded type, or null if no
	 * formatted value is set.
	 * 
	 * @return An unconverted and unscaled value of the value field.
	 */
	public Object getFormattedRaw() {
		if (formattedValue == null) {
			return null;
		}
		return formattedValue.getValue();
	}

	/**
	 * Returns the value from the value field as CSI encoded type. If
	 * {@link MBusDataType#MBDATATYPE_NODATA} is set, null is returned.
	 * 
	 * The actual Java Object type is reflected by {@link MBusDataType}.
	 * 
	 * @return An unscaled value of the value field.
	 */
	public Object getFormatted() {
		// NODATA gives null even when a formatted value is present.
		if ((formattedValue == null)
				|| (dataType == MBusDataType.MBDATATYPE_NODATA)) {
			return null;
		}
		return dataType.convertToType(formattedValue.getValue());
	}

	/**
	 * 
	 * @return Unscaled value as String for easier access.
	 */
	public String getFormattedAsString() {
		if ((formattedValue == null)
				|| (dataType == MBusDataType.MBDATATYPE_NODATA)) {
			return null;
		}
		return formattedValue.toString();
	}

	/**
	 * Returns the value from the value field. If
	 * {@link MBusDataType#MBDATATYPE_NODATA} is set, null is returned.
	 * 
	 * The actual Java Object type is reflected by {@link MBusDataType}.
	 * 
	 * @return A scaled value of the value field.
	 */
	public Object getValue() {
		// Scales by 10^exponent. Long 1234 with exponent -2 becomes (long) 12.34 = 12, losing the
		// fraction, while Double 1234.0 gives 12.34. Strings, dates and null pass unscaled.
		Object value = getFormatted();

		if (this.exponent != 0) {
			if (value instanceof Long) {
				value = (long) ((Long) value * Math.pow(10, exponent));
			} else if (value instanceof Double) {
				value = (Double) value * Math.pow(10, exponent);
			}
		}
		return value;
	}

	/**
	 * Returns a scaled value from the value field as a Double type.
	 * 
	 * @return A scaled value of the value field as Double.
	 */
	public Double getDoubleValue() {
		// Gives 0.0 both when no value is set and for non-numeric types. Unlike getValue, NODATA
		// does not give null.
		if (formattedValue == null) {
			return 0.0;
		}

		Double value = dataType.convertToDouble(formattedValue.getValue());
		// The instanceof test also skips scaling when the conversion returns null.
		if ((this.exponent != 0) && (value instanceof Double)) {
			value = value * Math.pow(10, exponent);
		}
		return value;
	}

	/* Pretty print for MBusValue */
	@Override
	public String toString() {
		// getValue parses the value, so a parse error thrown there also escapes from toString.
		StringBuilder sb = new StringBuilder();
		sb.append("MBusValue [");
		sb.append(storageNumber).append("| ");
		sb.append(getDimensionStringId()).append("=");
		sb.append(getValue()).append(" ");
		sb.append(getUnitStringId());
		sb.append(" (vif=").append(getVibAsString()).append(",");
		sb.append("dif=").append(getDibAsString()).append(",");
		sb.append("CSIraw=").append(getFormattedAsString());
		sb.append("]");
		return sb.toString();
	}
}
