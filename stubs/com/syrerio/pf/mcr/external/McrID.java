// Stand-in for the console framework, which is not part of this project.
package com.syrerio.pf.mcr.external;

/** A resource identifier: package, version and name joined by '/'. */
public class McrID
{
	private final String text_;

	public McrID(String text)
	{
		text_ = text;
	}

	public McrID(String packageName, String version, String name)
	{
		this(packageName + "/" + version + "/" + name);
	}

	public String toString()
	{
		return text_;
	}

	public boolean equals(Object object)
	{
		return object instanceof McrID && text_.equals(((McrID) object).text_);
	}

	public int hashCode()
	{
		return text_.hashCode();
	}
}
