package de.bridetra.metering.izar.csi.importer.dto.ic;

/**
 * There is no no-arg constructor, so this cannot be created empty. bcd and timing are never set by
 * the constructor and stay null until their setters run.
 */
public class IzarCenterProtocolLayerParameter extends ProtocolLayerParameter {

	/**
	 * the amount of allowed Retries
	 */
	private int retries;

	/**
	 * the time after we retry to send an answer , if we get no data
	 */
	private int timeOutNoAnswer;

	/**
	 * the time after we retry to send an answer , if we get no data
	 */
	private int timeOutNoAnswerBittime;

	/**
	 * The timeout after we retry to send a short packet , if we dont get an answer
	 */
	private int timeoutNoDataFollows;

	/**
	 * The timeout after we retry to send a short packet , if we dont get an answer
	 */
	private int timeoutNoDataFollowsBittime;

	/**
	 * The timeout after we send a Packet and we dont get an 0xA2 answer
	 */
	private int timeoutAfterTelegram;

	/**
	 * The timeout after we send a Packet and we dont get an 0xA2 answer
	 */
	private int timeoutAfterTelegramBittime;

	/**
	 * the time we reply to a request, if we get the confirm packet
	 */
	private int timeNoReceive;

	/**
	 * the time we reply to a request, if we get the confirm packet
	 */
	private int timeNoReceiveBittime;

	/**
	 * the toggle mode for the FCB bit
	 */
	private FCBBitMode bcd;

	/**
	 * timing parameters
	 */
	private String timing;

	private int username;
	private int password;
	private int mBusBaudrate;

	/**
	 * Each timeout is followed by its Bittime counterpart. mBusBaudrate then comes before username
	 * and password, unlike the field order, and all three are int, so a swap compiles unnoticed.
	 */
	public IzarCenterProtocolLayerParameter(int retries, int timeOutNoAnswer, int timeOutNoAnswerBittime, int timeoutNoDataFollows,
			int timeoutNoDataFollowsBittime, int timeoutAfterTelegram, int timeoutAfterTelegramBittime, int timeNoReceive, int timeNoReceiveBittime,
			int mBusBaudrate, int username, int password) {
		// No value is range-checked; zero or negative timeouts and retries are stored as given.
		super();
		this.retries = retries;
		this.timeOutNoAnswer = timeOutNoAnswer;
		this.timeOutNoAnswerBittime = timeOutNoAnswerBittime;
		this.timeoutNoDataFollows = timeoutNoDataFollows;
		this.timeoutNoDataFollowsBittime = timeoutNoDataFollowsBittime;
		this.timeoutAfterTelegram = timeoutAfterTelegram;
		this.timeoutAfterTelegramBittime = timeoutAfterTelegramBittime;
		this.timeNoReceive = timeNoReceive;
		this.timeNoReceiveBittime = timeNoReceiveBittime;
		this.username = username;
		this.password = password;
		this.mBusBaudrate = mBusBaudrate;
	}

	public int getUsername() {
		return username;
	}

	public void setUsername(int username) {
		this.username = username;
	}

	public int getPassword() {
		return password;
	}

	public void setPassword(int password) {
		this.password = password;
	}

	public int getmBusBaudrate() {
		return mBusBaudrate;
	}

	public void setmBusBaudrate(int mBusBaudrate) {
		this.mBusBaudrate = mBusBaudrate;
	}

	public int getRetries() {
		return retries;
	}

	public void setRetries(int retries) {
		this.retries = retries;
	}

	public int getTimeOutNoAnswer() {
		return timeOutNoAnswer;
	}

	public void setTimeOutNoAnswer(int timeOutNoAnswer) {
		this.timeOutNoAnswer = timeOutNoAnswer;
	}

	public int getTimeoutNoDataFollows() {
		return timeoutNoDataFollows;
	}

	public void setTimeoutNoDataFollows(int timeoutNoDataFollows) {
		this.timeoutNoDataFollows = timeoutNoDataFollows;
	}

	public int getTimeoutAfterTelegram() {
		return timeoutAfterTelegram;
	}

	public void setTimeoutAfterTelegram(int timeoutAfterTelegram) {
		this.timeoutAfterTelegram = timeoutAfterTelegram;
	}

	public int getTimeNoReceive() {
		return timeNoReceive;
	}

	public void setTimeNoReceive(int timeNoReceive) {
		this.timeNoReceive = timeNoReceive;
	}

	public FCBBitMode getBcd() {
		return bcd;
	}

	public void setBcd(FCBBitMode bcd) {
		this.bcd = bcd;
	}

	public String getTiming() {
		return timing;
	}

	public void setTiming(String timing) {
		this.timing = timing;
	}

	public int getTimeOutNoAnswerBittime() {
		return timeOutNoAnswerBittime;
	}

	public void setTimeOutNoAnswerBittime(int timeOutNoAnswerBittime) {
		this.timeOutNoAnswerBittime = timeOutNoAnswerBittime;
	}

	public int getTimeoutNoDataFollowsBittime() {
		return timeoutNoDataFollowsBittime;
	}

	public void setTimeoutNoDataFollowsBittime(int timeoutNoDataFollowsBittime) {
		this.timeoutNoDataFollowsBittime = timeoutNoDataFollowsBittime;
	}

	public int getTimeoutAfterTelegramBittime() {
		return timeoutAfterTelegramBittime;
	}

	public void setTimeoutAfterTelegramBittime(int timeoutAfterTelegramBittime) {
		this.timeoutAfterTelegramBittime = timeoutAfterTelegramBittime;
	}

	public int getTimeNoReceiveBittime() {
		return timeNoReceiveBittime;
	}

	public void setTimeNoReceiveBittime(int timeNoReceiveBittime) {
		this.timeNoReceiveBittime = timeNoReceiveBittime;
	}

}
