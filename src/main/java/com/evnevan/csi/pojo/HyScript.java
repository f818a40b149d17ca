package com.evnevan.csi.pojo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Wraps one native scripting environment; the native methods act on the environment created by
 * init() and tracked by id.
 */
public class HyScript {

	/**
	 * the csi response on success.
	 */
	public static final String CSI_TRUE = "true";
	/**
	 * Buffer size of response.
	 * Used in method call.
	 * Max response should be 1024.
	 */
	public static final int CSI_BUFFER_SIZE = 1024;
	/**
	 * Initial buffer size for the response in method call.
	 */
	public static final int JSON_BUFFER_SIZE = 10240;
	
	private static final Logger logger = Logger.getLogger(HyScript.class.getName());
	/**
	 * Location in ear of csi license information
	 */
private static final String CSI_LICENSE_FILE = "/csiLicense.properties";
/**
 * Property within the csiLicensePropertyFile, key for csi user.
 */
private static final String PROPERTY_CSI_USER = "csiUser";
/**
 * Property within the csiLicensePropertyFile, key for csi password.
 */
private static final String PROPERTY_CSI_PASSWORD = "csiPassword";

private static String CSI_USER;
private static String CSI_PASSWD;

	// static init block to load the CSI license credentials once
	static {

		if (CSI_USER == null) {
			// init license credentials
			InputStream in = null;
			// A missing resource yields a null stream, so load throws NullPointerException, caught
			// below; the credentials then stay null.
			Properties license = new Properties();
			try {
				in = HyScript.class.getResourceAsStream( CSI_LICENSE_FILE );
				license.load(in);
			} catch (NullPointerException npe) {
				logger.log(Level.WARNING, "Could not find CSI license properies file! {0}", npe);
			} catch (IOException ioe) {
				logger.log(Level.WARNING, "Could not load CSI license properies! {0}", ioe);
			} finally {
				try {
					// Also reached with a null stream; the resulting NullPointerException is
					// swallowed by the catch below.
					in.close();
				} catch (Exception ign) {
				}
			}
			// An empty or absent file leaves CSI_USER and CSI_PASSWD null.
			if (!license.isEmpty()) {
				try {
					CSI_USER = license.getProperty(PROPERTY_CSI_USER);
					CSI_PASSWD = license.getProperty(PROPERTY_CSI_PASSWORD);
				} catch (Exception e) {
					logger.log(Level.WARNING, "Could not set CSI license values from properies file, reason: {0}", e);
				}
			}
		}
	}
	/**
	 * the id of the scripting environment.
	 * After #init() of the CSI VM.
	 * 0 - unsuccessfull, 1 - successfully.
	 * The id is important for all other methods.
	 */
	protected int id;
	/**
	 * CSI Legacy version.
	 */
private String csiVersion;

	/**
	 * Init class.
	 * Creates a new scripting environment and checks the csi license.
	 */
	public HyScript() {
		// creation of scripting environments is serialized per class
		synchronized (getClass()) {
			// init() is dispatched to the runtime class, so a subclass override runs here, before
			// the subclass constructor body. The lock is the runtime class, so each subclass is
			// serialized separately.
			id = init();
		}
		// Read the CSI version:
		csiVersion = call("return Environment.getVersion();");
		
		// A failed check is only logged; the instance stays usable.
		if (!licenseCheck()) {
			logger.severe("CSI License is not correct.");
		}
	}

	/**
	 * Creates a new scripting environment. 
	 * @return the id of the scripting environment.
	 * 0 for no environment.
	 * 1 or any other number if the creation is successfull.
	 */
	protected native int init();

	/**
	 * Destroys the old and creates an new scripting environment.
	 * @return the id of the scripting environment.
	 * 0 for no environment.
	 * 1 or any other number if the creation is successfull.
	 */
	protected native int reset();

	/**
	 * Destroys the scripting environment.
	 * @return the id of the destroyed scripting environment.
	 * (0 for an invalid or 1 for an valid old id.)
	 */
	protected native int clear();

