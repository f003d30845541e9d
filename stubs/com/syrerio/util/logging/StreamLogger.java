// Stand-in for the logging toolkit, which is not part of this project.
package com.syrerio.util.logging;

import com.ibm.logging.IGate;
import com.ibm.logging.ILogger;
import com.ibm.logging.ILoggerCfg;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.ResourceBundle;

/**
 * Writes each record as one line on System.err. A logger made with a property name logs only
 * while that system property is "true"; one made without a name always logs.
 */
public class StreamLogger implements ILogger, ILoggerCfg, IGate
{
	private final String property_;
	private String client_ = null;

	public StreamLogger(String property)
	{
		property_ = property;
	}

	public void setClient(String client)
	{
		client_ = client;
	}

	public boolean isLogging()
	{
		return property_ == null || Boolean.getBoolean(property_);
	}

	public void entry(long type, Object source, String method)
	{
		write("ENTRY", source, method, null);
	}

	public void entry(long type, Object source, String method, Object data)
	{
		write("ENTRY", source, method, data);
	}

	public void exit(long type, Object source, String method)
	{
		write("EXIT", source, method, null);
	}

	public void exit(long type, Object source, String method, Object result)
	{
		write("EXIT", source, method, result);
	}

	public void exception(long type, Object source, String method, Throwable throwable)
	{
		write("EXCEPTION", source, method, throwable);
	}

	public void msg(long type, Object source, String method, String key, String bundle, Object[] inserts)
	{
		String text = MessageFormat.format(ResourceBundle.getBundle(bundle).getString(key), inserts);
		write("MSG", source, method, key + ": " + text);
	}

	private void write(String kind, Object source, String method, Object data)
	{
		if (!isLogging())
			return;
		String from = (source instanceof String) ? (String) source : source.getClass().getName();
		String text = (data instanceof Object[]) ? Arrays.deepToString((Object[]) data) : String.valueOf(data);
		System.err.println("[" + client_ + "] " + kind + " " + from + " " + method
			+ (data == null ? "" : " " + text.replace('\n', ' ')));
	}
}
