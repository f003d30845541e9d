// Stand-in for the console framework, which is not part of this project.
package com.syrerio.pf.common;

public final class PfUnitTest
{
	public static void debug(String text)
	{
		System.err.println(text);
	}
}
