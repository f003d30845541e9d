package com.syrerio.pfdk.ful.navigation.viewer.layout;

import com.ibm.logging.IGate;
import com.syrerio.pf.common.PfUnitTest;
import com.syrerio.pf.common.external.PfCheck;
import com.syrerio.pf.common.external.PfisLoggable;
import com.syrerio.pf.fmk.external.IFmkContext;
import com.syrerio.pf.mcr.external.McrCatalogEntry;
import com.syrerio.pf.sc.external.ScViewerUtils;
import com.syrerio.pfdk.ful.navigation.viewer.FulViewerLogger;

/**
 * A simple class which allows the storage and retreival of a column header
 * name, and it's corresponding Table Object attribute name.
 */
public final class FulTableColumnInfo
{
	private static final String COPYRIGHT =
		"\n\n" +
		"Licensed Materials - Property of Acme Software\n" +
		"5698-TKS\n" +
		"(C) Copyright Acme Software 2000. All rights reserved.\n\n" +
		"US Government Users Restricted Rights - Use, duplication, or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";

	private static final String CLASSNAME = "FulTableColumnInfo";

	public static final String VIEW_OBJECT_DISPLAY_NAME	= "ViewObjectDisplayName";
	public static final String RES_TYPE_DISPLAY_NAME	= "ResourceTypeDisplayName";
	private static final String CTOR =
		"FulTableColumnInfo(String, String, String)";


    private static IFmkContext fmkContext_ = null;
	private static final String CTOR2 =
		"FulTableColumnInfo(String, String)";
	private static final String CTOR3 =
		"FulTableColumnInfo(McrCatalogEntry, String)";
	private static final String CTOR4 =
		"FulTableColumnInfo(McrCatalogEntry, String, String)";
	private static final String CTOR5 =
		"FulTableColumnInfo(String, Class, String)";
	private static final String CTOR6 =
		"FulTableColumnInfo(McrCatalogEntry, Class, String)";
	private static final String INIT1 =
		"FulTableColumnInfo(String, String, String)";
	private static final String INIT2 =
		"FulTableColumnInfo(String, Class, String)";
	private static final String STR =
		"toString ()";
	private static final String EQUALS =
		"equals( Object object )";

	/** Holds the name that is displayed in the column header */
	private String columnHeaderText_ = null;

	/** The class of the column **/
	private Class columnClass_ = null;

	/** Holds the PoAttributeName. */
	private String poAttributeName_ = null;

	/**
	 * Header text comes from the catalog entry's NLS text. A null class makes the column class
	 * Object.
	 */
	public FulTableColumnInfo(
		IFmkContext fmkContext,
		final McrCatalogEntry entry,
		final Class columnClass,
		final String columnAttributeName)
	{
		init(fmkContext, ScViewerUtils.getNLSText(fmkContext, entry), columnClass, columnAttributeName);
		// fmkContext_ is static, so every new instance replaces the context seen by all instances.
		fmkContext_ = fmkContext;

	}

	public FulTableColumnInfo(
		IFmkContext fmkContext,
		final McrCatalogEntry entry,
		final String columnAttributeName)
	{
		// The cast picks the Class overload over the String overload, since a bare null would be
		// ambiguous.
		this(fmkContext, entry, (Class)null, columnAttributeName);
		// Assigns the same context again, after the delegated constructor has already set it.
		fmkContext_ = fmkContext;
	}

	public FulTableColumnInfo(
		IFmkContext fmkContext,
		final McrCatalogEntry entry,
		final String columnClass,
		final String columnAttributeName)
	{
		init(fmkContext, ScViewerUtils.getNLSText(fmkContext, entry), columnClass, columnAttributeName);
		fmkContext_ = fmkContext;
	}


