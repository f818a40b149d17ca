/*
 * Carries one progress notification of an import: display texts, error messages, optional alarm
 * rows, a finished flag, and chunk and telegram counters. Every constructor ends in the
 * six-argument one, which sets the texts and lists and zeroes the counters. The chunk-based
 * constructors then overwrite the counters and compose progressText from them. Only progressText,
 * infoText, errorMessages and alarms take part in XML binding, while Java serialization keeps all
 * fields. equals and hashCode consider only the identifier, the flag, the texts and the lists, so
 * the counters matter only through the text built from them.
 */
package de.bridetra.metering.izar.csi.importer.dto.importstate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlTransient;

@XmlAccessorType(XmlAccessType.FIELD)
public class ProgressEvent implements Serializable {

    private static final long serialVersionUID = -6868966147970487032L;

    /**
     * Transient fields are left out of the XML, so an unmarshalled event keeps the no-argument
     * constructor's values for them: no identifier, zero counters, not finished.
     */
    @XmlTransient
    private String importUUID;
    private String progressText;
    private String infoText;
    @XmlTransient
    private boolean importFinished;
    @XmlElementWrapper(name = "errorMessages")
    @XmlElement(name = "error")
    private List<String> errorMessages;
    @XmlElementWrapper(name = "alarms")
    @XmlElement(name = "alarm")
    private List<String[]> alarms;
    @XmlTransient
    private int currentChunk;
    @XmlTransient
    private int numberOfChunks;
    @XmlTransient
    private Long importedTelegrams;
    @XmlTransient
    private Long telegramsPerSec;
    
    
    /**
     * Serves JAXB and gives a blank event: no identifier, empty texts, a fresh modifiable error
     * list, no alarms and not finished.
     */
    public ProgressEvent()
    {
        this(null, "", "", new ArrayList<String>(), null, false);
    }
    
    public ProgressEvent(String importUUID, String infoText, int currentChunk, int numberOfChunks, Long importedTelegrams, long telegramsPerSec) {
        this(importUUID, infoText, currentChunk, numberOfChunks, importedTelegrams, telegramsPerSec, new ArrayList<String>(), null, false);
    }
    
    public ProgressEvent(String importUUID, String infoText, int currentChunk, int numberOfChunks, Long importedTelegrams, long telegramsPerSec, List<String> errorMessages, List<String[]> alarms) {
        this(importUUID, infoText, currentChunk, numberOfChunks, importedTelegrams, telegramsPerSec, errorMessages, alarms, false);
    }
    
    /**
     * The chained call leaves progressText null and zeroes the counters, so the assignments below
     * must follow it. The text is built last from the parameters, not from the fields.
     */
    public ProgressEvent(String importUUID, String infoText, int currentChunk, int numberOfChunks, Long importedTelegrams, long telegramsPerSec, List<String> errorMessages, List<String[]> alarms, boolean importFinished) {
        this(importUUID, infoText, null, errorMessages, alarms, importFinished);
        this.currentChunk = currentChunk;
        this.numberOfChunks = numberOfChunks;
        this.importedTelegrams = importedTelegrams;
        this.telegramsPerSec = telegramsPerSec;

        // Example: chunk 3 of 10 with 500 telegrams at 50 per second gives "Loading data 3 of 10",
        // then a tab, then " (imported 500 telegrams, 50 telegrams/sec)". A null telegram count
        // prints as null.
        String numOfChunksText = " of " + numberOfChunks;
        // A total of Integer.MAX_VALUE is stored as -1 and its " of N" part is dropped, so chunk 3
        // reads "Loading data 3" followed by the counts.
        if(numberOfChunks == Integer.MAX_VALUE)
        {
            this.numberOfChunks = -1;
            numOfChunksText = "";
        }
        
        progressText = "Loading data " + currentChunk + numOfChunksText + "\t (imported " + importedTelegrams + " telegrams, " + telegramsPerSec + " telegrams/sec)";
    }

    public ProgressEvent(String importUUID, String infoText, String progressText) {
        this(importUUID, infoText, progressText, new ArrayList<String>(), null, false);
    }

    public ProgressEvent(String importUUID, String infoText, String progressText, boolean importFinished) {
        this(importUUID, infoText, progressText, new ArrayList<String>(), null, importFinished);
    }

    /**
     * Leaves the identifier and alarms null and keeps the caller's error list. That list must be
     * non-null and modifiable for addErrorMessage, and non-null for toString.
     */
    public ProgressEvent(String infoText, String progressText, List<String> errorMessages, boolean importFinished) {
        this(null, infoText, progressText, errorMessages, null, importFinished);
    }

