package de.bridetra.metering.izar.csi.importer.dto.fn;

import de.bridetra.metering.izar.csi.importer.dto.ProxyParameter;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * HTTP parameter used to read required input parameter for configuring fixed network import from the Internet.
 *
 */
@XmlRootElement
public class HttpImportParameter extends FixedNetworkImportParameter {
    
    /**
     * JAXB needs this no-arg constructor for the root element. It inherits the LOAD_ALL type and a
     * new ProxyParameter.
     */
    public HttpImportParameter() {
        super();
    }
    
    public HttpImportParameter(String server, String port, String user,
            String pwd, String directory, List<String> passkeys, int timeOffset, String receiverId, ProxyParameter proxyParam, FixedNetworkTemplateType type) {
        // Passes every argument to the superclass unchanged, including a null proxy or type.
        super(server, port, user, pwd, directory, passkeys, timeOffset, receiverId, proxyParam, type);
    }
}
