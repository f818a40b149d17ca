package de.bridetra.metering.izar.csi;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.ResourceException;
import javax.resource.spi.ActivationSpec;
import javax.resource.spi.BootstrapContext;
import javax.resource.spi.Connector;
import javax.resource.spi.ResourceAdapter;
import javax.resource.spi.ResourceAdapterInternalException;
import javax.resource.spi.TransactionSupport;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.transaction.xa.XAResource;

/**
 * CSI resource adapter used to bootstrap the CSI library. 
 * Loading this class loads the Csi.
 */
@Connector(
        reauthenticationSupport = false,
        displayName = "CSI Resource Adapter",
        description = "The CSI resource adapter provides a pool of scripting environments.",
        vendorName = "Sample Devices Ltd",
        eisType = "IZAR CSI",
        transactionSupport = TransactionSupport.TransactionSupportLevel.LocalTransaction,
        version = "1.3")
public class CsiResourceAdapter implements ResourceAdapter {

    private static final Logger LOGGER = Logger.getLogger(CsiResourceAdapter.class.getName());
    /**
     * bootstrap context from the CSI resource adapter
     */
    private BootstrapContext bootstrapContext;

    /**
     * Load the CSI library into the JVM.
     */
    static {
        // Load the CSI into the JVM
        try {
            // Runs once per class loader when this class is initialized; a load failure propagates
            // unchecked and fails class initialization.
            CsiLoader.load();
        } catch (CsiIsAlreadyLoadedException ex) {
            // A native library can be bound to only one class loader per JVM, so a second
            // deployment fails class initialization here instead of loading it again.
            throw new CsiLoadingException("CSI is already loaded. Please restart the domain to unload the CSI library.");
        }
    }

    /**
     * Creates a new instance of the CSI resource adapter
     */
    public CsiResourceAdapter() {
    }

    @Override
    public void start(BootstrapContext bc) throws ResourceAdapterInternalException {
        LOGGER.log(Level.INFO, "#CsiResourceAdapter.start - bootstrap CSI");
        // Kept only for getBootstrapContext.
        this.bootstrapContext = bc;
    }

    @Override
    public void stop() {
        // text for information for the stop of resource adapter
        final String explainCsiIsStillLoadedText = "Although the resource adapter is undeployed, the CSI library is still loaded in the JVM."
                + " Make sure to restart the domain before you deploy this resource adapter again.";

        // Nothing is unloaded; the library stays in the JVM until it exits.
        LOGGER.log(Level.INFO, "#CsiResourceAdapter.stop - " + explainCsiIsStillLoadedText);
    }

    @Override
    public void endpointActivation(MessageEndpointFactory mef, ActivationSpec as) throws ResourceException {
    }

    @Override
    public void endpointDeactivation(MessageEndpointFactory mef, ActivationSpec as) {
    }

    @Override
    public XAResource[] getXAResources(ActivationSpec[] ass) throws ResourceException {
        // null means no XA resources are offered.
        return null;
    }

    public BootstrapContext getBootstrapContext() {
        return bootstrapContext;
    }
}