  	/**
    * Creates a FulTableColumnInfo containing the Name and Attribute of a column.
 	*
    * This constructor takes a column Class.
	* @param	fmkContext - The framework context.
    * @param	columnHeaderText the text displayed in the column header.
    * @param    columnClass the class of the type of the values in this column.
    * @param	columnAttributeName the name of the attribute used to identify the column in the columnInfoList.
    */
	public FulTableColumnInfo(
		IFmkContext fmkContext,
		final String columnHeaderText,
		final Class columnClass,
		final String columnAttributeName)
	{
		init(fmkContext, columnHeaderText, columnClass, columnAttributeName);
		fmkContext_ = fmkContext;
	}


	/**
    * Creates a FulTableColumnInfo containing the Name and Attribute of a column.
 	*
    * This constructor does not take a column class, so the column class defaults to Object.
	* @param	fmkContext - The framework context.
    * @param	columnHeaderText the text displayed in the column header.
    * @param	columnAttributeName the name of the attribute used to identify the column in the columnInfoList.
    */
	public FulTableColumnInfo(
		IFmkContext fmkContext,
		final String columnHeaderText,
		final String columnAttributeName)
	{
		// Same cast as above, so the column class defaults to Object.
		this(fmkContext, columnHeaderText, (Class)null, columnAttributeName);
		fmkContext_ = fmkContext;
	}


    /**
    * Creates a FulTableColumnInfo containing the Name and Attribute of a column.
 	*
    * This constructor takes a column class name.
	* @param	fmkContext - The framework context.
    * @param	columnHeaderText the text displayed in the column header.
    * @param	columnClass the class name of the type of the values in this column.
    * @param	columnAttributeName the name of the attribute used to identify the column in the columnInfoList.
    */
	public FulTableColumnInfo(
		IFmkContext fmkContext,
		final String columnHeaderText,
		final String columnClass,
		final String columnAttributeName)
    {
		init(fmkContext, columnHeaderText, columnClass, columnAttributeName);
        fmkContext_ = fmkContext;
    }


 	/**
	* Determines whether two FulTableColumnInfo objects are equal
	* as the criteria of instance type, PoAttributeName and column class.
	* The column header name does not affect whether the
	* objects are equal or not.
	* @param	object The object to compare.
	*/
	public boolean equals( Object object )
	{
		boolean isEqual = false;
		// A null or foreign object is never equal. The header text is never compared.
		if ( object == null || object instanceof FulTableColumnInfo == false)
		{
			isEqual = false;
		}
		else if ( poAttributeName_.equals(((FulTableColumnInfo)object).getColumnAttributeName()) )
		{
			Class objectClass = ((FulTableColumnInfo)object).getColumnClass();
			// Covers identical classes, including both being null. init never leaves the class
			// null, so it always resolves to Object at least.
			if ( objectClass == columnClass_ )
			{
				isEqual = true;
			}
			else if ( columnClass_ != null && columnClass_.equals( objectClass ) )
			{
				isEqual = true;
			}
		}
		return isEqual;
	}


	/**
	 *	Returns the Poattribute Name of the attribute described by this object.
	 */
	public String getColumnAttributeName()
	{
		return poAttributeName_;
	}


	/**
	 *	Returns the class corresponding to the type of data this
	 *	object describes
	 */
	public Class getColumnClass()
	{
		return columnClass_;
	}


	/**
	 *	Returns the column header corresponding to the type of data this
	 *	object describes
	 */
	public String getColumnHeader()
	{
		return columnHeaderText_;
	}


