/*
 * Holds one device with its individual key, both written as XML attributes; the map adapter in
 * this package builds one of these per map entry.
 */
package de.bridetra.metering.izar.csi.importer.dto.adapters;

import javax.xml.bind.annotation.XmlAttribute;

class DeviceKeyMapping {
    
    @XmlAttribute
    private String device;
    
    @XmlAttribute
    private String individualKey;
    
    /**
     * JAXB needs this no-argument constructor to create instances when reading.
     */
    public DeviceKeyMapping() {
    }

    public DeviceKeyMapping(String device, String individualKey) {
        this.device = device;
        this.individualKey = individualKey;
    }
    
    public String getDevice() {
        return device;
    }
    
    public String getIndividualKey() {
        return individualKey;
    }
}
