/*
 * Describes an import over USB, identified by one device serial number on top of the values passed
 * to IzarCenterImportParameter. JAXB creates instances through the no-arg constructor and fills
 * the annotated field.
 */
package de.bridetra.metering.izar.csi.importer.dto.ic;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class UsbImportParameter extends IzarCenterImportParameter
{
  @XmlElement(required = true)
  private String usbSerialNumber;

  public UsbImportParameter()
  {
  }

  public UsbImportParameter(String usbSerialNumber,  MBusTemplateType mBusTemplateTyp, IzarCenterReadingType izarCenterReadingType, int mbusUsername, String mbusPassword, int decryptionOption, String passkey, ExtendedMBusParamter extMbus)
  {
    super(mBusTemplateTyp, izarCenterReadingType, mbusUsername, mbusPassword, decryptionOption, passkey, extMbus);
    this.usbSerialNumber = usbSerialNumber;
  }

  public String getUsbSerialNumber()
  {
    return usbSerialNumber;
  }

  @Override
  public int hashCode()
  {
    int hash = 7;
    hash = 37 * hash + (this.usbSerialNumber != null ? this.usbSerialNumber.hashCode() : 0);
    return hash;
  }

  /**
   * Equality and the hash (seeded with 7, multiplier 37) rest on usbSerialNumber alone, so two
   * instances with the same serial number match whatever their inherited values.
   */
  @Override
  public boolean equals(Object obj)
  {
    if(obj == null)
    {
      return false;
    }
    if(getClass() != obj.getClass())
    {
      return false;
    }
    final UsbImportParameter other = (UsbImportParameter) obj;
    if((this.usbSerialNumber == null) ? (other.usbSerialNumber != null) : !this.usbSerialNumber.equals(other.usbSerialNumber))
    {
      return false;
    }
    return true;
  }
}
