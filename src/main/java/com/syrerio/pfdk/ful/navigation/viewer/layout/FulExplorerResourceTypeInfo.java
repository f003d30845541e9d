package com.syrerio.pfdk.ful.navigation.viewer.layout;

import com.syrerio.pf.common.external.PfCheck;
import com.syrerio.pf.common.external.PfTypeSafeList;
import com.syrerio.pf.mcr.external.McrID;

import java.util.Iterator;

/**
 * Contains the information which associates the layout of a single details pane. This information
 * includes the <code>McrID</code>s of the Resource Types managed in the tree and detail panes,
 * An array of the <code>McrID</code>s of the Resource Types which provide the attributes represented by the column of each
 * detail pane, and an (optional) list of <code>FulTableColumnInfo</code> objects describing the columns of each detail pane.
 */

public final class FulExplorerResourceTypeInfo
{
	private static final String COPYRIGHT =
		"\n\n" +
		"Licensed Materials - Property of Acme Software\n" +
		"5698-TKS\n" +
		"(C) Copyright Acme Software 2000. All rights reserved.\n\n" +
		"US Government Users Restricted Rights - Use, duplication, or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";

	private static final String CLASSNAME = "FulExplorerResourceTypeInfo";

	private static final String CTOR = "FulExplorerResourceTypeInfo(McrID, int, McrID[], PfTypeSafeList)";
	private static final String CTOR2 = "FulExplorerResourceTypeInfo(McrID, int, McrID[])";
	private static final String CTOR3 = "FulExplorerResourceTypeInfo(String, int, String, String[])";
	private static final String CTOR4 = "FulExplorerResourceTypeInfo(String, int, String[])";

	private McrID		treeResTypeID_ = null;
	private int			detailPaneNum_ = 0;
	private	String		detailPaneTitle_ = null;
	private	McrID[]		detailResTypeIDs_ = null;
	private	PfTypeSafeList	colInfoList_ = null;


	/**
	 *	Creates a Resource Title Information object for the specified Resource in a tree pane,
	 *	associating the specified detail pane number and detail pane title with the resource
	 *	type IDs of the resource type to be shown in that detail pane in response to a
	 *	selection of a tree node.
	 *
	 *	@param	treeResTypeID		the <code>McrID</code> of the Resource Type in the parent tree view.
	 *	@param	detailPaneNum		the detail pane number associated with that tree node.
	 *	@param	detailPaneTitle		the detail pane title displayed above the table described below.
	 *	@param	detailResTypeIDs	the array of Resource Types to be loaded and displayed in columns.
	 */
	public FulExplorerResourceTypeInfo(
		final McrID treeResTypeID,
		int detailPaneNum,
		final String detailPaneTitle,
		final McrID[] detailResTypeIDs)
	{
		this(treeResTypeID, detailPaneNum, detailPaneTitle, detailResTypeIDs, null);
	}


	/**
	 *	Creates a Resource Title Information object for the specified Resource in a tree pane,
	 *	associating the specified detail pane number and detail pane title with the resource
	 *	type IDs and column information of the resource type to be shown in that detail pane
	 *	in response to a selection of a tree node.
	 *
	 *	@param	treeResTypeID		the <code>McrID</code> of the Resource Type in the parent tree view.
	 *	@param	detailPaneNum		the detail pane number associated with that tree node.
	 *	@param	detailPaneTitle		the detail pane title displayed above the table described below.
	 *	@param	detailResTypeIDs	the array of Resource Types to be loaded and displayed in columns.
	 *	@param	colInfoList			the optional list of <code>FulTableColumnInfo</code> objects
	 *								describing the columns in each detail pane.
	 */
	public FulExplorerResourceTypeInfo(
		final McrID treeResTypeID,
		int detailPaneNum,
		final String detailPaneTitle,
		final McrID[] detailResTypeIDs,
		final PfTypeSafeList colInfoList)
	{
		init(treeResTypeID, detailPaneNum, detailPaneTitle, detailResTypeIDs, colInfoList);
	}


	/**
	 *	Creates a Resource Title Information object for the specified Resource in a tree pane,
	 *	associating the specified detail pane number and detail pane title with the resource
	 *	type strings of the resource types to be shown in that detail pane in response to a
	 *	selection of a tree node.
	 *
	 *	@param	treeResTypeIDText	the <code>McrID</code> string of the Resource Type in the parent tree view.
	 *	@param	detailPaneNum		the detail pane number associated with that tree node.
	 *	@param	detailPaneTitle		the detail pane title displayed above the table described below.
	 *	@param	detailResTypeIDTexts	the array of <code>McrID</code> Strings of Resource Types to be loaded
	 *								and displayed in columns.
	 */
	public FulExplorerResourceTypeInfo(
		final String treeResTypeIDText,
		int detailPaneNum,
		final String detailPaneTitle,
		final String[] detailResTypeIDTexts)
	{
		McrID		treeResTypeID		= null;
		McrID[]		detailResTypeIDs	= null;

		// These checks run before McrIDs are built, so a null string gives the stated message
		// rather than failing inside McrID.
		PfCheck.notNull(treeResTypeIDText, "Cannot accept a Null Tree McrID string");
		PfCheck.notNull(detailResTypeIDTexts, "Cannot accept a Null Details McrID string array");

		treeResTypeID = new McrID(treeResTypeIDText);

		// The McrID array always has the same length and order as the string array. An empty
		// string array gives an empty array, which isValid then reports as false.
		detailResTypeIDs	= new McrID[detailResTypeIDTexts.length];
		for (int i=0; i<detailResTypeIDTexts.length; i++)
		{
			// Each element is checked too, so a single null entry rejects the whole array.
			PfCheck.notNull(detailResTypeIDTexts[i]);
			detailResTypeIDs[i] = new McrID(detailResTypeIDTexts[i]);
		}

		// String-based constructors never take column info, so getDetailColumnInfoList returns
		// null for these objects.
		init(treeResTypeID, detailPaneNum, detailPaneTitle, detailResTypeIDs, null);
	}


