/*
 * Describes an import over a serial port: comPort, boudrate and communicationTimeout on top of the
 * values passed to IzarCenterImportParameter. JAXB fills the annotated fields through the no-arg
 * constructor, the full constructor sets them directly, and there are no setters.
 */
package de.bridetra.metering.izar.csi.importer.dto.ic;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement()

public class SerialImportParameter extends IzarCenterImportParameter
{

  @XmlElement()
  private int comPort;
  @XmlElement()
  private int boudrate;
  /**
   * Kept as a string and never parsed here, so any format passes through unchecked.
   */
  @XmlElement()
  private String communicationTimeout;

  public SerialImportParameter()
  {
  }

  public SerialImportParameter(int comPort, int boudrate, String communicationTimeout, MBusTemplateType mBusTemplateTyp, IzarCenterReadingType izarCenterReadingType, int mbusUsername, String mbusPassword, int decryptionOption, String passkey, ExtendedMBusParamter extMbus)
  {
    super(mBusTemplateTyp, izarCenterReadingType, mbusUsername, mbusPassword, decryptionOption, passkey, extMbus);
    this.comPort = comPort;
    this.boudrate = boudrate;
    this.communicationTimeout = communicationTimeout;
  }

  public int getComPort()
  {
    return comPort;
  }

  public int getBoudrate()
  {
    return boudrate;
  }

  public String getCommunicationTimeout()
  {
    return communicationTimeout;
  }
  
  /**
   * Compares only comPort, boudrate and communicationTimeout, and hashCode uses the same three
   * fields. Values handed to the superclass constructor play no part, and the getClass check keeps
   * subclasses from matching.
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
    final SerialImportParameter other = (SerialImportParameter) obj;
    if(this.comPort != other.comPort)
    {
      return false;
    }
    if(this.boudrate != other.boudrate)
    {
      return false;
    }
    if((this.communicationTimeout == null) ? (other.communicationTimeout != null) : !this.communicationTimeout.equals(other.communicationTimeout))
    {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    int hash = 7;
    hash = 67 * hash + this.comPort;
    hash = 67 * hash + this.boudrate;
    hash = 67 * hash + (this.communicationTimeout != null ? this.communicationTimeout.hashCode() : 0);
    return hash;
  }   
}
