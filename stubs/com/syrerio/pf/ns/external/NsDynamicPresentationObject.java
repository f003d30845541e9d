// Stand-in for the console framework, which is not part of this project.
package com.syrerio.pf.ns.external;

import com.syrerio.pf.fmk.external.IFmkContext;

import java.util.HashMap;
import java.util.Map;

/** A presentation object with an id and named attributes; equal to another of the same id. */
public class NsDynamicPresentationObject implements INsDynamicPresentationObject
{
	private final String id_;
	private final Map<String, Object> attributes_ = new HashMap<>();

	public NsDynamicPresentationObject(String id)
	{
		id_ = id;
	}

	public void updateAttribute(IFmkContext fmkContext, String name, String type, Object value)
	{
		attributes_.put(name, value);
	}

	public Object getAttribute(String name)
	{
		return attributes_.get(name);
	}

	public boolean equals(Object object)
	{
		return object instanceof NsDynamicPresentationObject && id_.equals(((NsDynamicPresentationObject) object).id_);
	}

	public int hashCode()
	{
		return id_.hashCode();
	}

	public String toString()
	{
		return id_;
	}
}
