/*
 * Holds a snapshot of one import's state for XML binding: an identifier, percent progress, a
 * finished flag, the last telegram timestamp, a progress index and the list of ProgressEvent
 * entries. JAXB reads and writes the fields directly, so the no-argument constructor is enough to
 * unmarshal it. Code builds it through either the full constructor or the list-only one. Only the
 * progress index can change after construction. equals and hashCode both cover all six fields, so
 * two states match only when every field matches, with the event list compared element by element.
 */
package de.bridetra.metering.izar.csi.importer.dto.importstate;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Field access means JAXB binds the private fields rather than the getters, so fields without a
 * setter are still filled when unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class ImportState {

    private String importUUID;
    private int progressInPercentage;
    private boolean importFinished;
    private long lastTelegramTimestamp;
    private int progressIndex;

    @XmlElementWrapper(name = "progressEventList")
    @XmlElement(name = "progressEvent")
    private List<ProgressEvent> progressEventList;

    // for JaxB
    public ImportState() {}

    public ImportState(String importUUID,
                int progressInPercentage,
                boolean importFinished,
                long lastTelegramTimestamp, 
                int progressIndex,
                List<ProgressEvent> progressEventList) {

        this.importUUID = importUUID;
        this.importFinished = importFinished;
        this.lastTelegramTimestamp = lastTelegramTimestamp;
        this.progressIndex = progressIndex;
        this.progressEventList = progressEventList;
        this.progressInPercentage = progressInPercentage;
    }
    
    /**
     * Marks the import finished, sets the identifier to "-1" and sets every number to zero, so
     * only the given events carry information.
     */
    public ImportState(List<ProgressEvent> progressEventList) {
        importUUID = "-1";
        importFinished = true;
        lastTelegramTimestamp = 0;
        progressIndex = 0;
        this.progressEventList = progressEventList;
        progressInPercentage = 0;
    }

    public int getProgressIndex() {
        return progressIndex;
    }

    public void setProgressIndex(int progressIndex) {
        this.progressIndex = progressIndex;
    }

    public String getImportUUID() {
        return importUUID;
    }

    public boolean isImportFinished() {
        return importFinished;
    }

    public List<ProgressEvent> getProgressEventList() {
        return progressEventList;
    }

    public int getProgressInPercentage() {
        return progressInPercentage;
    }

    public long getLastTelegramTimestamp() {
        return lastTelegramTimestamp;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        hash = 53 * hash + (this.importUUID != null ? this.importUUID.hashCode() : 0);
        hash = 53 * hash + (this.importFinished ? 1 : 0);
        // The boxed Long hash folds the 64-bit timestamp into an int by XORing its high and low
        // halves.
        hash = 53 * hash + new Long(this.lastTelegramTimestamp).hashCode();
        hash = 53 * hash + this.progressIndex;
        hash = 53 * hash + (this.progressEventList != null ? this.progressEventList.hashCode() : 0);
        hash = 53 * hash + this.progressInPercentage;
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
        final ImportState other = (ImportState) obj;
        if ((this.importUUID == null) ? (other.importUUID != null) : !this.importUUID.equals(other.importUUID)) {
            return false;
        }
        if (this.importFinished != other.importFinished) {
            return false;
        }
        if (this.lastTelegramTimestamp != other.lastTelegramTimestamp) {
            return false;
        }
        if (this.progressIndex != other.progressIndex) {
            return false;
        }
        // The check passes when both refer to the same list, including both null. Otherwise it
        // needs a non-null list whose elements equal the other's in order.
        if (this.progressEventList != other.progressEventList && (this.progressEventList == null || !this.progressEventList.equals(other.progressEventList))) {
            return false;
        }
        if (this.progressInPercentage != other.progressInPercentage) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ImportState{" + "importUUID=" + importUUID + ", progressInPercentage=" + progressInPercentage + ", importFinished=" + importFinished + ", lastTelegramTimestamp=" + lastTelegramTimestamp + " ,progressIndex=" + progressIndex + ", progressEventList=" + progressEventList + '}';
    }
    
    
    
}