    /**
	 *	Initialize the internal state of this object
	 *
	 *	@param	columnHeaderText The name that is displayed in the header of the column.
	 *	@param	columnClass The class of the type of data this object describes; Object if null
	 *	@param	poAttributeName The attribute with which this column can be identified in the columnInfoList.
	 */
	private final void init(
		IFmkContext fmkContext,
		final String columnHeaderText,
		final Class columnClass,
		final String poAttributeName)
	{
		IGate trcLog = (IGate) FulViewerLogger.TraceLog;

		boolean isLogLevelSet = trcLog.isLogging();

		// isLogging is checked first as a cheap gate before the finer level check. Both must pass
		// before the insert array is built.
		if ( isLogLevelSet &&
				PfisLoggable.isLoggable( FulViewerLogger.TraceLog, 8320L ) )
		{
			Object[] inserts = { columnHeaderText, columnClass, poAttributeName };
			FulViewerLogger.TraceLog.entry( 8320L, this, INIT2, inserts );
		}

		// Checked after the entry trace, so a rejected call still shows its entry in the trace
		// with no matching exit.
		PfCheck.notNull( columnHeaderText );
		PfCheck.notNull( poAttributeName );

		columnHeaderText_ = columnHeaderText;
		poAttributeName_ = poAttributeName;
		if ( columnClass != null )
		{
			columnClass_ = columnClass;
		}
		else
		{
			// A missing class always becomes Object and is never stored as null.
			columnClass_ = Object.class;
		}

		if ( isLogLevelSet &&
			PfisLoggable.isLoggable( FulViewerLogger.TraceLog, 8448L ) )
		{
			FulViewerLogger.TraceLog.exit( 8448L, this, INIT2 );
		}

	}

	/**
	 *	Initialize the internal state of this object
	 *
	 *	@param	columnHeaderText The name that is displayed in the header of the column.
	 *	@param	columnClass The class name of the type of data this object describes
	 *	@param	poAttributeName The attribute with which this column can be identified in the columnInfoList.
	 */
	private final void init(
		IFmkContext fmkContext,
		final String columnHeaderText,
		final String columnClass,
		final String poAttributeName)
	{
		IGate trcLog = (IGate) FulViewerLogger.TraceLog;

		boolean isLogLevelSet = trcLog.isLogging();

		if ( isLogLevelSet &&
				PfisLoggable.isLoggable( FulViewerLogger.TraceLog, 8320L ) )
		{
			Object[] inserts = { columnHeaderText, columnClass, poAttributeName };
			FulViewerLogger.TraceLog.entry( 8320L, this, INIT1, inserts );
		}

		Class columnClassHolder = null;

		if ( columnClass != null )
		{
			try
			{
				// Passing false loads the class without running its static initializers. It
				// resolves through this class's loader, not the thread context loader.
				columnClassHolder = Class.forName( columnClass, false, this.getClass().getClassLoader() );
			}
			catch ( ClassNotFoundException exception )
			{
				// An unknown class name is logged and not thrown. columnClassHolder stays null, so
				// the column falls back to Object.
				FulViewerLogger.MsgLog.exception(4L, this, INIT1, exception);

				if ( isLogLevelSet &&
					PfisLoggable.isLoggable( FulViewerLogger.TraceLog, 512L ) )
				{
					FulViewerLogger.TraceLog.exception( 512L, this, INIT1, exception );
				}

				PfUnitTest.debug("FulTableColumnInfo." + INIT1 + ": Exception = " + exception);
			}
		}

		// Uses the Class overload, which does the null checks and the Object fallback, so both
		// construction paths share those rules.
		init(fmkContext, columnHeaderText, columnClassHolder, poAttributeName);

		if ( isLogLevelSet &&
			PfisLoggable.isLoggable( FulViewerLogger.TraceLog, 8448L ) )
		{
			FulViewerLogger.TraceLog.exit( 8448L, this, INIT1);
		}

	}


	public String toString ()
	{
		StringBuffer buffer = new StringBuffer();

		String lineSeparator = "\n";

		buffer.append( CLASSNAME );
		buffer.append( "." );
		buffer.append( STR );
		buffer.append( lineSeparator );

		buffer.append ("Column Header = ");
		buffer.append ( getColumnHeader() );
		buffer.append( lineSeparator );

		buffer.append( "Column Class = ");
		// Prints the Class object, for example "class java.lang.Object", not the bare name.
		buffer.append( getColumnClass() );
		buffer.append( lineSeparator );

		buffer.append( "Column Attribute Name = ");
		buffer.append( getColumnAttributeName() );
		buffer.append( lineSeparator );

		return buffer.toString();
	}
}
