// Stand-in for the logging toolkit, which is not part of this project.
package com.syrerio.pf.common.external;

import com.ibm.logging.IGate;
import com.ibm.logging.ILogger;

public final class PfisLoggable
{
	/** Whether the logger logs records of this type: its gate decides. */
	public static boolean isLoggable(ILogger logger, long type)
	{
		return ((IGate) logger).isLogging();
	}
}
