package com.evnevan.csi.pojo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Replaces the native calls with a line protocol over a local TCP socket; init, clear and call act
 * on the socket instead.
 */
public class HyScriptSocket extends HyScript {

	public static final String EOF_TAG = "--END";
	/**
	 * These fields must stay without initializers: init() assigns them during the HyScript
	 * constructor, and an initializer would reset them to null afterwards.
	 */
	Socket hySocket;
	BufferedReader in;
	PrintWriter out;

	@Override
	protected int init() {
		int id = 0;
		try {
			hySocket = new Socket("localhost", 8081);
                        // A read that gets no data for 5000 ms throws, and call then returns the
                        // exception text.
                        hySocket.setSoTimeout(5000);
			in = new BufferedReader(new InputStreamReader(hySocket.getInputStream()));
			out = new PrintWriter(hySocket.getOutputStream(), true);

			id = 1;
		} catch (UnknownHostException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return id;
	}

	@Override
	protected int reset() {
		clear();
		return init();
	}

	@Override
	protected int clear() {
		// close in and out, ignore exceptions 
		// (we clear all we have, to be sure that the resources are clean)
		if (out == null) {
			// init never connected, so there is nothing to close
			return id;
		}
		out.close();
		try {
			in.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		try {
			hySocket.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return id;
	}

	@Override
	public String call(String request) {
		StringBuilder sb = new StringBuilder();
		if (out == null) {
			// init could not connect: like a script that could not run
			return null;
		}
		try {
			// The end tag is appended to the request, and the reply is read until a line contains
			// it.
			out.println(request + EOF_TAG);
			String response = null;
			boolean finished = false;
			while ((response = in.readLine()) != null) {
				if (response.contains(EOF_TAG)) {
					// The tag is cut out of that line and the rest kept; line breaks between reply
					// lines are dropped.
					sb.append(response.replace(EOF_TAG, ""));
					in.read(); //reads the next char (which should be \n)
					break;
				} else {
					sb.append(response);
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			// The exception text becomes the result, so a license check made through this call
			// fails.
			return ex.toString();
		}
		return sb.toString();
	}

	@Override
	public void resetScriptingEnvironment() {
		super.resetScriptingEnvironment();
	}

	@Override
	public int getId() {
		return super.getId();
	}

	@Override
	public String getCsiVersion() {
		return super.getCsiVersion();
	}

	@Override
	protected boolean licenseCheck() {
		return super.licenseCheck();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
