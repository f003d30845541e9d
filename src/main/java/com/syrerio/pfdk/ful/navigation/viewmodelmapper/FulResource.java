/*
 * Declares a resource by handing the ANsResource base constructor an McrID built from a fixed
 * package, version and resource type name.
 */
package com.syrerio.pfdk.ful.navigation.viewmodelmapper;

import com.syrerio.pf.common.external.IPfRASConstants;
import com.syrerio.pf.mcr.external.McrID;
import com.syrerio.pf.ns.external.ANsResource;

public class FulResource extends ANsResource implements IPfRASConstants
{

  private static final  String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Systems\n5698-TKS\n(C) Copyright Northwind Systems 2000. All rights reserved.\n\nUS Government Users Restricted Rights - Use, duplication, or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Systems.\n\n";
  private static final String CLASS_NAME = "FulResource";

  private static final String FUL_RESOURCE_PACKAGE     = "com.syrerio.pfdk.ful.impl";
  private static final String FUL_RESOURCE_VERSION         = "1.1.0";
  private static final String FUL_RESOURCE_RESOURCETYPENAME = "FulResource";

	/**
	 * Creates the resource identified by package, version and resource type name.
	 */
	public FulResource() {
		// The McrID is built from the same three constants on each construction, so every
		// FulResource instance carries an equal identifier.
		super( new McrID(	FUL_RESOURCE_PACKAGE,
							FUL_RESOURCE_VERSION,
							FUL_RESOURCE_RESOURCETYPENAME));
	}
}
