/*
 * Three M-Bus addressing modes, each returning a fixed integer code: SECONDARY 0, PRIMARY 1,
 * FACTORY 2.
 */
package de.bridetra.metering.izar.csi.importer.dto.ic;

public enum MBusAddressMode
{

  SECONDARY
  {
    public int getMetainfoMbusAddressingMode()
    {
      return 0;
    }
  },
  PRIMARY
  {
    public int getMetainfoMbusAddressingMode()
    {
      return 1;
    }
  },
  FACTORY
  {
    public int getMetainfoMbusAddressingMode()
    {
      return 2;
    }
  };

  public abstract int getMetainfoMbusAddressingMode();
}
