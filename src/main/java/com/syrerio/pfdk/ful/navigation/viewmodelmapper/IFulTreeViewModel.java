package com.syrerio.pfdk.ful.navigation.viewmodelmapper;

import com.syrerio.pf.ns.external.INsViewObject;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

/**
 * The navigation tree must implement this interface in order to
 * expose node finding methods that are not exposed by the JTree's TreeModel or DefaultTreeModel.
 * 
 */
public interface IFulTreeViewModel extends TreeModel
{
	final String COPYRIGHT =
             "\n\nLicensed Materials - Property of Northwind Systems\n5698-TKS\n(C) Copyright Northwind Systems 2000. All rights reserved.\n\nUS Government Users Restricted Rights - Use, duplication, or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Systems.\n\n";
	final String CLASSNAME = "IFulTreeViewModel";

    /**
     * Returns the DefaultMutableTreeNode associated with the given nsViewObject.
     * Returns null if the nsViewObject is not associated with a DefaultMutableTreeNode.
     *
     *
     * @param nsViewObject the view object whose tree node is sought.
     */
    public DefaultMutableTreeNode findNodeForViewObject( INsViewObject nsViewObject );

}
