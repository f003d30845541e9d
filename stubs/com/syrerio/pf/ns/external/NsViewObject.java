// Stand-in for the console framework, which is not part of this project.
package com.syrerio.pf.ns.external;

/** Shows one presentation object; equal to another view object of an equal PO. */
public class NsViewObject implements INsViewObject, Cloneable
{
	private INsPresentationObject po_;

	public NsViewObject(INsPresentationObject po)
	{
		po_ = po;
	}

	public INsPresentationObject getPresentationObject()
	{
		return po_;
	}

	public void setPresentationObject(INsPresentationObject po)
	{
		po_ = po;
	}

	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new AssertionError(e);
		}
	}

	public boolean equals(Object object)
	{
		return object instanceof NsViewObject && po_.equals(((NsViewObject) object).po_);
	}

	public int hashCode()
	{
		return po_.hashCode();
	}

	public String toString()
	{
		return String.valueOf(po_);
	}
}
