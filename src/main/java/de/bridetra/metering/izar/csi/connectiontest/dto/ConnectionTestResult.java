/*
 * A JAXB-bound result of a connection test, holding a success flag, a file count, an error message
 * and stack trace text. The no-argument constructor and setters serve unmarshalling, and the
 * four-argument constructor fills everything at once. The annotated getters define the XML
 * elements. Only the success flag is declared required. equals and hashCode both cover all four
 * fields, so two results with the same content behave as one key in hash-based collections.
 */
package de.bridetra.metering.izar.csi.connectiontest.dto;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This class represents the connection test result which is returned to a client.
 */
@XmlRootElement
public class ConnectionTestResult {
    private boolean connectionTestSuccessful;
    private int numberOfFiles;
    private String errorMessage;
    private String csiStackTrace;

    /**
     * JAXB needs a no-argument constructor to create the object before calling the setters. Fields
     * keep their defaults here: false, 0 and null.
     */
    public ConnectionTestResult() {
    }

    /**
     * Values are stored as given, with no checks. A failed test may still carry a file count, and
     * a successful one may carry a message.
     */
    public ConnectionTestResult(boolean connectionTestSuccessful, int numberOfFiles, String errorMessage, String csiStackTrace) {
        this.connectionTestSuccessful = connectionTestSuccessful;
        this.numberOfFiles = numberOfFiles;
        this.errorMessage = errorMessage;
        this.csiStackTrace = csiStackTrace;
    }

    /**
     * The flag is a primitive, so it is always written. required only marks the element as
     * mandatory in the generated schema.
     */
    @XmlElement(required = true)
    public boolean isConnectionTestSuccessful() {
        return connectionTestSuccessful;
    }

    public void setConnectionTestSuccessful(boolean connectionTestSuccessful) {
        this.connectionTestSuccessful = connectionTestSuccessful;
    }

    @XmlElement
    public int getNumberOfFiles() {
        return numberOfFiles;
    }

    public void setNumberOfFiles(int numberOfFiles) {
        this.numberOfFiles = numberOfFiles;
    }

    @XmlElement
    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @XmlElement
    public String getCsiStackTrace() {
        return csiStackTrace;
    }

    public void setCsiStackTrace(String csiStackTrace) {
        this.csiStackTrace = csiStackTrace;
    }

    @Override
    public int hashCode() {
        // The value starts at 3 and each field is folded in with multiplier 89. A default
        // instance, with false, 0 and two nulls, gives 3*89^4 = 188226723. Larger counts or string
        // hashes wrap around silently in int arithmetic.
        int hash = 3;
        hash = 89 * hash + (this.connectionTestSuccessful ? 1 : 0);
        hash = 89 * hash + this.numberOfFiles;
        hash = 89 * hash + (this.errorMessage != null ? this.errorMessage.hashCode() : 0);
        hash = 89 * hash + (this.csiStackTrace != null ? this.csiStackTrace.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Comparing exact classes means an instance of a subclass is never equal to a plain
        // ConnectionTestResult, even when all fields match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ConnectionTestResult other = (ConnectionTestResult) obj;
        if (this.connectionTestSuccessful != other.connectionTestSuccessful) {
            return false;
        }
        if (this.numberOfFiles != other.numberOfFiles) {
            return false;
        }
        // This is a null-safe comparison: two nulls count as equal, but null and an empty string
        // do not.
        if ((this.errorMessage == null) ? (other.errorMessage != null) : !this.errorMessage.equals(other.errorMessage)) {
            return false;
        }
        if ((this.csiStackTrace == null) ? (other.csiStackTrace != null) : !this.csiStackTrace.equals(other.csiStackTrace)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The full stack trace text is included, and null fields print as the word null.
        return "ConnectionTestResult{" + "connectionTestSuccessful=" + connectionTestSuccessful + ", numberOfFiles=" + numberOfFiles + ", errorMessage=" + errorMessage + ", csiStackTrace=" + csiStackTrace + '}';
    }
}
