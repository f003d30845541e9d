// Stand-in for the logging toolkit, which is not part of this project.
package com.syrerio.pf.common.ras;

import com.ibm.logging.ILogger;
import com.syrerio.util.logging.StreamLogger;

public final class PfGlobalLoggers
{
	private static final ILogger msgLogger_ = new StreamLogger(null);

	/** The one message logger; it always logs. */
	public static ILogger getPfGlobalMsgLogger()
	{
		return msgLogger_;
	}
}
