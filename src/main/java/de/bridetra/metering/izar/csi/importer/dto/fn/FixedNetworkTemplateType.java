/*
 * Lists the template kinds a fixed network import can use, from UNDEFINED and LOAD_ALL through
 * meter-type and reading-frequency filters. Each constant carries a message key made of the prefix
 * "FixedNetworkTemplateType_" plus its own name, which getMsgKey returns.
 */
package de.bridetra.metering.izar.csi.importer.dto.fn;

/**
 * Enum for fixed network template type.
 *
 */
public enum FixedNetworkTemplateType {    
    UNDEFINED("FixedNetworkTemplateType_UNDEFINED"),
    LOAD_ALL("FixedNetworkTemplateType_LOAD_ALL"),
    WATER_METERS_ONLY("FixedNetworkTemplateType_WATER_METERS_ONLY"),
    ENERGY_METERS_ONLY("FixedNetworkTemplateType_ENERGY_METERS_ONLY"),
    ELECTRICITY_METERS_ONLY("FixedNetworkTemplateType_ELECTRICITY_METERS_ONLY"),
    GAS_METERS_ONLY("FixedNetworkTemplateType_GAS_METERS_ONLY"),
    ALARM_MONITOR("FixedNetworkTemplateType_ALARM_MONITOR"),
    EXISTING_METERS_ONLY("FixedNetworkTemplateType_EXISTING_METERS_ONLY"),
    EXISTING_ONE_READING_PER_DAY("FixedNetworkTemplateType_EXISTING_ONE_READING_PER_DAY"),
    EXISTING_ONE_READING_PER_HOUR("FixedNetworkTemplateType_EXISTING_ONE_READING_PER_HOUR"),
    ONE_READING_PER_DAY("FixedNetworkTemplateType_ONE_READING_PER_DAY"),
    ONE_READING_PER_HOUR("FixedNetworkTemplateType_ONE_READING_PER_HOUR");

    /**
     * Set once in the constructor and never changed, since enum constants are shared.
     */
    private final String msgKey;
    
    /**
     * Enum Constructor
     * @param msgKey
     */
    private FixedNetworkTemplateType(String msgKey) {
        this.msgKey = msgKey;
    }

    public String getMsgKey() {
        return msgKey;
    }

}
