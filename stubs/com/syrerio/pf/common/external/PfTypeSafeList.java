// Stand-in for the console framework, which is not part of this project.
package com.syrerio.pf.common.external;

import java.util.ArrayList;

/** A list that holds only elements of the class it was made with. */
public class PfTypeSafeList extends ArrayList
{
	private final Class elementClass_;

	public PfTypeSafeList(Class elementClass)
	{
		elementClass_ = elementClass;
	}

	public boolean add(Object element)
	{
		return super.add(elementClass_.cast(element));
	}
}
