// Stand-in for the logging toolkit, which is not part of this project.
package com.syrerio.util.logging;

import com.ibm.logging.ILogger;

import java.util.HashMap;
import java.util.Map;

public final class LogManagerFactory
{
	private static final Map<String, ILogger> traceLoggers_ = new HashMap<>();

	/** One trace logger per name; it logs only while the system property of that name is "true". */
	public static synchronized ILogger getTraceLogger(String name)
	{
		return traceLoggers_.computeIfAbsent(name, n -> new StreamLogger(n));
	}
}
