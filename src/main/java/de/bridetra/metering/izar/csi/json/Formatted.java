package de.bridetra.metering.izar.csi.json;

import java.io.Serializable;

/**
 * The "formated" value of an M-Bus value as FormattedAdapter reads it: a String or a DateTime.
 */
public class Formatted<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	T value;

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
