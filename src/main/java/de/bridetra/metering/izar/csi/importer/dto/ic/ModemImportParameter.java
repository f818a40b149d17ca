/*
 * Describes an import over a modem link: six modem settings on top of the values passed to
 * IzarCenterImportParameter. JAXB reads and writes the annotated fields directly, and there are no
 * setters, so values arrive either through the full constructor or by unmarshalling into a no-arg
 * instance. equals and hashCode look only at the six modem fields.
 */
package de.bridetra.metering.izar.csi.importer.dto.ic;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement()

public class ModemImportParameter extends IzarCenterImportParameter
{
  @XmlElement()
  private int modemPort;
  @XmlElement()
  private int modemBaudrate;
  @XmlElement()
  private String modemPhoneNumber;
  @XmlElement()
  private String modemInitString;
  @XmlElement()
  private int modemTimeout;
  @XmlElement()
  private String modemGsmPin;

  /**
   * Left for JAXB, which fills the annotated fields after creating the object; without
   * unmarshalling, ints stay 0 and strings stay null.
   */
  public ModemImportParameter()
  {
  }

  public ModemImportParameter(int modemPort, int modemBaudrate, String modemPhoneNumber,
          String modemInitString, int modemTimeout, String modemGsmPin, MBusTemplateType mBusTemplateTyp, IzarCenterReadingType izarCenterReadingType, int mbusUsername, String mbusPassword, int decryptionOption, String passkey, ExtendedMBusParamter extMbus)
  {
    // The shared values go to the superclass constructor first, because Java requires that call
    // before any field of this class is set.
    super(mBusTemplateTyp, izarCenterReadingType, mbusUsername, mbusPassword, decryptionOption, passkey, extMbus);
    this.modemPort = modemPort;
    this.modemBaudrate = modemBaudrate;
    this.modemPhoneNumber = modemPhoneNumber;
    this.modemInitString = modemInitString;
    this.modemTimeout = modemTimeout;
    this.modemGsmPin = modemGsmPin;
  }

  public int getModemBaudrate()
  {
    return modemBaudrate;
  }

  public String getModemGsmPin()
  {
    return modemGsmPin;
  }

  public String getModemInitString()
  {
    return modemInitString;
  }

  public String getModemPhoneNumber()
  {
    return modemPhoneNumber;
  }

  public int getModemPort()
  {
    return modemPort;
  }

  public int getModemTimeout()
  {
    return modemTimeout;
  }
  
  /**
   * Starts at 5 and folds in each modem field with multiplier 13, counting nulls as 0, over the
   * same fields that equals compares.
   */
  @Override
  public int hashCode()
  {
    int hash = 5;
    hash = 13 * hash + this.modemPort;
    hash = 13 * hash + this.modemBaudrate;
    hash = 13 * hash + (this.modemPhoneNumber != null ? this.modemPhoneNumber.hashCode() : 0);
    hash = 13 * hash + (this.modemInitString != null ? this.modemInitString.hashCode() : 0);
    hash = 13 * hash + this.modemTimeout;
    hash = 13 * hash + (this.modemGsmPin != null ? this.modemGsmPin.hashCode() : 0);
    return hash;
  }

  /**
   * Values handed to the superclass constructor are not compared, so two instances with the same
   * modem fields are equal even if those values differ. The getClass check keeps subclasses from
   * matching.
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
    final ModemImportParameter other = (ModemImportParameter) obj;
    if(this.modemPort != other.modemPort)
    {
      return false;
    }
    if(this.modemBaudrate != other.modemBaudrate)
    {
      return false;
    }
    if((this.modemPhoneNumber == null) ? (other.modemPhoneNumber != null) : !this.modemPhoneNumber.equals(other.modemPhoneNumber))
    {
      return false;
    }
    if((this.modemInitString == null) ? (other.modemInitString != null) : !this.modemInitString.equals(other.modemInitString))
    {
      return false;
    }
    if(this.modemTimeout != other.modemTimeout)
    {
      return false;
    }
    if((this.modemGsmPin == null) ? (other.modemGsmPin != null) : !this.modemGsmPin.equals(other.modemGsmPin))
    {
      return false;
    }
    return true;
  }

}
