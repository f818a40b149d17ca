/*
 * Four timing modes, each constant overriding getTimingMode to return a lower-case label;
 * VERY_SECURE returns "very secure", with a space rather than the underscore.
 */
package de.bridetra.metering.izar.csi.importer.dto.ic;

/*
 *
 *     enum which defines different timing modes for m-bus devices
 */
public enum TimingMode
{

  FAST
  {
    public String getTimingMode()
    {
      return "fast";
    }
  },
  NORMAL
  {
    public String getTimingMode()
    {
      return "normal";
    }
  },
  SECURE
  {
    public String getTimingMode()
    {
      return "secure";
    }
  },
  VERY_SECURE
  {
    public String getTimingMode()
    {
      return "very secure";
    }
  };

  public abstract String getTimingMode();
}
