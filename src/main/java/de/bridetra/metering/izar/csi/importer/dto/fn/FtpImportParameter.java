package de.bridetra.metering.izar.csi.importer.dto.fn;

import de.bridetra.metering.izar.csi.importer.dto.ProxyParameter;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * FTP parameter used to read required input parameter for configuring fixed network import from an FTP server.
 *
 */
@XmlRootElement
public class FtpImportParameter extends FixedNetworkImportParameter {
    
    public FtpImportParameter() {
        super();
    }
    
    public FtpImportParameter(String server, String port, String user,
            String pwd, String directory, List<String> passkeys, int timeOffset, String receiverId, ProxyParameter proxyParam, FixedNetworkTemplateType type) {
        super(server, port, user, pwd, directory, passkeys, timeOffset, receiverId, proxyParam, type);
    }
}
