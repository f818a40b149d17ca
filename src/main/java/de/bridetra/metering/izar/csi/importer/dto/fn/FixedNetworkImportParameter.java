/*
 * Holds the settings for one fixed network import: server, port, credentials, directory, passkeys,
 * time offset, receiver id, proxy and template type. JAXB reads and writes them through the
 * annotated public getter and setter pairs, and the @XmlSeeAlso list makes the four named
 * subclasses known when a JAXB context is built from this base type. equals and hashCode cover the
 * same ten fields, so a new field has to be added to both, and to toString if it should be
 * printed.
 */
package de.bridetra.metering.izar.csi.importer.dto.fn;

import de.bridetra.metering.izar.csi.importer.dto.ProxyParameter;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Fixed network parameter used to read required input parameter for configuring fixed network import.
 *
 */
@XmlSeeAlso({FileImportParameter.class, FnLanImportParameter.class, FtpImportParameter.class, HttpImportParameter.class})
public abstract class FixedNetworkImportParameter implements Serializable {
    
    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;
    
    // Only the no-argument constructor keeps LOAD_ALL; both other constructors overwrite it with
    // their type argument, even when that is null.
    private FixedNetworkTemplateType fixedNetworkTemplateType = FixedNetworkTemplateType.LOAD_ALL;
    
    protected String server;
    protected String port;
    protected String user;
    protected String pwd;
    protected String directory;
    // Stored as given, without a copy, so changes the caller later makes to its list show up here.
    protected List<String> passkeys;
    protected int timeOffset;
    protected String receiverId;
    protected ProxyParameter proxyParam;
    
    // Creating an empty ProxyParameter means an instance read by JAXB without a proxy element
    // still returns a non-null proxy; the other constructors keep whatever proxy they are passed,
    // null included.
    public FixedNetworkImportParameter() {
        proxyParam = new ProxyParameter();
    }
    
    /**
     * Constructor
     * @param server
     * @param port
     * @param user
     * @param pwd
     * @param directory
     * @param passkeys
     * @param timeOffset
     * @param receiverId
     * @param proxyParam
     * @param type
     */
    public FixedNetworkImportParameter(String server, String port, String user, String pwd, String directory, List<String> passkeys, int timeOffset, String receiverId, ProxyParameter proxyParam, FixedNetworkTemplateType type) {
        this.server = server;
        this.port = port;
        this.user = user;
        this.pwd = pwd;
        this.directory = directory;
        this.passkeys = passkeys;
        this.timeOffset = timeOffset;
        this.receiverId = receiverId;
        this.proxyParam = proxyParam;
        fixedNetworkTemplateType = type;
    }

    /**
     * Constructor
     * @param directory
     * @param passkeys
     * @param timeOffset
     * @param receiverId
     * @param proxyParam
     * @param type
     */
    public FixedNetworkImportParameter(String directory, List<String> passkeys, int timeOffset, String receiverId, ProxyParameter proxyParam, FixedNetworkTemplateType type) {
        // This variant leaves server, port, user and pwd null.
        this.directory = directory;
        this.passkeys = passkeys;
        this.timeOffset = timeOffset;
        this.receiverId = receiverId;
        this.proxyParam = proxyParam;
        fixedNetworkTemplateType = type;
    }

    /**
     * Get fixedNetworkTemplateType.
     * @return fixedNetworkTemplateType
     */
    @XmlElement(required = true)
    public FixedNetworkTemplateType getFixedNetworkTemplateType() {
        return fixedNetworkTemplateType;
    }

    /**
     * Set fixedNetworkTemplateType.
     * @param fixedNetworkTemplateType FixedNetworkTemplateType
     */
    public void setFixedNetworkTemplateType(FixedNetworkTemplateType fixedNetworkTemplateType) {
        this.fixedNetworkTemplateType = fixedNetworkTemplateType;
    }

    /**
     * Get directory.
     * @return directory
     */
    @XmlElement(required = true)
    public String getDirectory() {
        return directory;
    }

    /**
     * Set directory.
     * @param directory String
     */
    public void setDirectory(String directory) {
        this.directory = directory;
    }

    /**
     * Get passkeys.
     * @return passkeys
     */
    @XmlElementWrapper(required = true)
    public List<String> getPasskeys() {
        return passkeys;
    }

    /**
     * Set passkeys.
     * @param passkeys List<String>
     */
    public void setPasskeys(List<String> passkeys) {
        this.passkeys = passkeys;
    }

    /**
     * Get port.
     * @return port
     */
    @XmlElement(required = true)
    public String getPort() {
        return port;
    }

    /**
     * Set port.
     * @param port String
     */
    public void setPort(String port) {
        this.port = port;
    }

    /**
     * Get password.
     * @return password
     */
    @XmlElement(required = true)
    public String getPwd() {
        return pwd;
    }

