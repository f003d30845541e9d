// Stand-in for the console framework, which is not part of this project.
package com.syrerio.pf.ns.external;

/**
 * A named link between two end points. Direction 2 means end point 1 contains end point 2, and
 * 3 the reverse, so associations that give the same roles the other way round are equal.
 */
public class NsAssociation
{
	private final Object endPt1_;
	private final Object endPt2_;
	private final String name_;
	private final int direction_;

	public NsAssociation(Object endPt1, Object endPt2, String name, int direction)
	{
		endPt1_ = endPt1;
		endPt2_ = endPt2;
		name_ = name;
		direction_ = direction;
	}

	public Object getEndPt1()
	{
		return endPt1_;
	}

	public Object getEndPt2()
	{
		return endPt2_;
	}

	public String getName()
	{
		return name_;
	}

	public int getDirection()
	{
		return direction_;
	}

	/** {container, contained}, or the end points as given for another direction. */
	private Object[] roles()
	{
		return direction_ == 3 ? new Object[] {endPt2_, endPt1_} : new Object[] {endPt1_, endPt2_};
	}

	public boolean equals(Object object)
	{
		if (!(object instanceof NsAssociation))
			return false;
		NsAssociation other = (NsAssociation) object;
		return name_.equals(other.name_) && java.util.Arrays.equals(roles(), other.roles());
	}

	public int hashCode()
	{
		return name_.hashCode() * 31 + java.util.Arrays.hashCode(roles());
	}

	public String toString()
	{
		return name_ + "(" + endPt1_ + ", " + endPt2_ + ", " + direction_ + ")";
	}
}
