/*
 * Lists the CSI data type codes 0 to 6, which JAXB binds from their numeric text, and lets each
 * constant convert a bound raw value. Constants with a body override convertToType and, for the
 * numeric ones, convertToDouble. NODATA and MANUFACTURER fall back to both base methods, and
 * STRING and DATE fall back to the base convertToDouble.
 */
package de.bridetra.metering.izar.csi.json;

import java.util.Date;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

@XmlEnum
public enum MBusDataType {
    @XmlEnumValue("0")
    MBDATATYPE_NODATA(0),
    @XmlEnumValue("1")
    MBDATATYPE_INT(1) {
        // Parses via toString, so a non-integer text such as "1.5" throws NumberFormatException.
        public Long convertToType(Object obj) {
            return Long.parseLong(obj.toString());
        }

        @Override
        public Double convertToDouble(Object obj) {
            return Double.parseDouble(obj.toString());
        }
    },
    @XmlEnumValue("2")
    MBDATATYPE_BCD(2) {
        public Long convertToType(Object obj) {
            return Long.parseLong(obj.toString());
        }

        @Override
        public Double convertToDouble(Object obj) {
            return Double.parseDouble(obj.toString());
        }
    },
    @XmlEnumValue("3")
    MBDATATYPE_FLOAT(3) {
        public Double convertToType(Object obj) {
            return Double.parseDouble(obj.toString());
        }

        @Override
        public Double convertToDouble(Object obj) {
            return Double.parseDouble(obj.toString());
        }
    },
    @XmlEnumValue("4")
    MBDATATYPE_STRING(4) {
        public String convertToType(Object obj) {
            return obj.toString();
        }
    },
    @XmlEnumValue("5")
    MBDATATYPE_MANUFACTURER(5),
    @XmlEnumValue("6")
    MBDATATYPE_DATE(6) {
        // Only a DateTime is converted; any other object gives null.
        public Date convertToType(Object obj) {
            if (obj instanceof DateTime) {
                return ((DateTime) obj).getDate();
            }
            return null;
        }
    };

    private final int value;

    MBusDataType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Default used by NODATA and MANUFACTURER, which returns the object unchanged.
     */
    public Object convertToType(Object obj) {
        return obj;
    }

    /**
     * Default for the non-numeric types, including STRING and DATE, which gives 0.0 whatever the
     * input.
     */
    public Double convertToDouble(Object obj) {
        return 0.0;
    }
}
