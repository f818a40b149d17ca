package de.bridetra.metering.izar.csi.importer.dto.ic;

/**
 *
 *         all parameter regarding the physical communication layer (fabrication
 *         address, baud rate,..)
 */
public abstract class PhysicalLayerParameter
{
}
