/*
 * Empty abstract base type that declares no fields or methods.
 */
package de.bridetra.metering.izar.csi.importer.dto.ic;

public abstract class ProtocolLayerParameter
{
}
