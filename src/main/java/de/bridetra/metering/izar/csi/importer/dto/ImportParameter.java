/*
 * Holds the settings for one import run of either fixed-network or center type, and binds them to
 * XML through JAXB. Most scalar values become attributes, the device key map goes through an
 * adapter, and the nested type-specific parameter objects are element references. Each argument
 * constructor sets exactly one nested parameter object and nulls the other, then sets importType
 * to match. getTemplateType relies on that pairing to decide which nested object to ask. Derived
 * getters turn the start timestamp into a Date or into non-negative epoch seconds. equals and
 * hashCode cover every field except the overrun/underrun flag.
 */
package de.bridetra.metering.izar.csi.importer.dto;

import de.bridetra.metering.izar.csi.importer.dto.adapters.DateAdapter;
import de.bridetra.metering.izar.csi.importer.dto.adapters.DeviceKeyMapAdapter;
import de.bridetra.metering.izar.csi.importer.dto.fn.FixedNetworkImportParameter;
import de.bridetra.metering.izar.csi.importer.dto.ic.IzarCenterImportParameter;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * This class represents the import parameter that are available in case of IZAR-FN or IZAR center procedure.
 * 
 * To override a parameter:<p> {@code importParameter.setXXXXX(value);}.
 * 
 */
@XmlRootElement
@XmlType(propOrder = { "name", "description", "startReadingDate", "timeZoneId", "importType", "ednFilePath",
        "deviceKeyMappings", "fixedNetworkImportParams", "izarCenterImportParams", "logLvl" })
public class ImportParameter implements Serializable {
    private static final long serialVersionUID = -7446012430273130056L;
    
    // The argument constructors fill timeZoneId from the JVM default zone, not from this constant.
    // The no-argument constructor leaves timeZoneId null.
    public static final String DEFAULT_TIME_ZONE_ID = "UTC";
    
    private String name;
    private String description;
    private Timestamp startReadingDate;
    private String timeZoneId;
    private String ednFilePath;
    private String defaultFileEncryptionKey;
    private String userName;
    // The no-argument and seven-argument constructors start with an empty HashMap. The
    // eight-argument constructors keep the caller's map reference, so the caller's later changes
    // show up here, and a null map stays null.
    private Map<String, String> deviceKeyMappings;
    // Decides which nested parameter object is expected to be set and which branch getTemplateType
    // takes.
    private ImportType importType;
    private FixedNetworkImportParameter fixedNetworkImportParams;
    private IzarCenterImportParameter izarCenterImportParams;
    private IzarLogLevel logLvl;
    // A Boolean, so null means "not set", which is distinct from an explicit false. It is left out
    // of equals and hashCode but printed by toString.
    private Boolean overrunUnderrunValidation = null; // Defines if an overrun/underrun validation is executed.
    
    /**
     * Instantiates a new import parameter. 
     * 
     * Only essential parameters like log level are set with default values.
     */
    public ImportParameter() {
        // importType, timeZoneId, startReadingDate and both nested parameter objects stay null
        // until setters run, which is the path JAXB takes when unmarshalling. getTemplateType
        // needs importType and the matching nested object set first.
        this.deviceKeyMappings = new HashMap<String, String>();
        this.logLvl = IzarLogLevel.INFO;        
    }
    
    /**
     * IZAR-FN import parameter constructor.
     *
     * @param name the name
     * @param description the description
     * @param startReadingDate the start reading date
     * @param ednFilePath the edn file path
     * @param defaultFileEncryptionKey the default file encryption key
     * @param fixedNetworkImportParams the fixed network import parameter
     * @param logLvl log level
     */
    public ImportParameter(String name, String description, Timestamp startReadingDate, String ednFilePath, 
            String defaultFileEncryptionKey, FixedNetworkImportParameter fixedNetworkImportParams, IzarLogLevel logLvl) {
        // Fixed-network variant: the center parameters are forced to null and the type to
        // FIXED_NETWORK, so the type and the nested object stay consistent.
        this.name = name;
        this.description = description;
        this.startReadingDate = startReadingDate;
        this.ednFilePath = ednFilePath;
        this.defaultFileEncryptionKey = defaultFileEncryptionKey;
        this.fixedNetworkImportParams = fixedNetworkImportParams;
        this.izarCenterImportParams = null;
        this.importType = ImportType.FIXED_NETWORK;
        this.deviceKeyMappings = new HashMap<String, String>();
        this.logLvl = logLvl;
        // The zone id is read at construction time, so identical calls on hosts with different
        // default zones produce different timeZoneId values.
        this.timeZoneId = TimeZone.getDefault().getID();
    }

