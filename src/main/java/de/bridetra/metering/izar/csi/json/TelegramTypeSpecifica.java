/*
 * Holds an encrypted byte count and an optional quality indicator, whose readings are passed on
 * through the getters.
 */
package de.bridetra.metering.izar.csi.json;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class TelegramTypeSpecifica implements Serializable {
	private static final long serialVersionUID = -6875070792528439222L;

	int numberOfCryptedBytes;

	QualityIndicator qualityIndicator;

	/**
	 * Each of the three getters returns null when no quality indicator was bound, rather than
	 * throwing.
	 */
	public Integer getRssi() {
		if (qualityIndicator == null) {
			return null;
		}
		return qualityIndicator.getRssi();
	}

	public Integer getSnr() {
		if (qualityIndicator == null) {
			return null;
		}
		return qualityIndicator.getSnr();
	}

	public Integer getReferenceValue() {
		if (qualityIndicator == null) {
			return null;
		}
		return qualityIndicator.getReferenceValue();
	}
}