	/**
	 *	Creates a Resource Title Information object for the specified Resource in a tree pane,
	 *	associating the specified detail pane number with the resource types to be shown in
	 *	that detail pane in response to a selection of a tree node.
	 *
	 *	@param	treeResTypeIDText	the <code>McrID</code> String of the Resource Type in the parent tree view.
	 *	@param	detailPaneNum		the detail pane number associated with that tree node.
	 *	@param	detailResTypeIDTexts	the array of <code>McrID</code>Strings of Resource Types to be loaded
	 *								and displayed in columns.
	 */
	public FulExplorerResourceTypeInfo(
		final String treeResTypeIDText,
		int detailPaneNum,
		final String[] detailResTypeIDTexts)
	{
		// Passes a null title. getDetailPaneTitle then returns null and toString prints "null".
		this(treeResTypeIDText, detailPaneNum, null, detailResTypeIDTexts);
	}


	/**
	 * Accessor method used to retrieve the Detail Column Headers List
	 *
	 *	@return	the list of detail pane's column headers.
	 */
	public PfTypeSafeList getDetailColumnInfoList()
	{
		// May return null when no column info was supplied. Callers must handle that case.
		return colInfoList_;
	}


	/**
	 * Accessor method used to retrieve the detail pane number
	 *
	 *	@return	the detail pane number which presents the Resource type.
	 */
	public int getDetailPaneNumber()
	{
		return detailPaneNum_;
	}


	/**
	 *	Accessor method used to retrieve the title of detail pane.
	 *
	 *	@return	the title of the detail pane which presents the resource type.
	 */
	public String getDetailPaneTitle()
	{
		return detailPaneTitle_;
	}


	/**
	 *	Accessor method used to retrieve the resource type IDs managed by a detail pane
	 *	whenever the node of the parent tree view is selected by the user.
	 *
	 *	@return	an array of the identifiers of the Resource Types that are displayed by the detail pane
	 *			when the user selects the associated tree node in the tree pane.
	 */
	public	McrID[] getDetailResourceTypeIDs()
	{
		return detailResTypeIDs_;
	}


	/**
	 *	Accessor method used to retrieve the resource type ID associated with this node in the
	 *	tree view.
	 *
	 *	@return	the resource type ID associated with a node.
	 */
	public McrID getTreeResourceTypeID()
	{
		return treeResTypeID_;
	}


	/**
	 * Every constructor ends here, so a null tree ID or detail ID array is always rejected. The
	 * array and list are kept as given, not copied.
	 */
	private void init(
		final McrID treeResTypeID,
		int detailPaneNum,
		final String detailPaneTitle,
		final McrID[] detailResTypeIDs,
		final PfTypeSafeList colInfoList)
	{
		PfCheck.notNull(treeResTypeID);
		PfCheck.notNull(detailResTypeIDs);

		this.treeResTypeID_		= treeResTypeID;
		this.detailPaneNum_		= detailPaneNum;
		this.detailPaneTitle_	= detailPaneTitle;
		this.detailResTypeIDs_	= detailResTypeIDs;
		this.colInfoList_		= colInfoList;
	}


	/**
	 * Determines if this <code>FulExplorerResourceTypeInfo</code> is valid or not.
	 *
	 * @return	true if valid, false otherwise.
	 */
	public boolean isValid()
	{
		// An object is valid only when at least one detail resource type is given. Construction
		// still accepts an empty array, so callers need to check this.
		return (detailResTypeIDs_.length > 0);
	}


	public String toString()
	{
		StringBuffer buffer = new StringBuffer(400);
		buffer.append(CLASSNAME);
		buffer.append(".toString()").append("\n");
		buffer.append("TreeResTypeID=").append(treeResTypeID_.toString()).append("\n");
		buffer.append("DetailPaneNum=").append(detailPaneNum_).append("\n");
		buffer.append("DetailPaneTitle=").append(detailPaneTitle_).append("\n");
		// Each entry is written on a line of its own, for example " ID#0 = a" then " ID#1 = b".
		buffer.append("DetailPaneResTypeIDs=");
		for (int i=0; i<detailResTypeIDs_.length; i++)
		{
			buffer.append("\n").append(" ID#").append(i).append(" = ").append(detailResTypeIDs_[i].toString());
		}
		// Column info is optional, so the section is left out entirely when it is null.
		if (colInfoList_ != null)
		{
			buffer.append("\nDetailColumns=\n");
			Iterator iter = colInfoList_.iterator();
			while (iter.hasNext())
				buffer.append(iter.next()).append("\n");
		}
		buffer.append("\n");
		return buffer.toString();
	}
}
