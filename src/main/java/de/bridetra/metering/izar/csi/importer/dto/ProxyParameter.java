/*
 * Proxy connection settings bound by JAXB through annotated getters. Server and port are required
 * elements, while username and password are optional. All four values are kept as strings with no
 * parsing or checks. equals and hashCode cover all four fields, the password included, while
 * toString masks the password.
 */
package de.bridetra.metering.izar.csi.importer.dto;

import javax.xml.bind.annotation.XmlElement;

/**
 * This class represents the proxy parameter that are needed to connect via a proxy.
 */
public class ProxyParameter {
    private String proxyServer;
    /**
     * The port is stored as text, so a non-numeric value is not rejected here.
     */
    private String proxyPort;
    private String proxyUsername;
    private String proxyPassword;

    /**
     * JAXB needs this no-argument constructor to create the object before the setters fill it.
     */
    public ProxyParameter() {
    }

    public ProxyParameter(String proxyServer, String proxyPort, String proxyUsername, String proxyPassword) {
        this.proxyServer = proxyServer;
        this.proxyPort = proxyPort;
        this.proxyUsername = proxyUsername;
        this.proxyPassword = proxyPassword;
    }

    @XmlElement(required = true)
    public String getProxyServer() {
        return proxyServer;
    }

    public void setProxyServer(String proxyServer) {
        this.proxyServer = proxyServer;
    }

    @XmlElement(required = true)
    public String getProxyPort() {
        return proxyPort;
    }

    public void setProxyPort(String proxyPort) {
        this.proxyPort = proxyPort;
    }

    @XmlElement
    public String getProxyUsername() {
        return proxyUsername;
    }

    public void setProxyUsername(String proxyUsername) {
        this.proxyUsername = proxyUsername;
    }

    @XmlElement
    public String getProxyPassword() {
        return proxyPassword;
    }

    public void setProxyPassword(String proxyPassword) {
        this.proxyPassword = proxyPassword;
    }

    @Override
    public int hashCode() {
        // Starts at 7 and folds each field in with multiplier 71, with nulls contributing 0. An
        // all-null instance gives 7*71^4 = 177881767, and other values wrap on int overflow.
        int hash = 7;
        hash = 71 * hash + (this.proxyServer != null ? this.proxyServer.hashCode() : 0);
        hash = 71 * hash + (this.proxyPort != null ? this.proxyPort.hashCode() : 0);
        hash = 71 * hash + (this.proxyUsername != null ? this.proxyUsername.hashCode() : 0);
        hash = 71 * hash + (this.proxyPassword != null ? this.proxyPassword.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Comparing exact classes means a subclass instance never equals a plain ProxyParameter.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ProxyParameter other = (ProxyParameter) obj;
        // This is a null-safe comparison: two nulls count as equal, but null and an empty string
        // do not.
        if ((this.proxyServer == null) ? (other.proxyServer != null) : !this.proxyServer.equals(other.proxyServer)) {
            return false;
        }
        if ((this.proxyPort == null) ? (other.proxyPort != null) : !this.proxyPort.equals(other.proxyPort)) {
            return false;
        }
        if ((this.proxyUsername == null) ? (other.proxyUsername != null) : !this.proxyUsername.equals(other.proxyUsername)) {
            return false;
        }
        if ((this.proxyPassword == null) ? (other.proxyPassword != null) : !this.proxyPassword.equals(other.proxyPassword)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ProxyParameter [");
        builder.append("proxyServer=");
        builder.append(this.proxyServer);
        builder.append(", proxyPort=").append(this.proxyPort);
        builder.append(", proxyUsername=").append(this.proxyUsername);
        // the password itself is never written out
        builder.append(", proxyPassword=").append(this.proxyPassword != null ? "****" : null);
        builder.append("]");
        return builder.toString();
    }
}
