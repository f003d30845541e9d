// Stand-in for the console framework, which is not part of this project.
package com.syrerio.pf.ns.external;

public class NsChangeEvent
{
	private final String eventType_;
	private final Object object_;

	public NsChangeEvent(String eventType, Object object)
	{
		eventType_ = eventType;
		object_ = object;
	}

	public String getEventType()
	{
		return eventType_;
	}

	public Object getObject()
	{
		return object_;
	}
}
