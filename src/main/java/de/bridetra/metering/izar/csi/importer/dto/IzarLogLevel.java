/*
 * Log levels ordered from OFF to ALL. ImportParameter defaults to INFO.
 */
package de.bridetra.metering.izar.csi.importer.dto;

public enum IzarLogLevel { OFF, FATAL, ERROR, WARN, INFO, DEBUG, TRACE, ALL; }
