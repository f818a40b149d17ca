/*
 * Empty abstract base type that declares no members or behavior at all.
 */
package de.bridetra.metering.izar.csi.importer.dto.ic;

public abstract class CommunicationLayerParameter {

}
