/*
 * Holds one M-Bus meter address as a JAXB-bound bean and renders it as a compact address string.
 * JAXB creates instances through the no-arg constructor and fills them through the annotated
 * getter/setter pairs; the full constructor builds them directly. toString picks a string layout
 * from the manufacturer, the fabrication address and the MBusAddressMode, and fills gaps in
 * manufacturer, generation and medium with placeholder text. equals and hashCode cover all twelve
 * fields, so two addresses can render the same string and still differ.
 */
package de.bridetra.metering.izar.csi.importer.dto.ic;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class MBusAddress
{
  
  /**
   * Only meterNumber, addressMode, the two addresses, manufacturer, generation, medium and
   * fabricationAddress feed toString. parentMeter, baudrate, numberOfTelegrams and
   * selectionTelegram affect only equality and hashing.
   */
  private String meterNumber;  
  private MBusAddressMode addressMode;
  private String primaryAddress;
  private String secondaryAddress;
  private String manufacturer;
  private String generation;
  private String medium;
  private String parentMeter;
  private int baudrate;
  private String fabricationAddress;
  private int numberOfTelegrams;
  private String selectionTelegram;

  /**
   * JAXB needs this constructor to create instances while unmarshalling; until fields are filled,
   * every string is null and every int is 0.
   */
  public MBusAddress()
  {
  }

  /**
   * Stores every argument as given without checks, so nulls pass straight through to toString.
   */
  public MBusAddress(String meterNumber, MBusAddressMode addressMode, String primaryAddress, String secondaryAddress, String manufacturer, String generation, String medium, String parentMeter, int baudrate, String fabricationAddress, int numberOfTelegrams, String selectionTelegram)
  {
    this.meterNumber = meterNumber;
    this.addressMode = addressMode;
    this.primaryAddress = primaryAddress;
    this.secondaryAddress = secondaryAddress;
    this.manufacturer = manufacturer;
    this.generation = generation;
    this.medium = medium;
    this.parentMeter = parentMeter;
    this.baudrate = baudrate;
    this.fabricationAddress = fabricationAddress;
    this.numberOfTelegrams = numberOfTelegrams;
    this.selectionTelegram = selectionTelegram;
  }

  @XmlElement
  public MBusAddressMode getAddressMode()
  {
    return addressMode;
  }

  public void setAddressMode(MBusAddressMode addressMode)
  {
    this.addressMode = addressMode;
  }

  @XmlElement
  public int getBaudrate()
  {
    return baudrate;
  }

  public void setBaudrate(int baudrate)
  {
    this.baudrate = baudrate;
  }

  @XmlElement
  public String getFabricationAddress()
  {
    return fabricationAddress;
  }

  public void setFabricationAddress(String fabricationAddress)
  {
    this.fabricationAddress = fabricationAddress;
  }

  @XmlElement
  public String getGeneration()
  {
    return generation;
  }

  public void setGeneration(String generation)
  {
    this.generation = generation;
  }

  @XmlElement
  public String getManufacturer()
  {
    return manufacturer;
  }

  public void setManufacturer(String manufacturer)
  {
    this.manufacturer = manufacturer;
  }

  @XmlElement
  public String getMedium()
  {
    return medium;
  }

  public void setMedium(String medium)
  {
    this.medium = medium;
  }

  @XmlElement
  public String getMeterNumber()
  {
    return meterNumber;
  }

  public void setMeterNumber(String meterNumber)
  {
    this.meterNumber = meterNumber;
  }

  @XmlElement
  public int getNumberOfTelegrams()
  {
    return numberOfTelegrams;
  }

  public void setNumberOfTelegrams(int numberOfTelegrams)
  {
    this.numberOfTelegrams = numberOfTelegrams;
  }

  @XmlElement
  public String getParentMeter()
  {
    return parentMeter;
  }

  public void setParentMeter(String parentMeter)
  {
    this.parentMeter = parentMeter;
  }

  @XmlElement
  public String getPrimaryAddress()
  {
    return primaryAddress;
  }

  public void setPrimaryAddress(String primaryAddress)
  {
    this.primaryAddress = primaryAddress;
  }

  @XmlElement
  public String getSecondaryAddress()
  {
    return secondaryAddress;
  }

  public void setSecondaryAddress(String secondaryAddress)
  {
    this.secondaryAddress = secondaryAddress;
  }

  @XmlElement
  public String getSelectionTelegram()
  {
    return selectionTelegram;
  }

  public void setSelectionTelegram(String selectionTelegram)
  {
    this.selectionTelegram = selectionTelegram;
  }

  @Override
  public String toString()
  {
    // Stays 0 when fabricationAddress is null or empty. Otherwise the value is parsed as a decimal
    // int, so non-numeric text throws NumberFormatException and leading zeros vanish; for example,
    // "0042" becomes 42.
    int fabricationAddressInt = 0;
    if (fabricationAddress!=null && !fabricationAddress.isEmpty())
    {
      fabricationAddressInt = Integer.valueOf(fabricationAddress);
    }
    // The SAP layout is chosen, case-insensitively, only when the parsed fabrication address is at
    // least 32000000, and it ignores generation and medium. For example, FACTORY with
    // secondaryAddress "1234" and fabrication "32000005" yields "PSAP01234000@F32000005". Any
    // other mode, including a null one, uses "PSAP0" + meterNumber + "000".
    if("SAP".equalsIgnoreCase(manufacturer) && fabricationAddressInt >= 32000000)
    {
      if(this.addressMode == MBusAddressMode.FACTORY)
        return "PSAP" + "0"+secondaryAddress + "000@F" + fabricationAddressInt;
      else
        return "PSAP" + "0"+meterNumber + "000";
    }
    String intManufacturer = this.manufacturer;
    String intGeneration = this.generation;
    String intMedium = this.medium;
    // A null field or the literal text "null" is replaced: manufacturer by three underscores,
    // generation and medium by "FF".
    if(intManufacturer==null || intManufacturer.equals("null")) intManufacturer = "___";
    if(intGeneration==null || intGeneration.equals("null")) intGeneration = "FF";
    if(intMedium==null || intMedium.equals("null")) intMedium = "FF";
    // Switching on a null addressMode throws NullPointerException, so outside the SAP branch a
    // mode must be set. With manufacturer "ABC", generation null, medium "07" and secondaryAddress
    // "12345678", SECONDARY gives "UABCFF0712345678000".
    switch(this.addressMode)
    {
      case SECONDARY:
        return "U" + intManufacturer + intGeneration + intMedium+ secondaryAddress + "000";
      case PRIMARY:
        // primaryAddress must parse as an int. It is zero-padded to three digits, so "5" becomes
        // "Y005000", while values above 999 keep all their digits.
        return "Y" + String.format("%03d", Integer.parseInt(primaryAddress)) + "000";
      case FACTORY:
        // Uses the SECONDARY layout with "@F" and the parsed fabrication number appended; that
        // number is 0 when none was set.
        return "U" + intManufacturer + intGeneration + intMedium+ secondaryAddress + "000@F" + fabricationAddressInt;
      default:
        return "U" + intManufacturer + intGeneration + intMedium+ meterNumber + "000";
    }
  }

  /**
   * Compares all twelve fields and treats two nulls as equal. Strings compare exactly, so
   * manufacturer "sap" and "SAP" differ even though toString treats them alike.
   */
  @Override
  public boolean equals(Object obj)
  {
    if(obj == null)
    {
      return false;
    }
    // getClass rather than instanceof means a subclass instance never equals an MBusAddress.
    if(getClass() != obj.getClass())
    {
      return false;
    }
    final MBusAddress other = (MBusAddress) obj;
    if((this.meterNumber == null) ? (other.meterNumber != null) : !this.meterNumber.equals(other.meterNumber))
    {
      return false;
    }
    if(this.addressMode != other.addressMode)
    {
      return false;
    }
    if((this.primaryAddress == null) ? (other.primaryAddress != null) : !this.primaryAddress.equals(other.primaryAddress))
    {
      return false;
    }
    if((this.secondaryAddress == null) ? (other.secondaryAddress != null) : !this.secondaryAddress.equals(other.secondaryAddress))
    {
      return false;
    }
    if((this.manufacturer == null) ? (other.manufacturer != null) : !this.manufacturer.equals(other.manufacturer))
    {
      return false;
    }
    if((this.generation == null) ? (other.generation != null) : !this.generation.equals(other.generation))
    {
      return false;
    }
    if((this.medium == null) ? (other.medium != null) : !this.medium.equals(other.medium))
    {
      return false;
    }
    if((this.parentMeter == null) ? (other.parentMeter != null) : !this.parentMeter.equals(other.parentMeter))
    {
      return false;
    }
    if(this.baudrate != other.baudrate)
    {
      return false;
    }
    if((this.fabricationAddress == null) ? (other.fabricationAddress != null) : !this.fabricationAddress.equals(other.fabricationAddress))
    {
      return false;
    }
    if(this.numberOfTelegrams != other.numberOfTelegrams)
    {
      return false;
    }
    if((this.selectionTelegram == null) ? (other.selectionTelegram != null) : !this.selectionTelegram.equals(other.selectionTelegram))
    {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    // Mixes the same twelve fields that equals checks, with each null counting as 0, so equal
    // objects always hash alike.
    int hash = 3;
    hash = 89 * hash + (this.meterNumber != null ? this.meterNumber.hashCode() : 0);
    hash = 89 * hash + (this.addressMode != null ? this.addressMode.hashCode() : 0);
    hash = 89 * hash + (this.primaryAddress != null ? this.primaryAddress.hashCode() : 0);
    hash = 89 * hash + (this.secondaryAddress != null ? this.secondaryAddress.hashCode() : 0);
    hash = 89 * hash + (this.manufacturer != null ? this.manufacturer.hashCode() : 0);
    hash = 89 * hash + (this.generation != null ? this.generation.hashCode() : 0);
    hash = 89 * hash + (this.medium != null ? this.medium.hashCode() : 0);
    hash = 89 * hash + (this.parentMeter != null ? this.parentMeter.hashCode() : 0);
    hash = 89 * hash + this.baudrate;
    hash = 89 * hash + (this.fabricationAddress != null ? this.fabricationAddress.hashCode() : 0);
    hash = 89 * hash + this.numberOfTelegrams;
    hash = 89 * hash + (this.selectionTelegram != null ? this.selectionTelegram.hashCode() : 0);
    return hash;
  }
}
