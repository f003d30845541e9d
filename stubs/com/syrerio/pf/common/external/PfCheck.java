// Stand-in for the console framework, which is not part of this project.
package com.syrerio.pf.common.external;

public final class PfCheck
{
	public static void notNull(Object object)
	{
		notNull(object, "Null argument");
	}

	public static void notNull(Object object, String message)
	{
		if (object == null)
			throw new IllegalArgumentException(message);
	}
}
