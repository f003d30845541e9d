package com.syrerio.pfdk.ful.navigation.viewmodelmapper;

import com.ibm.logging.IGate;
import com.ibm.logging.IRecordType;
import com.syrerio.pf.common.external.IPfRASConstants;
import com.syrerio.pf.common.external.PfisLoggable;
import com.syrerio.pf.fmk.external.IFmkContext;
import com.syrerio.pf.ns.external.INsCloneableViewModel;
import com.syrerio.pf.ns.external.INsDynamicPresentationObject;
import com.syrerio.pf.ns.external.INsLock;
import com.syrerio.pf.ns.external.INsPresentationObject;
import com.syrerio.pf.ns.external.INsViewModelKey;
import com.syrerio.pf.ns.external.INsViewObject;
import com.syrerio.pf.ns.external.NsAssociation;
import com.syrerio.pf.ns.external.NsChangeEvent;
import com.syrerio.pf.ns.external.NsViewObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A base implementation of IFulTreeViewModel. FulTreeViewModel updates a javax.swing.tree.TreeModel
 * each time an {@link com.syrerio.pf.ns.external.NsAssociation} is added to FulTreeViewModel. The
 * root of the tree
 * is the {@link com.syrerio.pf.ns.external.INsPresentationObject} specified in the FulTreeViewModel
 * constructor. Currently, FulTreeViewModel assumes a single rooted tree
 * structure.
 * <p>
 * <i>FulTreeViewModel can be deep copied using the {@link #deepCopy()} method. Invoking {@link #deepCopy()}
 * registers the copy with FulTreeViewModel, allowing it to receive {@link com.syrerio.pf.ns.external.NsChangeEvent}s from
 * FulTreeViewModel.
 * </i>
 */
public final class FulTreeViewModel extends FulListViewModel implements IFulTreeViewModel, TreeModel,
    IRecordType, IPfRASConstants {

  /* = = = = = = = = = = = = = = = = */
  /*   class level declarations      */
  /* = = = = = = = = = = = = = = = = */
  private static final String  COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n(C) Copyright Example Vendor. All rights reserved.\n\n";
  /**
   * Used as the class name in every trace and message call below, so renaming the class does not
   * change the logged name unless this changes too.
   */
  private static final String  CLASS_NAME = "FulTreeViewModel";

  // The underlying TreeModel.
  private DefaultTreeModel     treeModel_ = null;

  // List of FulTreeViewModels which have been deep copied. Every event list
  // passed to update() on this FulTreeViewModel is passed on to them.
  private ArrayList            clonedVMs_ = new ArrayList();

  // Maps INsPresentationObjects to their EFulPOTreeNodeDescriptors.
  private Map                  poDescriptorMap_ = null;

  // The associations currently held by this FulTreeViewModel.
  private Set                  poAssocSet_      = null;

  // Maintains associations by adding them to poAssocList_. This list is
  // an ordered list of entries in poAssocSet_.
  private List                 poAssocList_     = null;  // maintains associations

  // Indicates if the view object of the root node is included in the list
  // maintained by this FulTreeViewModel
  private boolean includeRootInList_            = false;

  /* = = = = = = = = = = = = = = = = */
  /*         method names            */
  /* = = = = = = = = = = = = = = = = */
  private static final String getRoot                     = "getRoot()";
  private static final String deepCopy                    = "deepCopy()";
  private static final String addTreeModelListener        = "addTreeModelListener(TreeModelListener l)";
  private static final String getChild                    = "getChild(Object parent,int index)";
  private static final String getChildCount               = "getChildCount(Object parent)";
  private static final String getIndexOfChild             = "getIndexOfChild(Object parent,Object child)";
  private static final String isLeaf                      = "isLeaf(Object node)";
  private static final String removeTreeModelListener     = "removeTreeModelListener(TreeModelListener l)";
  private static final String valueForPathChanged         = "valueForPathChanged(TreePath path,Object newValue)";
  private static final String nodesWereInserted           = "nodesWereInserted(TreeNode node,int[] childIndices)";
  private static final String nodesWereRemoved            = "nodesWereRemoved(TreeNode node,int[] childIndices)";
  private static final String nodeStructureChanged        = "nodeStructureChanged(TreeNode node)";
  private static final String nodeChanged                 = "nodeChanged(TreeNode node)";
  private static final String nodesChanged                = "nodesChanged(TreeNode node,int[] childIndices)";
  private static final String update                      = "update(IFmkContext fmkContext, List eventList)";
  private static final String handleRemoveAssocEvent      = "handleRemoveAssocEvent(NsAssociation poAssoc,List eventList,int index)";
  private static final String handleAddAssocEvent         = "handleAddAssocEvent(NsAssociation poAssoc,List eventList,int index)";
  private static final String handleAddPOEvent            = "handleAddPOEvent(INsPresentationObject po,List eventList,int index)";
  private static final String handleRemovePOEvent         = "handleRemovePOEvent(INsPresentationObject po,List eventList,int index)";
  private static final String processEventsOnSEDT         = "processEventsOnSEDT(final IFmkContext fmkContext,  final int firstEvent, final int lastEvent, final List eventList )";

  /**
   * Not read by any code in this class.
   */
  private static final boolean DEBUG        = false;

  /**
   * These two indexes must match the order of the array built by parseParentChild: parent at 0,
   * child at 1.
   */
  private static final int CHILD_INDEX = 1;
  private static final int PARENT_INDEX = 0;
  
  private static final String FUL_MESSAGE_BUNDLE = "com.syrerio.pfdk.ful.nls.FulMessageResources";
  
  /**
   * constructor.
   * <p>
   * Obtains a FulTreeViewModel using the specified parameters. This method constructs a
   * FulTreeViewModel which is expected to be the primary, toplevel viewmodel.
   *
   * @param   viewModelKey  The key which uniquely identify this FulTreeViewModel.
   * @param   lock          An instance of {@link com.syrerio.pf.ns.external.INsLock}
   *                        which can be used to synchronize with this FulTreeViewModel's
   *                        updates.
   * @param   representativePO  An instance of {@link INsPresentationObject} which identifies
   *          the root of this tree. The {@link #getRoot} method returns a node holding a
   *    {@link com.syrerio.pf.ns.external.INsViewObject} representing this object.
   * @param   includeRootInList  Whether the root's view object is included in the list.
   */
  public FulTreeViewModel(INsViewModelKey viewModelKey,
                          INsLock lock,
                          INsPresentationObject representativePO,
                          boolean includeRootInList)
  {
    super(viewModelKey, lock);
		if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,18560L))
      FulVMMRAS.TraceLogger.entry(18560L,
                                               CLASS_NAME,
                                               "FulTreeViewModel");

    // The root node and its view object are created before addPO, so addPO reuses them instead of
    // creating a second node for the root.
    NsViewObject vo = new NsViewObject(representativePO);
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(vo);
    // treeModel_ must be set before addPO runs, because addPO calls getRootPO, which reads the
    // root of this model.
    treeModel_ = new DefaultTreeModel(root);

    poDescriptorMap_ = new HashMap();
    poAssocSet_ = new HashSet();
    poAssocList_ = new ArrayList();
    // Set before addPO, which reads it to decide whether the root's view object joins the list.
    includeRootInList_ = includeRootInList;
    addPO(representativePO, root);

		if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,18688L))
      FulVMMRAS.TraceLogger.exit(18688L,
                                               CLASS_NAME,
                                               "FulTreeViewModel");
  }

  /**
   * constructor.
   * <p>
   * Constructs an FulTreeViewModel from an instance of {@link DefaultMutableTreeNode}
   *
   * @param viewModelKey      The key which uniquely identify the resulting FulTreeViewModel
   * @param lock              An instance of {@link com.syrerio.pf.ns.external.INsLock}
   *                          which can be used to synchronize with the updates to the
   *                          resulting FulTreeViewModel.
   * @param subRoot           The {@link DefaultMutableTreeNode} on which the resulting FulTreeViewModel
   *        will be based. It is expected that the subRoot node has been previously
   *        obtained from another FulTreeViewModel's definition of its tree structure.
   *        This constructor will not verify the completeness
   *        and accuracy of the tree underneath subRoot.
   * @param   includeRootInList  A boolean which indicates whether the view object of subRoot
   *          is included in the list maintained by the resulting FulTreeViewModel.
   */
  public FulTreeViewModel(INsViewModelKey viewModelKey, INsLock lock, DefaultMutableTreeNode subRoot, boolean includeRootInList)
  {
    super(viewModelKey, lock);
		if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,18560L))
      FulVMMRAS.TraceLogger.entry(18560L,
                                               CLASS_NAME,
                                               "FulTreeViewModel");

    // The root node's user object must be an INsViewObject; any other type fails this cast.
    INsViewObject tmpRootVO = (INsViewObject) subRoot.getUserObject();
    INsPresentationObject representativePO = tmpRootVO.getPresentationObject();

    // The model gets a node of its own for subRoot's PO, so it shares no node with the source
    // tree. Only that PO gets a descriptor here; POs below it get descriptors only as associations
    // are added.
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(new NsViewObject(representativePO));
    treeModel_ = new DefaultTreeModel(root);

    poDescriptorMap_ = new HashMap();
    poAssocSet_ = new HashSet();
    poAssocList_ = new ArrayList();
    includeRootInList_ = includeRootInList;
    addPO(representativePO, root);

		if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,18688L))
      FulVMMRAS.TraceLogger.exit(18688L,
                                               CLASS_NAME,
                                               "FulTreeViewModel");
  }

  /**
   * <b>addAssoc(NsAssociation poAssoc)</b> - add an association to the tree.
   * <p>
   * Only "Contains" associations change the tree; the child end point is placed under
   * every node of the parent end point.
   *
   * @param   poAssoc  An instance of {@link com.syrerio.pf.ns.external.NsAssociation} which will
   *          be added to this FulTreeViewModel.
   */
  public void addAssoc(NsAssociation poAssoc)
  {
    addAssoc(poAssoc, false);
  }

  /**
   * <i>This method is not exposed by IFulTreeViewModel</i>
   * <p>
   * Worker method to add an association to the tree. This method simply adds the association if it
   * does not exist, otherwise a message is logged.
   *
   * @param   poAssoc  An instance of {@link com.syrerio.pf.ns.external.NsAssociation} which will
   *          be added to this FulTreeViewModel.
   * @param   fireEvent  if true, the child is first detached from the parents it currently has.
   */
  private void addAssoc(NsAssociation poAssoc, boolean fireEvent)
  {
    // Membership is tested on the set; the list keeps the same associations in insertion order for
    // replay by deepCopy.
    if (!poAssocSet_.contains(poAssoc)) {
      // Associations with any other name are ignored, and only "Root" ones are logged.
      if (poAssoc.getName().equals("Contains")) {
        // a FulTreeViewModel instance is formed by
        // "parent"-"contains"-"child" relationship linkages.
        // Determine the parent and child from the direction of the link.
        Object[] endPoints = parseParentChild(poAssoc);
        INsPresentationObject child = (INsPresentationObject) endPoints[CHILD_INDEX];
        INsPresentationObject parent= (INsPresentationObject) endPoints[PARENT_INDEX];

        Iterator itr = null;
        DefaultMutableTreeNode mainNode = null;

        EFulPOTreeNodeDescriptor parentPODescriptor = null;
        boolean pathExists = true;

        // The root PO can never become the child of another PO.
        if (!child.equals(getRootPO())) {
          // A descriptor's "child" association set holds the associations in which that PO is the
          // child, that is, its links to its parents.
          EFulPOTreeNodeDescriptor childDescriptor = addPO(child, null);
          // The public addAssoc passes false, so this detach step runs only for callers that pass
          // true.
          if (childDescriptor.getChildPOAssocSet().size() > 0 && fireEvent) {
            // Detach the child from all of the parents it currently has.
            Set oldParentAssocSet = (Set)((HashSet)childDescriptor.getChildPOAssocSet()).clone();
            itr = oldParentAssocSet.iterator();
            while (itr.hasNext()) {
              NsAssociation oldParentAssoc = (NsAssociation) itr.next();
              // The parent end of each existing association is taken here, so each rebuilt
              // association detaches the child from one of its current parents. The removal
              // matches only if NsAssociation equality treats the rebuilt object as equal to the
              // stored one.
              Object[] oldEndPoints = parseParentChild(oldParentAssoc);
              INsPresentationObject oldParent= (INsPresentationObject) oldEndPoints[PARENT_INDEX];
              this.removeAssoc(new NsAssociation(oldParent, child, "Contains", 2));
            }
          }
          // The child's existing node can only be reused if the child has no parent yet
          if (childDescriptor.getChildPOAssocSet().size() > 0)
            pathExists = false;

          // handle the pre-existing nodes
          INsPresentationObject pos[] = {parent, child};
          // addPO returns the existing descriptor, or creates one with a fresh, unattached node
          // for a PO not seen before.
          for(int i=0; i<pos.length; i++) {
            EFulPOTreeNodeDescriptor poDescriptor = addPO(pos[i], null);
            if (i == CHILD_INDEX) {
              poDescriptor.addChildPOAssoc(poAssoc);
              // Which node counts as "first" depends on hash set order. A node detached by
              // removeAssoc stays in the set only as the PO's last node.
              mainNode = poDescriptor.getFirstTreeNode();
            } else if (i == PARENT_INDEX) {
              poDescriptor.addParentPOAssoc(poAssoc);
              parentPODescriptor = poDescriptor;
            }
          }
          // Handle parent nodes
          DefaultMutableTreeNode node = null;
          DefaultMutableTreeNode newNode = null;
          boolean pathCreated = false;
          // The child goes under every node that shows the parent. If the parent appears at 2
          // places and the child has no parent yet, the child's own node goes under the first and
          // a copy of its subtree goes under the second.
          for (itr = parentPODescriptor.getTreeNodeSet().iterator(); itr.hasNext(); ) {
            node = (DefaultMutableTreeNode) itr.next();
            if (pathExists && !pathCreated) {
              // Reuse the child's own node under the first parent node
              newNode = mainNode;
            } else {
              // A child that already has a parent has its node in use, so each placement gets a
              // fresh copy of its whole subtree.
              newNode = this.createTreeNode(childDescriptor, mainNode, null);
            }
            // insertNodeInto fires the insert event for the new subtree root only. Nodes that
            // createTreeNode attached below it were added without events, and the one event covers
            // them.
            treeModel_.insertNodeInto(newNode, node, node.getChildCount());
            pathCreated = true;
          }
          // Added to the set and the list only after the tree has changed, so an exception above
          // leaves the association unrecorded.
          poAssocSet_.add(poAssoc);
          poAssocList_.add(poAssoc);
        } else {
          // The child PO is the root, so the request is ignored.
          FulVMMRAS.MessageLogger.msg(1L, CLASS_NAME, "addAssoc",
                                    "FWP1832",
                                    FUL_MESSAGE_BUNDLE,
                                    new Object[] {child, getViewModelKey(), poAssoc});
        }
      } else if (poAssoc.getName().equals("Root")) {
        // Root associations cannot be added to a FulTreeViewModel.
        FulVMMRAS.MessageLogger.msg(1L, CLASS_NAME, "addAssoc",
                                  "FWP1830",
                                  FUL_MESSAGE_BUNDLE,
                                  new Object[] {getViewModelKey()});
      }
    } else
      FulVMMRAS.MessageLogger.msg(1L, CLASS_NAME, "addAssoc",
                                "FWP1825",
                                FUL_MESSAGE_BUNDLE,
                                new Object[] {getViewModelKey(), poAssoc});
  }

  /**
   * Returns the descriptor for po and creates one on first sight. A given node is used only when
   * the PO is new; otherwise it is ignored and the existing descriptor is returned unchanged.
   */
  private EFulPOTreeNodeDescriptor addPO(INsPresentationObject po, DefaultMutableTreeNode node)
  {
    /*
      Create a new vo and treeNode only if the PO is not found in this FulTreeViewModel.
      The user can pass a null node, in which case a new node will be created.
     */
    EFulPOTreeNodeDescriptor descriptor = (EFulPOTreeNodeDescriptor)poDescriptorMap_.get(po);
    if (descriptor == null) {
      descriptor = new EFulPOTreeNodeDescriptor();
      poDescriptorMap_.put(po, descriptor);

      INsViewObject vo = null;
      DefaultMutableTreeNode tmpNode = null;
      // With a null node, a new view object and node are made; the node is not attached to any
      // parent here.
      if (node == null) {
        vo = new NsViewObject(po);
        tmpNode = new DefaultMutableTreeNode(vo);
      } else {
        tmpNode = node;
        // The view object is taken from the supplied node, so the node and the descriptor share
        // it.
        vo = (INsViewObject)node.getUserObject();
      }

      // The root's view object is only listed if includeRootInList_ is set.
      if (includeRootInList_ ||
          (!po.equals(getRootPO())))
        add(vo);
      // Each descriptor starts with exactly one node. Later nodes come from createTreeNode.
      descriptor.addTreeNode(tmpNode);
      descriptor.setVO(vo);
    } else {
      // No need to make any changes
    }
    return descriptor;
  }

  /**
   * addTreeModelListener
   * <p>
   * This method forwards the invocation to the FulTreeViewModel's underlying {@link javax.swing.tree.DefaultTreeModel}.
   *
   * @param listener  The TreeModelListener to add.
   * @see #removeTreeModelListener
   * @see javax.swing.tree.TreeModel#addTreeModelListener
   */
  public void addTreeModelListener(TreeModelListener listener)
  {
		if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16512L))
      FulVMMRAS.TraceLogger.entry(16512L,
                                               CLASS_NAME,
                                               addTreeModelListener,
                                               listener);

    treeModel_.addTreeModelListener(listener);

		if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16640L))
      FulVMMRAS.TraceLogger.exit(16640L,
                                               CLASS_NAME,
                                               addTreeModelListener);
  }

  /**
   * Copies the subtree under subRoot recursively. Each new node shares its PO's descriptor view
   * object and is recorded in that descriptor. Every PO below subRoot must already have a
   * descriptor, or the lookup returns null and the call fails.
   */
  private DefaultMutableTreeNode createTreeNode(EFulPOTreeNodeDescriptor rootPODescriptor, DefaultMutableTreeNode subRoot, DefaultMutableTreeNode parentTreeNode)
  {
    INsViewObject vo = rootPODescriptor.getVO();
    DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(vo);
    rootPODescriptor.addTreeNode(newNode);
    // Only nested copies are attached here. The top copy is returned unattached so that the caller
    // can insert it through the model and fire one event.
    if (parentTreeNode != null)
      parentTreeNode.add(newNode);

    // Iterate over the children if this is not an end
    DefaultMutableTreeNode childNode = null;
    INsViewObject childVO = null;
    INsPresentationObject childPO = null;

    int childCount = subRoot.getChildCount();
    for(int i=0; i<childCount; i++) {
      childNode = (DefaultMutableTreeNode) subRoot.getChildAt(i);
      childVO = (INsViewObject) childNode.getUserObject();
      childPO = childVO.getPresentationObject();
      // The copy mirrors subRoot's children in their existing order.
      createTreeNode((EFulPOTreeNodeDescriptor)getPODescriptorMap().get(childPO), childNode, newNode);
    }
    return newNode;
  }

	/**
	 * deepCopy - creates a deep copy of the FulTreeViewModel.
   *
	 * @return INsCloneableViewModel.  A cloned object that represents a deep copy of the subject ViewModel at the instance in time when the clone method was invoked.
	 */
  public INsCloneableViewModel deepCopy()
  {
    return deepCopy(null);
  }

  /**
   * deepCopy - creates a deep copy of the FulTreeViewModel.
   *
   * @param   subRoot  The node on which the copy is based. If null, the copy is based on
   *          the root presentation object of this FulTreeViewModel.
   * @return INsCloneableViewModel.  A cloned object that represents a deep copy of the subject ViewModel at the instance in time when the clone method was invoked.
   */
  public INsCloneableViewModel deepCopy(DefaultMutableTreeNode subRoot)
  {
		if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16512L))
      FulVMMRAS.TraceLogger.entry(16512L,
                                               CLASS_NAME,
                                               deepCopy);

    // Tracks whether the lock was taken, so finally releases only a lock this call acquired. A
    // null lock means no locking.
    boolean lcked = false;
    FulTreeViewModel rc = null;

    INsLock lock = null;
    try {
      lock = getLock();
      if (lock != null) {
        lock.acquire();
        lcked = true;
      }

      // The copy shares this model's key and lock. A copy of a subtree takes only the
      // associations whose parent is shown under subRoot.
      Set subTreePOs = null;
      if (subRoot != null) {
        rc = new FulTreeViewModel(getViewModelKey(), getLock(), subRoot, getIncludeRootInList());
        subTreePOs = new HashSet();
        for (Enumeration e = subRoot.breadthFirstEnumeration(); e.hasMoreElements();)
          subTreePOs.add(((INsViewObject)((DefaultMutableTreeNode)e.nextElement()).getUserObject()).getPresentationObject());
      } else
        rc = new FulTreeViewModel(getViewModelKey(), getLock(), getRootPO(), getIncludeRootInList());

      // Register this deep copy so that it is notified of associations and updates
      clonedVMs_.add(rc);

      // update the clone with the existing associations
      // Replayed in the order the associations were first added, so parents are placed before the
      // children that depend on them. Associations the copy already holds are only logged as
      // duplicates.
      Iterator itr = getPOAssocList().iterator();
      while (itr.hasNext()) {
        NsAssociation poAssoc = (NsAssociation) itr.next();
        if (subTreePOs == null || subTreePOs.contains(parseParentChild(poAssoc)[PARENT_INDEX]))
          rc.addAssoc(poAssoc);
      }

    } finally {
      if (lcked && (lock != null)) {
        lock.release();
        lcked = false;
        lock = null;
      }
    }

		if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16640L))
      FulVMMRAS.TraceLogger.exit(16640L,
                                               CLASS_NAME,
                                               deepCopy,
                                               rc);

    return rc;
  }


  /**
   * Looks only at events after index and stops at the first "Contains" addition whose child end
   * equals childPO.
   */
  private boolean findContainsAssocWithChild(
      INsPresentationObject childPO,
      List eventList,
      int index) {
    boolean rc = false;
    NsChangeEvent assocEvent = null;

    NsAssociation assoc = null;
    Object[] endPoints = null;
    INsPresentationObject assocChild = null;


    for (int i = index + 1; (rc == false) && (i < eventList.size()); i++) {
      assocEvent = (NsChangeEvent) eventList.get(i);
      if (assocEvent.getEventType().equals("EventAddAssociation")) {
        assoc = (NsAssociation) assocEvent.getObject();

        if (assoc.getName().equals("Contains")) {
          endPoints = parseParentChild(assoc);
          assocChild = (INsPresentationObject) endPoints[CHILD_INDEX];
          if (childPO.equals(assocChild))
            rc = true;
        }
      }
    }

    return rc;
  }

  /**
   * <b>findNodeForViewObject(final INsViewObject nodeVO)</b> - tries to find
   * a {@link javax.swing.tree.DefaultMutableTreeNode} which maps to the specified
   * {@link INsViewObject}.
   *
   * @param nodeVO a valid INsViewObject.
   * @return the DefaultMutableTreeNode whose getUserObject() method returns
   *         the specified parameter, or null if none is found.
   */
  public DefaultMutableTreeNode findNodeForViewObject(INsViewObject nodeVO)
  {
    DefaultMutableTreeNode rc = null;

    // Nothing can be found for a null view object
    if (nodeVO == null)
      return rc;

    // The breadth-first enumeration below also visits the root. This check only skips the walk
    // when the root matches or is a leaf.
    DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) getRoot();
    INsViewObject currentNodeVO = (INsViewObject)currentNode.getUserObject();
    if ((currentNodeVO != null) &&
        (nodeVO.equals(currentNodeVO))) {
      rc = currentNode;
    } else if (!currentNode.isLeaf()) {
      DefaultMutableTreeNode candidate = null;
      // Breadth-first order returns the shallowest node for a view object that appears at several
      // places.
      for (Enumeration e = currentNode.breadthFirstEnumeration(); e.hasMoreElements();) {
        candidate = (DefaultMutableTreeNode) e.nextElement();
        if (nodeVO.equals(candidate.getUserObject())) {
          rc = candidate;
          break;
        }
      }
    }
    return rc;
  }

  /**
   * Looks only at events after index for an "EventRemove" of the same PO.
   */
  private boolean findRemoveEventForPO(
      INsPresentationObject po,
      List eventList,
      int index) {
    boolean rc = false;
    NsChangeEvent removeEvent = null;
    for (int i = index + 1; (rc == false) && (i < eventList.size()); i++) {
      removeEvent = (NsChangeEvent) eventList.get(i);
      if (removeEvent.getEventType().equals("EventRemove")) {
        INsPresentationObject removePO = (INsPresentationObject) removeEvent.getObject();
        if (po.equals(removePO))
          rc = true;
      }
    }
    return rc;
  }

  /**
   * getChild
   * <p>
   * This method forwards the invocation to the FulTreeViewModel's underlying {@link javax.swing.tree.DefaultTreeModel}.
   *
   * @param    parent    a node in the tree, obtained from this data source
   * @param    index     the index of the child
   * @return Object. The child of parent at index.
   */
  public Object getChild(Object parent, int index)
  {
		if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16512L))
      FulVMMRAS.TraceLogger.entry(16512L,
                                               CLASS_NAME,
                                               getChild,
                                               new Object[] {parent, new Integer(index)});

    Object rc = treeModel_.getChild(parent, index);

		if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16640L))
      FulVMMRAS.TraceLogger.exit(16640L,
                                               CLASS_NAME,
                                               getChild,
                                               rc);

    return rc;
  }

  /**
   * getChildCount
   * <p>
   * This method forwards the invocation to the FulTreeViewModel's underlying {@link javax.swing.tree.DefaultTreeModel}.
   *
   * @param    parent    a node in the tree, obtained from this data source
   * @return int. The total number of children of node.
   */
  public int getChildCount(Object parent)
  {
		if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16512L))
      FulVMMRAS.TraceLogger.entry(16512L,
                                               CLASS_NAME,
                                               getChildCount,
                                               parent);

    int rc = treeModel_.getChildCount(parent);

		if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16640L))
      FulVMMRAS.TraceLogger.exit(16640L,
                                               CLASS_NAME,
                                               getChildCount,
                                               rc);

    return rc;
  }

  /**
   * getIncludeRootInList
   * <p>
   * Returns true if the root's view object is included in the list
   */
  public boolean getIncludeRootInList()
  {
    // This value can change after construction, because the add and remove PO events for the root
    // toggle it.
    return includeRootInList_;
  }

  /**
   * getIndexOfChild
   * <p>
   * This method forwards the invocation to the FulTreeViewModel's underlying {@link javax.swing.tree.DefaultTreeModel}.
   *
   * @param    parent    a node in the tree, obtained from this data source
   * @param    child     a child of parent
   * @return int.  The index of child in parent.
   */
  public int getIndexOfChild(Object parent, Object child)
  {
		if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16512L))
      FulVMMRAS.TraceLogger.entry(16512L,
                                               CLASS_NAME,
                                               getIndexOfChild,
                                               new Object[] {parent, child});

    int rc = treeModel_.getIndexOfChild(parent, child);

		if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16640L))
      FulVMMRAS.TraceLogger.exit(16640L,
                                               CLASS_NAME,
                                               getIndexOfChild,
                                               rc);

    return rc;
  }

  private List getPOAssocList()
  {
    return poAssocList_;
  }

  private Set getPOAssocSet()
  {
    return poAssocSet_;
  }

  /**
   * Returns null for a PO with no descriptor; callers below dereference the result without a
   * check.
   */
  private EFulPOTreeNodeDescriptor getPODescriptor(INsPresentationObject representativePO) {
    return (EFulPOTreeNodeDescriptor)poDescriptorMap_.get(representativePO);
  }

  private Map getPODescriptorMap()
  {
    return poDescriptorMap_;
  }

  /**
   * getRoot
   * <p>
   * This method forwards the invocation to the FulTreeViewModel's underlying {@link javax.swing.tree.DefaultTreeModel}.
   *
   * @return Object.  The root of the tree.
   */
  public Object getRoot()
  {
   	if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16512L))
      FulVMMRAS.TraceLogger.entry(16512L,
                                               CLASS_NAME,
                                               getRoot);

    Object rc = treeModel_.getRoot();

   	if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16640L))
      FulVMMRAS.TraceLogger.exit(16640L,
                                               CLASS_NAME,
                                               getRoot);

    return rc;
  }

  /**
   * Derived from the current root node each time, so it follows replacePO when the root's PO is
   * swapped.
   */
  private INsPresentationObject getRootPO() {
    return ((INsViewObject)((DefaultMutableTreeNode)treeModel_.getRoot()).getUserObject()).getPresentationObject();
  }

  private void handleAddAssocEvent(NsAssociation addAssoc, List eventList, int index) {
   	if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,8320L))
      FulVMMRAS.TraceLogger.entry(8320L,
                                               CLASS_NAME,
                                               "handleAddAssocEvent",
                                               new Object[] {addAssoc, eventList, new Integer(index)});

    addAssoc(addAssoc);

   	if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,8448L))
      FulVMMRAS.TraceLogger.exit(8448L,
                                               CLASS_NAME,
                                               "handleAddAssocEvent");
  }

  private void handleAddPOEvent(INsPresentationObject po, List eventList, int index) {
   	if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,8320L))
      FulVMMRAS.TraceLogger.entry(8320L,
                                               CLASS_NAME,
                                               "handleAddPOEvent",
                                               new Object[] {po, eventList, new Integer(index)});

    /*
     * Handle the root PO. The root PO has a non-null node.
     */
    if (po.equals(getRootPO())) {
      // The root always has a descriptor, so adding it only toggles whether it is listed; it is
      // never re-added to the tree.
      if (!includeRootInList_ ) {
        INsViewObject vo = (INsViewObject)getPODescriptor(po).getFirstTreeNode().getUserObject();
        add(vo);
        includeRootInList_ = true;
      } else {
        // The root is already in the list
      }
    } else {
      // An event for a PO that is already known is ignored, even if that PO has no parent.
      if (poDescriptorMap_.get(po) == null) {
        addPO(po, null);
        // Attach the PO to the root unless a later event in the list
        // gives it a parent
        if (!findContainsAssocWithChild(po, eventList, index))
          addAssoc(new NsAssociation(getRootPO(), po, "Contains", 2));
      } else {
        // Po already exists in this model, no need to add it again
      }
    }
   	if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,8448L))
      FulVMMRAS.TraceLogger.exit(8448L,
                                               CLASS_NAME,
                                               "handleAddPOEvent");
  }

  private void handleRemoveAssocEvent(NsAssociation poAssoc, List eventList, int index) {
   	if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,8320L))
      FulVMMRAS.TraceLogger.entry(8320L,
                                               CLASS_NAME,
                                               "handleRemoveAssocEvent",
                                               new Object[] {poAssoc, eventList, new Integer(index)});

    // Returns false for unknown or non-"Contains" associations, so the steps below run only after
    // a real detach.
    boolean removed = removeAssoc(poAssoc);

    if (removed) {
      Object[] endPoints = parseParentChild(poAssoc);
      INsPresentationObject child = (INsPresentationObject)endPoints[CHILD_INDEX];
      INsPresentationObject parent = (INsPresentationObject)endPoints[PARENT_INDEX];

      EFulPOTreeNodeDescriptor childPODescriptor = getPODescriptor(child);
      // An empty set means the child has no parent left.
      if (childPODescriptor.getChildPOAssocSet().size() == 0) {
        // The child has no parent left. Unless it is removed later in this
        // event list, or its former parent was the root, attach it to the root.
        if ((!findRemoveEventForPO(child, eventList, index)) &&
            (parent != null)) {
          if (!parent.equals(this.getRootPO())) {
            addAssoc(new NsAssociation(getRootPO(), child, "Contains", 2));
          }
        }
      }
    }
   	if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,8448L))
      FulVMMRAS.TraceLogger.exit(8448L,
                                               CLASS_NAME,
                                               "handleRemoveAssocEvent");
  }

  private void handleRemovePOEvent(INsPresentationObject po, List eventList, int index) {

   	if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,8320L))
      FulVMMRAS.TraceLogger.entry(8320L,
                                               CLASS_NAME,
                                               "handleRemovePOEvent",
                                               new Object[] {po, eventList, new Integer(index)});

    /*
     * Handle the root PO. The root PO has a non-null node.
     */
    if ((po.equals(getRootPO())) &&
        (includeRootInList_ )) {
      INsViewObject vo = (INsViewObject)getPODescriptor(po).getFirstTreeNode().getUserObject();
      remove(vo);
      includeRootInList_ = false;
    }

    // Children left without a parent are attached to the root
    removePO(po);

   	if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,8448L))
      FulVMMRAS.TraceLogger.exit(8448L,
                                               CLASS_NAME,
                                               "handleRemovePOEvent");
  }

  /**
   * isLeaf
   * <p>
   * This method forwards the invocation to the FulTreeViewModel's underlying {@link javax.swing.tree.DefaultTreeModel}.
   *
   * @param    node   a node in the tree, obtained from this data source
   * @return boolean.  true if node is a leaf.
   */
  public boolean isLeaf(Object node)
  {
   	if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16512L))
      FulVMMRAS.TraceLogger.entry(16512L,
                                    CLASS_NAME,
                                    isLeaf,
                                    node);

    boolean rc = treeModel_.isLeaf(node);

   	if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16640L))
      FulVMMRAS.TraceLogger.exit(16640L,
                                               CLASS_NAME,
                                               isLeaf,
                                               rc);

    return rc;
  }

  /**
   * nodeChanged
   * <p>
   * This method forwards the invocation to the FulTreeViewModel's underlying {@link javax.swing.tree.DefaultTreeModel}.
   * <p>
   *
   * @param    node     the changed node
   */
  public void nodeChanged(TreeNode node)
  {
   	if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16512L))
      FulVMMRAS.TraceLogger.entry(16512L,
                                               CLASS_NAME,
                                               nodeChanged,
                                               new Object[] {node});

    treeModel_.nodeChanged(node);

   	if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16640L))
      FulVMMRAS.TraceLogger.exit(16640L,
                                               CLASS_NAME,
                                               nodeChanged);
  }

  /**
   * nodeStructureChanged
   * <p>
   * This method forwards the invocation to the FulTreeViewModel's underlying {@link javax.swing.tree.DefaultTreeModel}.
   * <p>
   *
   * @param    node     the changed node
   */
  public void nodeStructureChanged(TreeNode node)
  {
   	if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16512L))
      FulVMMRAS.TraceLogger.entry(16512L,
                                               CLASS_NAME,
                                               nodeStructureChanged,
                                               node);

    treeModel_.nodeStructureChanged(node);

   	if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16640L))
      FulVMMRAS.TraceLogger.exit(16640L,
                                               CLASS_NAME,
                                               nodeStructureChanged);
  }

  /**
   * nodesChanged
   * <p>
   * This method forwards the invocation to the FulTreeViewModel's underlying {@link javax.swing.tree.DefaultTreeModel}.
   * <p>
   *
   * @param    node     the parent of the changed nodes
   * @param    childIndices       indices of the changed children.
   */
  public void nodesChanged(TreeNode node, int[] childIndices)
  {
   	if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16512L))
      FulVMMRAS.TraceLogger.entry(16512L,
                                               CLASS_NAME,
                                               nodesChanged,
                                               new Object[] {node, childIndices});

    treeModel_.nodesChanged(node, childIndices);

   	if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16640L))
      FulVMMRAS.TraceLogger.exit(16640L,
                                               CLASS_NAME,
                                               nodesChanged);
  }

  /**
   * nodesWereInserted
   * <p>
   * This method forwards the invocation to the FulTreeViewModel's underlying {@link javax.swing.tree.DefaultTreeModel}.
   * <p>
   *
   * @param    node         the parent of the inserted nodes
   * @param    childIndices  the indices of the inserted children
   */
  public void nodesWereInserted(TreeNode node, int[] childIndices)
  {
   	if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16512L))
      FulVMMRAS.TraceLogger.entry(16512L,
                                                CLASS_NAME,
                                                nodesWereInserted,
                                                new Object[] {node, childIndices});

    treeModel_.nodesWereInserted(node, childIndices);

   	if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16640L))
      FulVMMRAS.TraceLogger.exit(16640L,
                                                CLASS_NAME,
                                                nodesWereInserted);
  }

  /**
   * nodesWereRemoved
   * <p>
   * This method forwards the invocation to the FulTreeViewModel's underlying {@link javax.swing.tree.DefaultTreeModel}.
   * <p>
   *
   * @param    node      the node to remove the element from
   * @param    childIndices   the indices of the removed elements
   * @param    removedChildren             the children removed
   */
  public void nodesWereRemoved(TreeNode node, int[] childIndices, Object[] removedChildren)
  {
   	if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16512L))
      FulVMMRAS.TraceLogger.entry(16512L,
                                    CLASS_NAME,
                                    nodesWereRemoved,
                                    new Object[] {node, childIndices, removedChildren});

    treeModel_.nodesWereRemoved(node, childIndices, removedChildren);

   	if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16640L))
      FulVMMRAS.TraceLogger.exit(16640L,
                                    CLASS_NAME,
                                    nodesWereRemoved);
  }

  /**
   * Direction 2 means end point 1 contains end point 2; direction 3 is the reverse. Any other
   * direction yields {null, null}.
   */
  private Object[] parseParentChild(NsAssociation assoc) {

    if(((IGate)FulVMMRAS.TraceLogger).isLogging() && PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,8320L))
      FulVMMRAS.TraceLogger.entry(8320L, CLASS_NAME, "parseParentChild",
		assoc);
                                               
    Object parent = null;
    Object child = null;
    int direction = assoc.getDirection();
    if (direction == 2) {
      parent = assoc.getEndPt1();
      child = assoc.getEndPt2();
    } else if (direction == 3){
      parent = assoc.getEndPt2();
      child = assoc.getEndPt1();
    }
    Object[] rc = new Object[] {parent, child};

    if(((IGate)FulVMMRAS.TraceLogger).isLogging() && PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,8448L))
      FulVMMRAS.TraceLogger.exit(8448L, CLASS_NAME, "parseParentChild",rc);

    return rc;
  }

  /**
   * Returns {parentNode, childNode} for the first node of the indexed PO whose tree parent shows
   * parentPO, or null if there is none. With several matches, which one wins depends on hash set
   * order.
   */
  private DefaultMutableTreeNode[] parseParentChildNodes(EFulPOTreeNodeDescriptor indexer, INsPresentationObject parentPO) {
    DefaultMutableTreeNode rc[] = null;
    DefaultMutableTreeNode childNode = null;
    DefaultMutableTreeNode parentNode = null;

    Iterator itr = indexer.getTreeNodeSet().iterator();
    while(itr.hasNext() && (rc == null)) {
      childNode = (DefaultMutableTreeNode) itr.next();
      parentNode = (DefaultMutableTreeNode) childNode.getParent();
      if (parentNode != null) {
        INsViewObject parentVO = (INsViewObject)parentNode.getUserObject();
        INsPresentationObject possParentPO = parentVO.getPresentationObject();
        if (parentPO.equals(possParentPO)) {
          rc = new DefaultMutableTreeNode[] {parentNode, childNode};
        }
      }
    }
    return rc;
  }

  protected void processEventsOnSEDT(
      final IFmkContext fmkContext,
      final int firstEvent,
      final int lastEvent,
      final List eventList) {

   	if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16528L))
      FulVMMRAS.TraceLogger.entry(16528L,
                                               CLASS_NAME,
                                               processEventsOnSEDT,
                                               new Object[] {fmkContext, new Integer(firstEvent), new Integer(lastEvent)});

    // Events are applied inline when Swing is not in use or when already on the event dispatch
    // thread. Otherwise the whole range is re-posted, so tree changes and their listener events
    // happen on that thread.
    if (!validSwingEnvironment() || SwingUtilities.isEventDispatchThread()) {
      // Apply the events in the range [firstEvent, lastEvent] in order.
      NsChangeEvent changeEvent = null;
      Object changeEventObj = null;
      String evtType = null;
          // The range is inclusive at both ends and applied in list order. Handlers scan later
          // events in the same list, so reordering changes the outcome.
          for(int j=firstEvent; j<=lastEvent; j++) {
        changeEvent = (NsChangeEvent) eventList.get(j);
        changeEventObj = changeEvent.getObject();
           evtType = changeEvent.getEventType();
        // Events whose type is unknown, or whose object is null or of the wrong type, are skipped
        // without a message.
        if (evtType.equals("EventAddAssociation")) {
              if ((changeEventObj != null) &&
                (changeEventObj instanceof NsAssociation))
            handleAddAssocEvent((NsAssociation) changeEventObj, eventList, j);
        } else if (evtType.equals("EventRemoveAssociation")) {
            if ((changeEventObj != null) &&
              (changeEventObj instanceof NsAssociation))
            handleRemoveAssocEvent((NsAssociation) changeEventObj, eventList, j);
        } else if (evtType.equals("EventAdd")) {
          if ((changeEventObj != null) &&
            (changeEventObj instanceof INsPresentationObject))
            handleAddPOEvent((INsPresentationObject) changeEventObj, eventList, j);

        } else if (evtType.equals("EventRemove")) {
          if ((changeEventObj != null) &&
            (changeEventObj instanceof INsPresentationObject))
            handleRemovePOEvent((INsPresentationObject) changeEventObj, eventList, j);
        } else if (evtType.equals("EventChange")) {
          // Only dynamic POs can be replaced in place.
          if ((changeEventObj != null) &&
            (changeEventObj instanceof INsDynamicPresentationObject))
            replacePO((INsDynamicPresentationObject)changeEventObj);
        }
      } // end for
    } else { // not on SEDT
      // Dispatch on SEDT
      invokeLater(new Runnable(){
              public void run() {
                  processEventsOnSEDT(
                      fmkContext, firstEvent, lastEvent, eventList);
              }
            });
    }

     if(((IGate)FulVMMRAS.TraceLogger).isLogging() && PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16656L))
        FulVMMRAS.TraceLogger.exit(16656L,CLASS_NAME, processEventsOnSEDT);
  }

  /**
   * <i>This method is not exposed by IFulTreeViewModel</i>
   * <p>
   * private method used to remove associations from the FulTreeViewModel.
   * <p>
   *
   * @param   assoc  The instance of {@link com.syrerio.pf.ns.external.NsAssociation}
   *          to indicate the removed association.
   * @return true if a "Contains" association was removed.
   */
  private boolean removeAssoc(NsAssociation assoc)
  {
    boolean rc = false;

    // An association that is present but not "Contains" returns false with no change and no
    // message.
    if (poAssocSet_.contains(assoc)) {
      if (assoc.getName().equals("Contains")) {
        Object[] endPoints = parseParentChild(assoc);
        INsPresentationObject child = (INsPresentationObject) endPoints[CHILD_INDEX];
        INsPresentationObject parent = (INsPresentationObject) endPoints[PARENT_INDEX];

        // Detach child from parent
        EFulPOTreeNodeDescriptor poDescriptor = null;
        EFulPOTreeNodeDescriptor childPODescriptor = null;
        INsPresentationObject pos[] = {parent, child};
        for (int i=0; i<pos.length; i++) {
          // Both ends already have descriptors whenever the association is present, so addPO only
          // looks them up here.
          poDescriptor = addPO(pos[i], null);
          if (i == CHILD_INDEX) {
            poDescriptor.removeChildPOAssoc(assoc);
            childPODescriptor = poDescriptor;
          } else if (i == PARENT_INDEX) {
            poDescriptor.removeParentPOAssoc(assoc);
          }
        }
        Iterator itr = null;
        DefaultMutableTreeNode node = null;
        DefaultMutableTreeNode parentNode = null;

        // Remove only those treeNodes which hang from a parent whose corresponding
        // PO
        // matches that contained by this association.
        for (itr = childPODescriptor.getTreeNodeSet().iterator(); itr.hasNext(); ) {
          node = (DefaultMutableTreeNode) itr.next();
          parentNode = (DefaultMutableTreeNode) node.getParent();
          if (parentNode != null) {
            INsViewObject vo = (INsViewObject) parentNode.getUserObject();
            INsPresentationObject pathPOIneedToRemove = vo.getPresentationObject();
            if (parent.equals(pathPOIneedToRemove)) {
              // The removed node and the nodes below it leave their descriptors, unless it is the
              // PO's last node, which is kept with its subtree for a later parent to take.
              treeModel_.removeNodeFromParent(node);
              if (childPODescriptor.getTreeNodeSet().size() > 1) {
                itr.remove();
                for (Enumeration e = node.breadthFirstEnumeration(); e.hasMoreElements(); ) {
                  DefaultMutableTreeNode below = (DefaultMutableTreeNode) e.nextElement();
                  if (below != node)
                    getPODescriptor(((INsViewObject) below.getUserObject()).getPresentationObject()).removeTreeNode(below);
                }
              }
            }
          }
        }
        rc = true;
        poAssocSet_.remove(assoc);
        poAssocList_.remove(assoc);
      }
    } else { // does not contain association

      // A "Root" association naming the root PO cannot be removed.
      boolean rootAssoc = false;
      if (assoc.getName().equals("Root")) {
        // For "Root" associations, end point 2 is compared with the root PO.
        INsPresentationObject possRoot = (INsPresentationObject)assoc.getEndPt2();
        // A "Root" association naming the root is reported only with FWP1833 and never with the
        // generic FWP1826.
        if (getRootPO().equals(possRoot)) {
          FulVMMRAS.MessageLogger.msg(1L, CLASS_NAME, "removeAssoc",
                                    "FWP1833",
                                    FUL_MESSAGE_BUNDLE,
                                    new Object[] {possRoot, getViewModelKey()});
          rootAssoc = true;
        }
      }
      if (!rootAssoc)
        FulVMMRAS.MessageLogger.msg(1L, CLASS_NAME, "removeAssoc",
                                  "FWP1826",
                                  FUL_MESSAGE_BUNDLE,
                                  new Object[] {getViewModelKey(), assoc});
    }
    return rc;
  }

  /*
   * Not a public method on the interface. This method removes the specified
   * po from the associations and nodes it used to occcupy.
   */
  private void removePO(INsPresentationObject po) {
    EFulPOTreeNodeDescriptor poDescriptor = (EFulPOTreeNodeDescriptor)poDescriptorMap_.get(po);
    if (poDescriptor != null) {
      /*
       * If they exist, remove all incoming and outgoing contains relationships.
       * The association sets are cloned since removeAssoc changes them.
       */
      NsAssociation assoc = null;
      INsPresentationObject relatedPO = null;
      EFulPOTreeNodeDescriptor childPODescriptor = null;
      Object[] endPoints = null;
      Iterator itr = null;

      HashSet parentPOAssocSet = null;
      // This set holds the associations in which po is the child, so each entry detaches po from
      // one parent.
      HashSet childPOAssocSet = (HashSet)poDescriptor.getChildPOAssocSet();
      if (childPOAssocSet.size() > 0) {
        // The loop iterates a clone because removeAssoc edits the live set.
        itr = ((HashSet)childPOAssocSet.clone()).iterator();
        while(itr.hasNext()) {
          assoc = (NsAssociation) itr.next();
          endPoints = parseParentChild(assoc);
          relatedPO = (INsPresentationObject) endPoints[PARENT_INDEX];
          // Detach po from each of its parents
          removeAssoc(new NsAssociation(relatedPO, po, "Contains", 2));
        }
      }

      // This set holds the associations in which po is the parent; the child end of each is one of
      // po's children.
      parentPOAssocSet = (HashSet)poDescriptor.getParentPOAssocSet();
      if (poDescriptor.getParentPOAssocSet().size() > 0) {
        itr = ((HashSet)parentPOAssocSet.clone()).iterator();
        while(itr.hasNext()) {
          assoc = (NsAssociation) itr.next();
          endPoints = parseParentChild(assoc);
          relatedPO = (INsPresentationObject) endPoints[CHILD_INDEX];
          removeAssoc(new NsAssociation(po, relatedPO, "Contains", 2));
          childPODescriptor = getPODescriptor(relatedPO);
          // A child with no remaining parent is moved under the root, so it stays reachable in the
          // tree.
          if (childPODescriptor.getChildPOAssocSet().size() == 0) {
            // the child has no parent left, so attach it to the root
            addAssoc(new NsAssociation(getRootPO(), relatedPO, "Contains", 2));
          }
        }
      }

      // The root keeps its descriptor so the model always has one for its root PO. Its view object
      // is still removed from the list below.
      if (!po.equals(getRootPO()))
        poDescriptorMap_.remove(po);
      remove(poDescriptor.getVO());
    }
  }

  /**
   * removeTreeModelListener
   * <p>
   * This method forwards the invocation to the FulTreeViewModel's underlying {@link javax.swing.tree.DefaultTreeModel}.
   * <p>
   *
   * @param    l   The TreeModelListener to remove.
   * @see #addTreeModelListener
   * @see javax.swing.tree.TreeModel#removeTreeModelListener
   */
  public void removeTreeModelListener(TreeModelListener l)
  {
   	if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16512L))
      FulVMMRAS.TraceLogger.entry(16512L,
                                               CLASS_NAME,
                                               removeTreeModelListener,
                                               l);

    treeModel_.removeTreeModelListener(l);

   	if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16640L))
      FulVMMRAS.TraceLogger.exit(16640L,
                                               CLASS_NAME,
                                               removeTreeModelListener);
  }

  /*
   * Not a public method on the interface. This method replaces the
   * presentation object held by the PO's view object, keeping the view object
   * and its nodes in place.
   */
  private EFulPOTreeNodeDescriptor replacePO(INsPresentationObject replacementPO) {
    // The lookup needs the replacement to compare equal to the PO already in the map. The map key
    // stays the old object.
    EFulPOTreeNodeDescriptor poDescriptor = (EFulPOTreeNodeDescriptor)poDescriptorMap_.get(replacementPO);
    if (poDescriptor != null) {
      // Swap the PO inside the view object of the first node and notify
      // both the tree model and the list
      DefaultMutableTreeNode oldNode =  poDescriptor.getFirstTreeNode();
      // All nodes of a PO share one view object, so this single swap updates every occurrence.
      NsViewObject replacementVO = (NsViewObject)oldNode.getUserObject();
      replacementVO.setPresentationObject(replacementPO);
      // Every node showing the PO gets a change event.
      for (Iterator itr = poDescriptor.getTreeNodeSet().iterator(); itr.hasNext(); )
        treeModel_.nodeChanged((DefaultMutableTreeNode) itr.next());
      set(replacementVO);
    }
    return poDescriptor;
  }

	/**
	 * toString - builds a String representation of the FulTreeViewModel.
   *
	 * @return String - the String representation.
	 */
	public String toString() {

    StringBuffer rc = new StringBuffer(200);
    NsViewObject vo = null;
    DefaultMutableTreeNode node = null;
    Enumeration e = null;
    rc.append("\n")
        .append(CLASS_NAME).append(": ")
        .append("\n")
        .append("  viewObjects: ");
    // The breadth-first walk prints the root first. A PO placed under several parents appears once
    // for each node.
    e = ((DefaultMutableTreeNode)treeModel_.getRoot()).breadthFirstEnumeration();
    if (e.hasMoreElements()) {
      node = (DefaultMutableTreeNode) e.nextElement();
      rc.append("\n").append(" Root:");
      vo = (NsViewObject) node.getUserObject();
      rc.append(vo).append("\n");
    }
    while(e.hasMoreElements()) {
      node = (DefaultMutableTreeNode) e.nextElement();
      vo = (NsViewObject) node.getUserObject();
      rc.append(vo).append("\n");
    }

		return rc.toString();
	}

  /**
   * update.  Processes the events of eventList and passes them on to
   * every deep copy of this FulTreeViewModel.
   *
   * @param iFmkContext com.syrerio.pf.fmk.external.IFmkContext.
   *        This object can be used to assist a component in determining the source of the update.
   *
   * @param eventList java.util.List. A list of {@link com.syrerio.pf.ns.external.NsChangeEvent}s
   */
  public void update(
      final IFmkContext iFmkContext,
      final List eventList)
  {
   	if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16528L))
      FulVMMRAS.TraceLogger.entry(16528L,
                                               CLASS_NAME,
                                               update,
                                               new Object[] {eventList});
    FulTreeViewModel clone = null;

    // This model processes the events first, then forwards the same list to each registered copy.
    // Copies forward to their own copies in the same way.
    super.segmentAndProcessEvents(iFmkContext, eventList);

    // continue to process the event list on all clones of this viewModel
    for(Iterator itr = clonedVMs_.iterator(); itr.hasNext(); ) {
      clone = (FulTreeViewModel) itr.next();
      clone.update(iFmkContext, eventList);
    }
   	if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16656L))
      FulVMMRAS.TraceLogger.exit(16656L,
                                               CLASS_NAME,
                                               update,
                                               eventList);
  }

  /**
   * valueForPathChanged
   * <p>
   * This method forwards the invocation to the FulTreeViewModel's underlying {@link javax.swing.tree.DefaultTreeModel}.
   * <p>
   *
   * @param    path	path to the node that the user has altered
   * @param    newValue	the new value from the TreeCellEditor
   */
  public void valueForPathChanged(TreePath path, Object newValue)
  {
   	if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16512L))
      FulVMMRAS.TraceLogger.entry(16512L,
                                               CLASS_NAME,
                                               valueForPathChanged,
                                               new Object[] {path, newValue});

    treeModel_.valueForPathChanged(path, newValue);

   	if(((IGate)FulVMMRAS.TraceLogger).isLogging() &&
       PfisLoggable.isLoggable(FulVMMRAS.TraceLogger,16640L))
      FulVMMRAS.TraceLogger.exit(16640L,
                                               CLASS_NAME,
                                               valueForPathChanged);
  }

  /**
   * Per-PO bookkeeping: the PO's tree nodes, its shared view object, and the "Contains"
   * associations where it is the child or the parent. As an inner class, each instance belongs to
   * one FulTreeViewModel.
   */
  public final class EFulPOTreeNodeDescriptor implements Serializable {
    private static final String  COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n(C) Copyright Example Vendor. All rights reserved.\n\n";
    private static final String  CLASS_NAME = "EFulPOTreeNodeDescriptor";

    private Set parentPOAssocSet_ = null;
    private Set childPOAssocSet_ = null;
    private Set treeNodes_ = null;
    private INsViewObject vo_ = null;

    /**
     * Only the node set is built eagerly; the association sets are created on first access.
     */
    private EFulPOTreeNodeDescriptor() {
      treeNodes_ = new HashSet();
    }

    public boolean addChildPOAssoc(NsAssociation poAssoc) {
      return getChildPOAssocSet().add(poAssoc);
    }

    public boolean addParentPOAssoc(NsAssociation poAssoc) {
      return getParentPOAssocSet().add(poAssoc);
    }

    public boolean addTreeNode(DefaultMutableTreeNode node) {
      return treeNodes_.add(node);
    }

    public Set getChildPOAssocSet() {
      if (childPOAssocSet_ == null) {
        childPOAssocSet_ = new HashSet();
      }
      return childPOAssocSet_;
    }

    /**
     * Throws if the set is empty. With several nodes, the one returned depends on hash set order.
     */
    public DefaultMutableTreeNode getFirstTreeNode() {
      return (DefaultMutableTreeNode) treeNodes_.iterator().next();
    }

    public Set getParentPOAssocSet() {
      if (parentPOAssocSet_ == null) {
        parentPOAssocSet_ = new HashSet();
      }
      return parentPOAssocSet_;
    }

    public Set getTreeNodeSet() {
        return treeNodes_;
    }

    public INsViewObject getVO() {
        return vo_;
    }

    public boolean removeChildPOAssoc(NsAssociation poAssoc) {
      return getChildPOAssocSet().remove(poAssoc);
    }

    public boolean removeParentPOAssoc(NsAssociation poAssoc) {
      return getParentPOAssocSet().remove(poAssoc);
    }

    public boolean removeTreeNode(DefaultMutableTreeNode node) {
      return treeNodes_.remove(node);
    }

    public void setVO(INsViewObject vo) {
      vo_ = vo;
    }
  }
}
