// Stand-in for the logging toolkit, which is not part of this project.
package com.ibm.logging;

public interface ILogger
{
	void entry(long type, Object source, String method);

	void entry(long type, Object source, String method, Object data);

	void exit(long type, Object source, String method);

	void exit(long type, Object source, String method, Object result);

	void exception(long type, Object source, String method, Throwable throwable);

	void msg(long type, Object source, String method, String key, String bundle, Object[] inserts);
}