	/**
	 *Runs the script, but no output is retrieved with this function.
	 * @param script
	 * @return 0 for success.
	 */
	public native int run(String script);

	/**
	 * Gets parts of the response of the CSI legacy script execution.
	 * @param maxSize
	 * @return the response. <br>
	 * Call until get returns null.
	 */
	public native String get(int maxSize);

	/**
	 * Run and Get a script.
	 * First run the script. If the script could not run, returns null;
	 * Fill the buffer with the get response.
	 * @param script
	 * @return the buffer.
	 */
	public String call(String script) {
		final int errorCode = run(script);
		String result = null;
		// Any nonzero code from run skips reading, and null is returned.
		if (errorCode == 0) {
			// Room for ten full 1024-character chunks before the builder grows.
			final StringBuilder buffer = new StringBuilder(JSON_BUFFER_SIZE);
			String ret = null;
			// Only null ends the loop; an empty chunk is appended and reading continues.
			do {
				ret = get(CSI_BUFFER_SIZE);
				if (ret != null) {
					// An oversized chunk is logged but still appended.
					if (ret.length() > CSI_BUFFER_SIZE) {
						logger.severe("CSI return too large buffer on get! Buffer length: " + ret.length());
					}
					buffer.append(ret);
				}
			} while (ret != null);

			result = buffer.toString();
		}
		return result;
	}

	/** 
	 * Resets and cleares all variables in the lua context.
	 * Use it if you want a new lua context.
	 */
	public void resetScriptingEnvironment() {
		logger.log(Level.FINER, "#resetScriptingEnvironment - {0}", toString());		
		synchronized (getClass()) {
			// Same per-class lock as in the constructor.
			id = reset();
		}
		if (!licenseCheck()) {
			logger.severe("CSI License is not correct.");
		}
	}

	/**
	 * Gets the id of the valid scripting environment.
	 * @return 0 means no valid scripting environment, 1 means valid scripting environment.
	 */
	public int getId() {
		return id;
	}

	/**
	 * Gets the csi version.
	 * @return the string of the version.
	 */
	public String getCsiVersion() {
		return csiVersion;
	}

	/**
	 * Checks the csi license with the credentials stored in the static string 
	 * CSI_USER and CSI_PASSWD.
	 * @return true if the license is ok, false if the license is not ok.
	 */
	protected boolean licenseCheck() {
		return licenseCheck(CSI_USER, CSI_PASSWD);
	}

	/**
	 * Checks the CSI license.
	 * Checks the CSI license by logging in on the CSI.
	 * @param user
	 * @param password
	 * @return if the license check was successfull.
	 */
	protected boolean licenseCheck(String user, String password) {
		boolean isLicenseOk = false;
		// Null credentials stay null after escaping and are concatenated as the text null, so the
		// script becomes License.check("null", "null").
		final String licenseCheckResult = call("return License.check(\"" + escapeLuaString(user) + "\", \""
				+ escapeLuaString(password) + "\")");
		// Only the exact string "true" counts; a null result from a failed run gives false.
		if (CSI_TRUE.equals(licenseCheckResult)) {
			isLicenseOk = true;
		}
		return isLicenseOk;
	}

	/**
	 * Escapes a value for use inside a double quoted lua string literal.
	 */
	private static String escapeLuaString(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first so the backslashes added before quotes are not doubled
		// again; a"b\c becomes a\"b\\c.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * Clears the scripting environment and logs a debug message.
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			logger.log(Level.FINE, "#{0}.finalize - Free Scripting Environment", toString());
			// Releases the native environment when the object is collected; super.finalize runs
			// even if clear throws.
			clear();
		} finally {
			super.finalize();
		}
	}

	@Override
	public String toString() {
		return "HyScript@" + Integer.toHexString(hashCode()) + " (SE-ID: " + id + ")";
	}
}
