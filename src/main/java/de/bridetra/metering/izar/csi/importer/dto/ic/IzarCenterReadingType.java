package de.bridetra.metering.izar.csi.importer.dto.ic;

/**
 * JAXB writes these constants by name, so renaming one changes the XML that is accepted.
 */
public enum IzarCenterReadingType {

	/**
	 * Types of retriving the Data. Attention: preperation of data is not
	 * possible for Memory, because the data is already in Memory on the
	 * center.
	 */

	/**
	 * The data is read from the connected iZar units with the first request.
	 */
	DIRECT,
	/**
	 * The data in loaded into the memory of the center with the first request.
	 * The actual data is loaded with a second request.
	 */
	MEMORY;

}
