package de.bridetra.metering.izar.csi.importer.dto.fn;

import de.bridetra.metering.izar.csi.importer.dto.ProxyParameter;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * FILE parameter used to read required input parameter for configuring fixed network import from a local directory,
 * optionally a single file in it.
 *
 */
@XmlRootElement
public class FileImportParameter extends FixedNetworkImportParameter {
    
    private String filename;
    
    public FileImportParameter() {
        super();
    }
    
    public FileImportParameter(String directory, String filename, List<String> passkeys, int timeOffset, String receiverId,
            ProxyParameter proxyParam, FixedNetworkTemplateType type) {
        super(directory, passkeys, timeOffset, receiverId, proxyParam, type);
        this.filename = filename;
    }

    /**
     * Get filename.
     * @return filename, or null or empty for every file in the directory
     */
    @XmlElement
    public String getFilename() {
        return filename;
    }

    /**
     * Set filename.
     * @param filename String
     */
    public void setFilename(String filename) {
        this.filename = filename;
    }

    @Override
    public int hashCode() {
        return 83 * super.hashCode() + (this.filename != null ? this.filename.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        final FileImportParameter other = (FileImportParameter) obj;
        return (this.filename == null) ? (other.filename == null) : this.filename.equals(other.filename);
    }
}