    /**
     * Stores the given lists themselves rather than copies, so later changes by the caller show up
     * here and in equals.
     */
    public ProgressEvent(String importUUID, String infoText, String progressText, List<String> errorMessages, List<String[]> alarms, boolean importFinished) {
        this.importUUID = importUUID;
        this.infoText = infoText;
        this.progressText = progressText;
        this.errorMessages = errorMessages;
        this.importFinished = importFinished;
        this.alarms = alarms;
        currentChunk = 0;
        numberOfChunks = 0;
        importedTelegrams = 0L;
        telegramsPerSec = 0L;
    }

    public String getImportUUID() {
        return importUUID;
    }

    public void setImportUUID(String importUUID) {
        this.importUUID = importUUID;
    }

    public List<String> getErrorMessages() {
        return errorMessages;
    }

    public void setErrorMessages(List<String> errorMessages) {
        this.errorMessages = errorMessages;
    }

    public String getInfoText() {
        return infoText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public String getProgressText() {
        return progressText;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }

    public boolean isImportFinished() {
        return importFinished;
    }

    public void setImportFinished(boolean importFinished) {
        this.importFinished = importFinished;
    }

    /**
     * Appends to the stored list, which may be the caller's. This throws if that list is null or
     * unmodifiable.
     */
    public void addErrorMessage(String errorMessage) {
        errorMessages.add(errorMessage);
    }
    
    public List<String[]> getAlarms() {
        return alarms;
    }

    public int getCurrentChunk() {
        return currentChunk;
    }
    
    public int getNumberOfChunks() {
        return numberOfChunks;
    }
    
    public Long getImportedTelegrams() {
        return importedTelegrams;
    }
    
    public Long getTelegramsPerSec() {
        return telegramsPerSec;
    }
    
    public void setCurrentChunk(int currentChunk) {
        this.currentChunk = currentChunk;
    }

    public void setNumberOfChunks(int numberOfChunks) {
        this.numberOfChunks = numberOfChunks;
    }

    public void setImportedTelegrams(Long importedTelegrams) {
        this.importedTelegrams = importedTelegrams;
    }
    
    public void setTelegramsPerSec(Long telegramsPerSec) {
        this.telegramsPerSec = telegramsPerSec;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Progress[");
        // The identifier and finished flag appear only when set, so an unfinished event without an
        // identifier starts directly with infoText.
        if (importUUID != null) {
            sb.append(importUUID).append(", ");
        }

        if (importFinished) {
            sb.append("isFinished=").append(importFinished).append(", ");
        }

        sb.append("infoText=").append(infoText);
        sb.append(", progressText=").append(progressText);
        // Assumes errorMessages is non-null, unlike the alarm list, which is skipped when null.
        sb.append(", errorMessages=").append(Arrays.toString(errorMessages.toArray()));

        if (alarms != null) {
            sb.append(", alarms=");
            // Alarm rows are appended back to back without a separator, for example [a, b][c].
            for (String[] alarm : alarms) {
                sb.append(Arrays.toString(alarm));
            }
        }
        sb.append("]");
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ProgressEvent other = (ProgressEvent) obj;
        // Chunk counters, telegram counts and rates are not compared, so two events that differ
        // only there are equal unless their progressText differs.
        if ((this.importUUID == null) ? (other.importUUID != null) : !this.importUUID.equals(other.importUUID)) {
            return false;
        }
        if (this.importFinished != other.importFinished) {
            return false;
        }
        if ((this.progressText == null) ? (other.progressText != null) : !this.progressText.equals(other.progressText)) {
            return false;
        }
        if ((this.infoText == null) ? (other.infoText != null) : !this.infoText.equals(other.infoText)) {
            return false;
        }
        if (this.errorMessages != other.errorMessages && (this.errorMessages == null || !this.errorMessages.equals(other.errorMessages))) {
            return false;
        }
        // List equality compares the String[] elements by identity, so alarms with the same
        // content held in different arrays make events unequal.
        if (this.alarms != other.alarms && (this.alarms == null || !this.alarms.equals(other.alarms))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        hash = 59 * hash + (this.importUUID != null ? this.importUUID.hashCode() : 0);
        hash = 59 * hash + (this.importFinished ? 1 : 0);
        hash = 59 * hash + (this.infoText != null ? this.infoText.hashCode() : 0);
        hash = 59 * hash + (this.progressText != null ? this.progressText.hashCode() : 0);
        hash = 59 * hash + (this.errorMessages != null ? this.errorMessages.hashCode() : 0);
        hash = 59 * hash + (this.alarms != null ? this.alarms.hashCode() : 0);
        return hash;
    }

}