    /**
     * IZAR center import parameter constructor.
     *
     * @param name the name
     * @param description the description
     * @param startReadingDate the start reading date
     * @param ednFilePath the edn file path
     * @param defaultFileEncryptionKey the default file encryption key
     * @param izarCenterImportParams the izar center import parameter
     * @param logLvl log level
     */
    public ImportParameter(String name, String description, Timestamp startReadingDate, String ednFilePath, 
            String defaultFileEncryptionKey, IzarCenterImportParameter izarCenterImportParams, IzarLogLevel logLvl) {
        // Center variant: the mirror of the fixed-network constructor, with the fixed-network
        // parameters nulled and the type set to IZAR_CENTER.
        this.name = name;
        this.description = description;
        this.startReadingDate = startReadingDate;
        this.ednFilePath = ednFilePath;
        this.defaultFileEncryptionKey = defaultFileEncryptionKey;
        this.fixedNetworkImportParams = null;
        this.izarCenterImportParams = izarCenterImportParams;
        this.importType = ImportType.IZAR_CENTER;
        this.deviceKeyMappings = new HashMap<String, String>();
        this.logLvl = logLvl;
        this.timeZoneId = TimeZone.getDefault().getID();
    }

    /**
     * Instantiates a new IZAR-FN import parameter.
     *
     * @param name the name
     * @param description the description
     * @param startReadingDate the start reading date
     * @param ednFilePath the edn file path
     * @param defaultFileEncryptionKey the default file encryption key
     * @param deviceKeyMappings map with all device keys 
     * @param fixedNetworkImportParams the fixed network import parameter
     * @param logLvl log level
     */
    public ImportParameter(String name, String description, Timestamp startReadingDate, String ednFilePath, 
            String defaultFileEncryptionKey, Map<String, String> deviceKeyMappings, 
            FixedNetworkImportParameter fixedNetworkImportParams, IzarLogLevel logLvl) {
        // Same as the seven-argument fixed-network constructor, except that the given device key
        // map is used instead of a fresh empty one.
        this.name = name;
        this.description = description;
        this.startReadingDate = startReadingDate;
        this.ednFilePath = ednFilePath;
        this.defaultFileEncryptionKey = defaultFileEncryptionKey;
        this.fixedNetworkImportParams = fixedNetworkImportParams;
        this.izarCenterImportParams = null;
        this.importType = ImportType.FIXED_NETWORK;
        this.deviceKeyMappings = deviceKeyMappings;
        this.logLvl = logLvl;
        this.timeZoneId = TimeZone.getDefault().getID();
    }
    
    /**
     * Instantiates a new IZAR center import parameter.
     *
     * @param name the name
     * @param description the description
     * @param startReadingDate the start reading date
     * @param ednFilePath the edn file path
     * @param defaultFileEncryptionKey the default file encryption key
     * @param deviceKeyMappings map with all device keys 
     * @param izarCenterImportParams the izar center import parameter
     * @param logLvl log level
     */
    public ImportParameter(String name, String description, Timestamp startReadingDate, String ednFilePath, 
            String defaultFileEncryptionKey, Map<String, String> deviceKeyMappings, 
            IzarCenterImportParameter izarCenterImportParams, IzarLogLevel logLvl) {
        // Same as the seven-argument center constructor, except that the given device key map is
        // used instead of a fresh empty one.
        this.name = name;
        this.description = description;
        this.startReadingDate = startReadingDate;
        this.ednFilePath = ednFilePath;
        this.defaultFileEncryptionKey = defaultFileEncryptionKey;
        this.fixedNetworkImportParams = null;
        this.izarCenterImportParams = izarCenterImportParams;
        this.importType = ImportType.IZAR_CENTER;
        this.deviceKeyMappings = deviceKeyMappings;
        this.logLvl = logLvl;
        this.timeZoneId = TimeZone.getDefault().getID();
    }
    
    @XmlAttribute(name = "description")
    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    
    @XmlAttribute(name = "startReadingDate")
    @XmlJavaTypeAdapter(DateAdapter.class)
    public Timestamp getStartReadingDate() {
        return this.startReadingDate;
    }

    public void setStartReadingDate(Timestamp startReadingDate) {
        this.startReadingDate = startReadingDate;
    }
    
    @XmlAttribute(name = "timeZoneId")
    public String getTimeZoneId() {
        return this.timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }
    
    @XmlAttribute(name = "ednFilePath")
    public String getEdnFilePath() {
        return this.ednFilePath;
    }

