/*
 * Creates the navigation viewer's two shared static loggers: the global message logger and a trace
 * logger fetched by name. A static initializer then sets the trace logger's client to the local
 * host, leaving it unset if the lookup fails.
 */
package com.syrerio.pfdk.ful.navigation.viewer;

import com.ibm.logging.ILogger;
import com.ibm.logging.ILoggerCfg;
import com.syrerio.pf.common.ras.PfGlobalLoggers;
import com.syrerio.util.logging.LogManagerFactory;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class FulViewerLogger
{
	private static final String COPYRIGHT =
		"\n\n" +
		"Licensed Materials - Property of Acme Software\n" +
		"5698-TKS\n" +
		"(C) Copyright Acme Software 2000. All rights reserved.\n\n" +
		"US Government Users Restricted Rights - Use, duplication, or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";

	/** Global message logger */
	public static ILogger MsgLog = PfGlobalLoggers.getPfGlobalMsgLogger();

	/** Trace logger of the navigation viewer */
	public static ILogger TraceLog = LogManagerFactory.getTraceLogger("FWPFulTraceLogger");

	static
	{
		String sHostName = null;
		try
		{
			// InetAddress.toString yields the "name/address" form, so both parts become the client
			// string.
			sHostName = InetAddress.getLocalHost().toString();
		}
		catch (UnknownHostException e)
		{
			// Nothing to do about it;
		}

		// Stays null only when the host lookup threw, which skips the setClient call.
		if (sHostName != null)
		{
			((ILoggerCfg)TraceLog).setClient(sHostName);
		}
	}
}
