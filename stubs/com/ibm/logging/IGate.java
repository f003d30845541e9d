// Stand-in for the logging toolkit, which is not part of this project.
package com.ibm.logging;

public interface IGate
{
	boolean isLogging();
}
