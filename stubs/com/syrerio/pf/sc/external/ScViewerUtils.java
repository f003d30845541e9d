// Stand-in for the console framework, which is not part of this project.
package com.syrerio.pf.sc.external;

import com.syrerio.pf.fmk.external.IFmkContext;
import com.syrerio.pf.mcr.external.McrCatalogEntry;

import java.util.ResourceBundle;

public final class ScViewerUtils
{
	/** The text of the entry's key in the entry's bundle. */
	public static String getNLSText(IFmkContext fmkContext, McrCatalogEntry entry)
	{
		return ResourceBundle.getBundle(entry.getBundle()).getString(entry.getKey());
	}
}
