package com.syrerio.pfdk.ful.navigation.viewmodelmapper;

import com.ibm.logging.ILogger;
import com.ibm.logging.ILoggerCfg;
import com.syrerio.pf.common.ras.PfGlobalLoggers;
import com.syrerio.util.logging.LogManagerFactory;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Provides logging for the view model mapper.
 */
public final class FulVMMRAS
{
	private static final String COPYRIGHT          = "\n\nLicensed Materials - Property of Northwind Systems\n5698-TKS\n(C) Copyright Northwind Systems 2000. All rights reserved.\n\nUS Government Users Restricted Rights - Use, duplication, or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Systems.\n\n";

    /**
     * The logger instance used to log all trace messages
     */
    public static  ILogger TraceLogger   = null;

    /**
     * The logger instance used to log all log and error messages
     */
    public static  ILogger MessageLogger   = null;

    static
    {
       
        // Both loggers are set up once, when the class is first loaded, and FulListViewModel uses
        // them without checking for null.
        TraceLogger    = LogManagerFactory.getTraceLogger("FWPFulTraceLogger");
        MessageLogger  = PfGlobalLoggers.getPfGlobalMsgLogger();
		// tag both loggers with the local client host name
    		String hostName = null;
    		try {
    			// InetAddress.toString() gives the "hostname/address" form, which is what the tag
    			// receives.
    			hostName = InetAddress.getLocalHost().toString();
    		} catch(UnknownHostException any) {
    			// we eat this and just don't define the tag
    		}
    		// When the local host name cannot be resolved, neither logger gets a client tag.
    		if( hostName!=null ) {
    			((ILoggerCfg)TraceLogger).setClient(hostName);
    			((ILoggerCfg)MessageLogger).setClient(hostName);
    		}


    }

}
