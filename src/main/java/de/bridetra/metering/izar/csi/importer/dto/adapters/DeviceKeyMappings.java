/*
 * Wraps the array of device-key entries that the map adapter writes as repeated DeviceKeyMapping
 * elements; equality and hashing walk the array entry by entry.
 */
package de.bridetra.metering.izar.csi.importer.dto.adapters;

import java.util.Arrays;

import javax.xml.bind.annotation.XmlElement;

class DeviceKeyMappings {
    
    @XmlElement(name = "DeviceKeyMapping")
    private DeviceKeyMapping[] deviceKeyMappingArray;
    
    public DeviceKeyMappings() {
    }
    
    public DeviceKeyMappings(DeviceKeyMapping[] deviceKeyMappingArray) {
        this.deviceKeyMappingArray = deviceKeyMappingArray;
    }
    
    public DeviceKeyMapping[] getDeviceKeyMappingArray() {
        return deviceKeyMappingArray;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // A null array has a deep hash of 0, so an empty wrapper hashes to 59 * 7 = 413.
        hash = 59 * hash + Arrays.deepHashCode(this.deviceKeyMappingArray);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DeviceKeyMappings other = (DeviceKeyMappings) obj;
        // Two arrays match when both are null, or when they have the same length and
        // pairwise-equal entries; DeviceKeyMapping does not override equals, so each pair matches
        // only when both slots hold the same object.
        if (!Arrays.deepEquals(this.deviceKeyMappingArray, other.deviceKeyMappingArray)) {
            return false;
        }
        return true;
    }
}
