package de.bridetra.metering.izar.csi.importer.dto.ic;

/**
 * Template type for M-Bus meter.
 *
 */
public enum MBusTemplateType
{
  /**
   * The constants carry no codes, so their order alone fixes their ordinals.
   */
  UNDEFINED,
  DEFAULT,
  ALARM_MONITOR,
  WITHOUT_DUE_DATE
}
