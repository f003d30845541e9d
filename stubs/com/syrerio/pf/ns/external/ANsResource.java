// Stand-in for the console framework, which is not part of this project.
package com.syrerio.pf.ns.external;

import com.syrerio.pf.mcr.external.McrID;

public abstract class ANsResource
{
	private final McrID mcrID_;

	protected ANsResource(McrID mcrID)
	{
		mcrID_ = mcrID;
	}

	public McrID getMcrID()
	{
		return mcrID_;
	}
}
