package de.bridetra.metering.izar.csi.importer.dto;

/**
 * This enum represents the import types which are available in the interface.
 * 
 */
public enum ImportType {
    /**
     * Decides which parameter object ImportParameter.getTemplateType reads.
     */
    FIXED_NETWORK, IZAR_CENTER
}