    public void setEdnFilePath(String ednFilePath) {
        this.ednFilePath = ednFilePath;
    }
    
    @XmlAttribute(name = "defaultFileEncryptionKey")
    public String getDefaultFileEncryptionKey() {
        return this.defaultFileEncryptionKey;
    }

    public void setDefaultFileEncryptionKey(String defaultFileEncryptionKey) {
        this.defaultFileEncryptionKey = defaultFileEncryptionKey;
    }
    
    // The map is written as an element rather than an attribute, and DeviceKeyMapAdapter converts
    // it to and from its XML form in both directions.
    @XmlElement
    @XmlJavaTypeAdapter(DeviceKeyMapAdapter.class)
    public Map<String, String> getDeviceKeyMappings() {
        return this.deviceKeyMappings;
    }

    public void setDeviceKeyMappings(Map<String, String> deviceKeyMappings) {
        this.deviceKeyMappings = deviceKeyMappings;
    }
    
    // The XML attribute is named izarnet1LogLevel, not logLvl. XML documents must use that name,
    // and toString uses the same label.
    @XmlAttribute(name = "izarnet1LogLevel")
    public IzarLogLevel getLogLvl() {
        return this.logLvl;
    }

    public void setLogLvl(IzarLogLevel logLvl) {
        this.logLvl = logLvl;
    }
    
    @XmlAttribute(name = "name")
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    @XmlAttribute(name = "userName")
    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    
    @XmlAttribute(name = "importType")
    public ImportType getImportType() {
        return importType;
    }

    public void setImportType(ImportType importType) {
        this.importType = importType;
    }
    
    // With XmlElementRef, the element name comes from the nested class's own root element
    // declaration rather than from this property.
    @XmlElementRef
    public FixedNetworkImportParameter getFixedNetworkImportParams() {
        return fixedNetworkImportParams;
    }

    public void setFixedNetworkImportParams(FixedNetworkImportParameter fixedNetworkImportParams) {
        this.fixedNetworkImportParams = fixedNetworkImportParams;
    }
    
    @XmlElementRef
    public IzarCenterImportParameter getIzarCenterImportParams() {
        return izarCenterImportParams;
    }

    public void setIzarCenterImportParams(IzarCenterImportParameter izarCenterImportParams) {
        this.izarCenterImportParams = izarCenterImportParams;
    }

    // Returns null when the setter was never called. Unboxing the result straight into a boolean
    // would then throw, so callers must check for null first. The name does not follow the get/is
    // bean pattern.
    public Boolean hasOverrunUnderrunValidation() {
        return this.overrunUnderrunValidation;
    }
    
    // The parameter is a primitive, so once set the flag can switch between true and false but
    // cannot go back to null.
    public void setOverrunUnderrunValidation(boolean overrunUnderrunValidation) {
        this.overrunUnderrunValidation = overrunUnderrunValidation;
    }

    // Builds a plain Date from the timestamp's milliseconds, so any sub-millisecond nanoseconds
    // are dropped. Returns null when no start date is set.
    public Date getStartReading() {
        Timestamp ts = getStartReadingDate();
        return (ts != null) ? new Date(ts.getTime()) : null;
    }

    // Integer division truncates toward zero: 1500 ms gives 1 second. A pre-epoch value such as
    // -2500 ms gives -2 and is clamped to 0. A missing date also yields 0, so 0 covers "no date",
    // "epoch" and "before epoch" alike.
    public long getStartReadingDateSeconds() {
        long startReadingDateSec = 0;
        Timestamp ts = getStartReadingDate();
        if (ts != null) {
            startReadingDateSec = ts.getTime() / 1000;
            startReadingDateSec = (startReadingDateSec < 0) ? 0 : startReadingDateSec;
        }
        return startReadingDateSec;
    }
    