    /**
     * Set password.
     * @param pwd String
     */
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * Get receiverId.
     * @return receiverId
     */
    @XmlElement(required = true)
    public String getReceiverId() {
        return receiverId;
    }

    /**
     * Set receiverId.
     * @param receiverId String
     */
    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    /**
     * Get server.
     * @return server
     */
    @XmlElement(required = true)
    public String getServer() {
        return server;
    }

    /**
     * Set server.
     * @param server String
     */
    public void setServer(String server) {
        this.server = server;
    }

    /**
     * Get timeOffset.
     * @return timeOffset
     */
    @XmlElement(required = true)
    public int getTimeOffset() {
        return timeOffset;
    }

    /**
     * Set timeOffset.
     * @param timeOffset int
     */
    public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
    }

    /**
     * Get username.
     * @return username
     */
    @XmlElement(required = true)
    public String getUser() {
        return user;
    }

    /**
     * Set user.
     * @param user String
     */
    public void setUser(String user) {
        this.user = user;
    }
     
    /**
     * Get proxyParamter.
     * @return proxyParamter
     */
    @XmlElement
    public ProxyParameter getProxyParam() {
        return proxyParam;
    }

    /**
     * Set proxyParamter.
     * @param proxyParam ProxyParameter
     */
    public void setProxyParam(ProxyParameter proxyParam) {
        this.proxyParam = proxyParam;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        // Each step multiplies the running value by 83 and adds the next field's hash, or 0 for
        // null, letting int overflow wrap; the first step gives 5 * 83 = 415 plus the template
        // type's hash.
        hash = 83 * hash + (this.fixedNetworkTemplateType != null ? this.fixedNetworkTemplateType.hashCode() : 0);
        hash = 83 * hash + (this.server != null ? this.server.hashCode() : 0);
        hash = 83 * hash + (this.port != null ? this.port.hashCode() : 0);
        hash = 83 * hash + (this.user != null ? this.user.hashCode() : 0);
        hash = 83 * hash + (this.pwd != null ? this.pwd.hashCode() : 0);
        hash = 83 * hash + (this.directory != null ? this.directory.hashCode() : 0);
        hash = 83 * hash + (this.passkeys != null ? this.passkeys.hashCode() : 0);
        // The int offset is added as its raw value, so 0 contributes nothing beyond the
        // multiplication.
        hash = 83 * hash + this.timeOffset;
        hash = 83 * hash + (this.receiverId != null ? this.receiverId.hashCode() : 0);
        hash = 83 * hash + (this.proxyParam != null ? this.proxyParam.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Comparing exact classes means an FnLanImportParameter and an HttpImportParameter with
        // identical values are never equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final FixedNetworkImportParameter other = (FixedNetworkImportParameter) obj;
        // Enum constants are single instances, so an identity check is enough here.
        if (this.fixedNetworkTemplateType != other.fixedNetworkTemplateType) {
            return false;
        }
        if ((this.server == null) ? (other.server != null) : !this.server.equals(other.server)) {
            return false;
        }
        if ((this.port == null) ? (other.port != null) : !this.port.equals(other.port)) {
            return false;
        }
        if ((this.user == null) ? (other.user != null) : !this.user.equals(other.user)) {
            return false;
        }
        if ((this.pwd == null) ? (other.pwd != null) : !this.pwd.equals(other.pwd)) {
            return false;
        }
        if ((this.directory == null) ? (other.directory != null) : !this.directory.equals(other.directory)) {
            return false;
        }
        // Equal when both refer to the same list, or when List.equals matches them element by
        // element in order; a null list and an empty list differ.
        if (this.passkeys != other.passkeys && (this.passkeys == null || !this.passkeys.equals(other.passkeys))) {
            return false;
        }
        if (this.timeOffset != other.timeOffset) {
            return false;
        }
        if ((this.receiverId == null) ? (other.receiverId != null) : !this.receiverId.equals(other.receiverId)) {
            return false;
        }
        // Beyond the same-reference and null cases this depends on ProxyParameter's own equals.
        if (this.proxyParam != other.proxyParam && (this.proxyParam == null || !this.proxyParam.equals(other.proxyParam))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The text covers every field except passkeys; the password shows only as ****.
        StringBuilder builder = new StringBuilder();
        builder.append("FixedNetworkImportParameter [fixedNetworkTemplateType=");
        builder.append(fixedNetworkTemplateType);
        builder.append(", server=").append(server);
        builder.append(", port=").append(port);
        builder.append(", user=").append(user);
        // A null password still prints as null, so the text shows whether a password is set
        // without showing its value.
        builder.append(", pwd=").append(pwd != null ? "****" : null);
        builder.append(", directory=").append(directory);
        builder.append(", timeOffset=").append(timeOffset);
        builder.append(", receiverId=").append(receiverId);
        builder.append(", proxyParamter=").append(proxyParam);
        builder.append("]");
        return builder.toString();
    }
}
