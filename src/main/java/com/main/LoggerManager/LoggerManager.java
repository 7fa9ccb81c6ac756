/*
 * Static logging helpers over android.util.Log that tag each entry with the caller class's full
 * name and write nothing unless LOG_ENABLED is true. Error entries are flattened into one string
 * that holds the message, the exception message and the printed stack trace.
 */
package com.main.LoggerManager;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class LoggerManager {
	
	public static final boolean LOG_ENABLED = true;
	
	public static final void verbose(Class<?> cl, String string) {
		if (LOG_ENABLED) {
			Log.v(cl.getName(), string);
		}
	}

	public static final void debug(Class<?> cl, String deb) {
		if (LOG_ENABLED) {
			Log.d(cl.getName(), deb);
		}
	}

	public static final void info(Class<?> cl, String info) {
		if (LOG_ENABLED) {
			Log.i(cl.getName(), info);
		}
	}

	public static final void warn(Class<?> cl, String war, Exception e) {
		if (LOG_ENABLED) {
			Log.w(cl.getName(), war, e);
		}
	}

	public static final void error(Class<?> cl, String error, Exception e) {
		if (LOG_ENABLED) {
			String format = "Message: '%s'; Exception: '%s'; Stack: '%s'";
			String srt = String.format(format, error,
					(e != null ? e.getMessage() : ""), getStackTrace(e));
			
			Log.e(cl.getName(), srt);
		}
	}

	/**
	 * Renders the full stack trace of e as text by printing it into a StringWriter. A null
	 * exception yields an empty string, so error also accepts null.
	 */
	private static final String getStackTrace(Exception e) {
		String stack = null;
		if (e == null) {
			stack = "";
		} else {
			StringWriter errors = new StringWriter();
			e.printStackTrace(new PrintWriter(errors));
			stack = errors.toString();
		}
		return stack;
	}

}