    @Override
    public int hashCode() {
        // Starts at 3 and folds each field in with multiplier 89's counterpart 41, with nulls
        // contributing 0. The result wraps on overflow. The overrun/underrun flag is omitted, so
        // two objects that differ only in it get the same hash and compare equal.
        int hash = 3;
        hash = 41 * hash + (this.name != null ? this.name.hashCode() : 0);
        hash = 41 * hash + (this.description != null ? this.description.hashCode() : 0);
        hash = 41 * hash + (this.startReadingDate != null ? this.startReadingDate.hashCode() : 0);
        hash = 41 * hash + (this.timeZoneId != null ? this.timeZoneId.hashCode() : 0);
        hash = 41 * hash + (this.ednFilePath != null ? this.ednFilePath.hashCode() : 0);
        hash = 41 * hash + (this.defaultFileEncryptionKey != null ? this.defaultFileEncryptionKey.hashCode() : 0);
        hash = 41 * hash + (this.userName != null ? this.userName.hashCode() : 0);
        hash = 41 * hash + (this.deviceKeyMappings != null ? this.deviceKeyMappings.hashCode() : 0);
        hash = 41 * hash + (this.importType != null ? this.importType.hashCode() : 0);
        hash = 41 * hash + (this.fixedNetworkImportParams != null ? this.fixedNetworkImportParams.hashCode() : 0);
        hash = 41 * hash + (this.izarCenterImportParams != null ? this.izarCenterImportParams.hashCode() : 0);
        hash = 41 * hash + (this.logLvl != null ? this.logLvl.hashCode() : 0);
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
        final ImportParameter other = (ImportParameter) obj;
        if ((this.name == null) ? (other.name != null) : !this.name.equals(other.name)) {
            return false;
        }
        if ((this.description == null) ? (other.description != null) : !this.description.equals(other.description)) {
            return false;
        }
        // The identity check lets two nulls pass before equals is called. Timestamp.equals also
        // compares nanoseconds, so timestamps with the same millisecond but different nanos
        // differ.
        if (this.startReadingDate != other.startReadingDate && (this.startReadingDate == null || !this.startReadingDate.equals(other.startReadingDate))) {
            return false;
        }
        if ((this.timeZoneId == null) ? (other.timeZoneId != null) : !this.timeZoneId.equals(other.timeZoneId)) {
            return false;
        }
        if ((this.ednFilePath == null) ? (other.ednFilePath != null) : !this.ednFilePath.equals(other.ednFilePath)) {
            return false;
        }
        if ((this.defaultFileEncryptionKey == null) ? (other.defaultFileEncryptionKey != null) : !this.defaultFileEncryptionKey.equals(other.defaultFileEncryptionKey)) {
            return false;
        }
        if ((this.userName == null) ? (other.userName != null) : !this.userName.equals(other.userName)) {
            return false;
        }
        // Map.equals compares entries, not map classes, so a HashMap and another Map with the same
        // pairs count as equal.
        if (this.deviceKeyMappings != other.deviceKeyMappings && (this.deviceKeyMappings == null || !this.deviceKeyMappings.equals(other.deviceKeyMappings))) {
            return false;
        }
        // Enum constants are singletons, so comparing references is enough here, and null matches
        // only null.
        if (this.importType != other.importType) {
            return false;
        }
        if (this.fixedNetworkImportParams != other.fixedNetworkImportParams && (this.fixedNetworkImportParams == null || !this.fixedNetworkImportParams.equals(other.fixedNetworkImportParams))) {
            return false;
        }
        if (this.izarCenterImportParams != other.izarCenterImportParams && (this.izarCenterImportParams == null || !this.izarCenterImportParams.equals(other.izarCenterImportParams))) {
            return false;
        }
        if (this.logLvl != other.logLvl) {
            return false;
        }
        return true;
    }

    public Enum<?> getTemplateType() {
        // Only IZAR_CENTER asks the center parameters. Any other value, null included, takes the
        // fixed-network branch. The nested object for the chosen branch must be non-null.
        return ImportType.IZAR_CENTER == this.getImportType() ? this.izarCenterImportParams.getmBusTemplateTyp() : this.fixedNetworkImportParams.getFixedNetworkTemplateType();
    }
    
    @Override
    public String toString() {
        // defaultFileEncryptionKey and deviceKeyMappings are left out, so key values do not reach
        // log output through this method. Each nested parameter object is printed only when it is
        // present.
        StringBuilder sb = new StringBuilder("ImportParameter [name=");
        
        sb.append(this.name);
        sb.append(", description=").append(this.description);
        sb.append(", timeZoneId=").append(this.timeZoneId);
        sb.append(", ednFilePath=").append(this.ednFilePath);
        sb.append(", startReadingDate=").append(this.startReadingDate);
        sb.append(", importType=").append(this.importType);
        if (this.fixedNetworkImportParams != null) {
            sb.append(", fixedNetworkImportParams=").append(this.fixedNetworkImportParams);
        }
        if (this.izarCenterImportParams != null) {
            sb.append(", izarCenterImportParams=").append(this.izarCenterImportParams);
        }
        sb.append(", userName=").append(this.userName);
        sb.append(", hasOverrunUnderrunValidation=").append(this.overrunUnderrunValidation);
        sb.append(", izarnet1LogLevel=").append(this.logLvl);   
        
        return sb.toString();
    }
}
