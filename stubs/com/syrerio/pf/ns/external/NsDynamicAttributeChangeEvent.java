// Stand-in for the console framework, which is not part of this project.
package com.syrerio.pf.ns.external;

public class NsDynamicAttributeChangeEvent
{
	private final String name_;
	private final String type_;
	private final Object newValue_;

	public NsDynamicAttributeChangeEvent(String name, String type, Object newValue)
	{
		name_ = name;
		type_ = type;
		newValue_ = newValue;
	}

	public String getName()
	{
		return name_;
	}

	public String getType()
	{
		return type_;
	}

	public Object getNewValue()
	{
		return newValue_;
	}
}
