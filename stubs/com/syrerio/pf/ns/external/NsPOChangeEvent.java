// Stand-in for the console framework, which is not part of this project.
package com.syrerio.pf.ns.external;

import java.util.List;

/** An "EventChange" of a presentation object, with its NsDynamicAttributeChangeEvents. */
public class NsPOChangeEvent extends NsChangeEvent
{
	private final List changedAttributes_;

	public NsPOChangeEvent(INsPresentationObject po, List changedAttributes)
	{
		super("EventChange", po);
		changedAttributes_ = changedAttributes;
	}

	public List getChangedAttributeList()
	{
		return changedAttributes_;
	}
}
