/*
 * Carries modem dial-up settings (call and hang-up commands, init and command-end strings, PIN,
 * phone number, timeout, retries and baud rate) in a mutable holder that is built in one call and
 * changed through setters. It declares no JAXB annotations, no no-arg constructor, and no equals
 * or hashCode of its own.
 */
package de.bridetra.metering.izar.csi.importer.dto.ic;

public class ModemCommunicationLayerParameter extends CommunicationLayerParameter
{

  private int timeoutCall;
  private int retriesCall;
  private String callCmd;
  private String hangUpCmd;
  private String pin;
  private boolean modemInfo;
  private String modemInit;
  private String modemCmdEnd;
  private String phoneNumber;
  private int baudrate;

  /**
   * This is the only constructor, so every value must be supplied at once. Each value is stored
   * unchanged, with no range check on timeout, retries or baud rate, and nulls are accepted for
   * the strings.
   */
  public ModemCommunicationLayerParameter(int timeoutCall, int retriesCall, String callCmd, String hangUpCmd, String pin, boolean modemInfo, String modemInit, String modemCmdEnd, String phoneNumber, int baudrate)
  {
    this.timeoutCall = timeoutCall;
    this.retriesCall = retriesCall;
    this.callCmd = callCmd;
    this.hangUpCmd = hangUpCmd;
    this.pin = pin;
    this.modemInfo = modemInfo;
    this.modemInit = modemInit;
    this.modemCmdEnd = modemCmdEnd;
    this.phoneNumber = phoneNumber;
    this.baudrate = baudrate;
  }

  /**
   * Getters and setters read and write the fields directly with no side effects, so a change made
   * after construction is seen by every holder of the same instance.
   */
  public int getTimeoutCall()
  {
    return timeoutCall;
  }

  public void setTimeoutCall(int timeoutCall)
  {
    this.timeoutCall = timeoutCall;
  }

  public int getRetriesCall()
  {
    return retriesCall;
  }

  public void setRetriesCall(int retriesCall)
  {
    this.retriesCall = retriesCall;
  }

  public String getCallCmd()
  {
    return callCmd;
  }

  public void setCallCmd(String callCmd)
  {
    this.callCmd = callCmd;
  }

  public String getHangUpCmd()
  {
    return hangUpCmd;
  }

  public void setHangUpCmd(String hangUpCmd)
  {
    this.hangUpCmd = hangUpCmd;
  }

  public String getPin()
  {
    return pin;
  }

  public void setPin(String pin)
  {
    this.pin = pin;
  }

  public boolean isModemInfo()
  {
    return modemInfo;
  }

  public void setModemInfo(boolean modemInfo)
  {
    this.modemInfo = modemInfo;
  }

  public String getModemInit()
  {
    return modemInit;
  }

  public void setModemInit(String modemInit)
  {
    this.modemInit = modemInit;
  }

  public String getModemCmdEnd()
  {
    return modemCmdEnd;
  }

  public void setModemCmdEnd(String modemCmdEnd)
  {
    this.modemCmdEnd = modemCmdEnd;
  }

  public String getPhoneNumber()
  {
    return phoneNumber;
  }

  public void setPhoneNumber(String phoneNumber)
  {
    this.phoneNumber = phoneNumber;
  }

  public int getBaudrate()
  {
    return baudrate;
  }

  public void setBaudrate(int baudrate)
  {
    this.baudrate = baudrate;
  }
}
