// Stand-in for the console framework, which is not part of this project.
package com.syrerio.pf.mcr.external;

/** A key in a message bundle. */
public class McrCatalogEntry
{
	private final String bundle_;
	private final String key_;

	public McrCatalogEntry(String bundle, String key)
	{
		bundle_ = bundle;
		key_ = key;
	}

	public String getBundle()
	{
		return bundle_;
	}

	public String getKey()
	{
		return key_;
	}
}
