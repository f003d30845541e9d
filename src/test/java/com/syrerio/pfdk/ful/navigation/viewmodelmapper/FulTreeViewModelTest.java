/*
 * Tests FulTreeViewModel, which shows POs as a tree under a fixed root PO and also as a flat list
 * of added POs. Contains associations place the child under every node of the parent, and refused
 * associations are logged with keyed messages. update applies add, remove, association and change
 * events, moving orphans back under the root. The model also serves a JTree through the TreeModel
 * methods, finds the shallowest node for a view object, and deep-copies the whole tree or one
 * subtree so that copies follow later updates.
 */
package com.syrerio.pfdk.ful.navigation.viewmodelmapper;

import static com.syrerio.pfdk.ful.navigation.TestSupport.KEY;
import static com.syrerio.pfdk.ful.navigation.TestSupport.contains;
import static com.syrerio.pfdk.ful.navigation.TestSupport.event;
import static com.syrerio.pfdk.ful.navigation.TestSupport.list;
import static com.syrerio.pfdk.ful.navigation.TestSupport.render;
import static com.syrerio.pfdk.ful.navigation.TestSupport.stderrOf;
import static com.syrerio.pfdk.ful.navigation.TestSupport.waitForEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syrerio.pf.ns.external.INsViewObject;
import com.syrerio.pf.ns.external.NsAssociation;
import com.syrerio.pf.ns.external.NsDynamicPresentationObject;
import com.syrerio.pf.ns.external.NsPOChangeEvent;
import com.syrerio.pf.ns.external.NsViewObject;
import com.syrerio.pfdk.ful.navigation.TestSupport.CountingLock;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

class FulTreeViewModelTest
{
	/**
	 * JUnit makes a new instance per test, so each test gets fresh POs, and r is the root of every
	 * tree built here.
	 */
	private final NsDynamicPresentationObject r = new NsDynamicPresentationObject("R");
	private final NsDynamicPresentationObject a = new NsDynamicPresentationObject("A");
	private final NsDynamicPresentationObject b = new NsDynamicPresentationObject("B");
	private final NsDynamicPresentationObject c = new NsDynamicPresentationObject("C");
	private final NsDynamicPresentationObject d = new NsDynamicPresentationObject("D");

	/** Records what a JTree hears. */
	private static final class Heard implements TreeModelListener
	{
		final List<String> events = new ArrayList<>();

		public void treeNodesChanged(TreeModelEvent e) { events.add("changed"); }
		public void treeNodesInserted(TreeModelEvent e) { events.add("inserted"); }
		public void treeNodesRemoved(TreeModelEvent e) { events.add("removed"); }
		public void treeStructureChanged(TreeModelEvent e) { events.add("structure"); }
	}

	/**
	 * addAssoc changes the tree at once, so tests read it right after without waiting.
	 */
	private FulTreeViewModel tree(NsAssociation... assocs)
	{
		FulTreeViewModel tree = new FulTreeViewModel(KEY, null, r, false);
		for (NsAssociation assoc : assocs)
			tree.addAssoc(assoc);
		return tree;
	}

	private static void update(FulTreeViewModel tree, Object... events) throws Exception
	{
		List<Object> list = new ArrayList<>();
		// Reads the arguments as pairs of type and object; an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < events.length; i += 2)
			list.add(event((String) events[i], events[i + 1]));
		tree.update(null, list);
		// Waits so that the assertions see the update's work.
		waitForEdt();
	}

	@Test
	void containsPutsTheChildUnderEveryNodeOfTheParent() throws Exception
	{
		// C is under A and under B, so C gets a node under each, each with its own D child.
		FulTreeViewModel tree = tree(contains(r, a), contains(r, b), contains(a, c), contains(c, d), contains(b, c));
		assertEquals("R[A[C[D]], B[C[D]]]", render(tree));

		tree.addAssoc(contains(c, new NsDynamicPresentationObject("E")));

		assertEquals("R[A[C[D, E]], B[C[D, E]]]", render(tree));
		// The list holds each added PO once, in order of arrival, without R.
		assertEquals("[A, B, C, D, E]", list(tree));

		// Nodes taken out of the tree get no more children or events.
		update(tree, "EventRemoveAssociation", contains(a, c));
		Heard heard = new Heard();
		tree.addTreeModelListener(heard);
		tree.addAssoc(contains(c, new NsDynamicPresentationObject("F")));
		tree.addAssoc(contains(d, new NsDynamicPresentationObject("G")));
		assertEquals("R[A, B[C[D[G], E, F]]]", render(tree));
		assertEquals(List.of("inserted", "inserted"), heard.events);
	}

	@Test
	void refusedAssociationsAreLoggedWithTheirMessages() throws Throwable
	{
		FulTreeViewModel tree = tree(contains(r, a));

		String added = stderrOf(() -> {
			// Reported as already present, because the tree holds Contains(R, A) and this
			// association counts as the same one.
			tree.addAssoc(new NsAssociation(a, r, "Contains", 3));
			tree.addAssoc(new NsAssociation(r, b, "Root", 2));
			tree.addAssoc(contains(a, r));
		});
		// Neither batch changes anything, so the tree stays R[A].
		String removed = stderrOf(() -> update(tree,
			"EventRemoveAssociation", contains(a, b),
			"EventRemoveAssociation", new NsAssociation(b, r, "Root", 2)));

		assertEquals("R[A]", render(tree));
		assertTrue(added.contains("FWP1825: The association Contains(A, R, 3) is already in the view model TestKey."), added);
		assertTrue(added.contains("FWP1830: A Root association cannot be added to the view model TestKey."), added);
		assertTrue(added.contains("FWP1832: The root presentation object R of the view model TestKey cannot be made a child by the association Contains(A, R, 2)."), added);
		assertTrue(removed.contains("FWP1826: The association Contains(A, B, 2) is not in the view model TestKey."), removed);
		assertTrue(removed.contains("FWP1833: The Root association of the root presentation object R cannot be removed from the view model TestKey."), removed);
		// The root's Root association gets only its own message, not the not-present one as well.
		assertFalse(removed.contains("FWP1826: The association Root"), removed);
	}

	@Test
	void updateAppliesEachKindOfEvent() throws Exception
	{
		FulTreeViewModel tree = tree();
		Heard heard = new Heard();
		tree.addTreeModelListener(heard);

		// A, B and C go under the root, while R only joins the list. The associations then move B
		// under A and C under B, and the EventOther and null events do nothing.
		update(tree, "EventAdd", a, "EventAdd", b, "EventAdd", c, "EventAdd", r, "EventAddAssociation", contains(a, b),
			"EventAddAssociation", contains(b, c), "EventOther", d, "EventAdd", null);
		assertEquals("R[A[B[C]]]", render(tree));
		assertEquals("[A, B, C, R]", list(tree));

		// B returns under the root with its child C.
		update(tree, "EventRemoveAssociation", contains(a, b));
		assertEquals("R[A, B[C]]", render(tree));

		// Removing B takes its node away, and its child C moves under the root.
		update(tree, "EventRemove", b);
		assertEquals("R[A, C]", render(tree));
		// Removing the root PO drops it from the list, but the root node and its two children
		// stay.
		update(tree, "EventRemove", r);
		assertEquals("[A, C]", list(tree));
		assertEquals(2, tree.getChildCount(tree.getRoot()));

		heard.events.clear();
		NsDynamicPresentationObject newA = new NsDynamicPresentationObject("A");
		NsDynamicPresentationObject newR = new NsDynamicPresentationObject("R");
		// The two change events swap the POs held by A's node and the root node, each heard as
		// changed; adding D then inserts a third root child.
		tree.update(null, List.of(new NsPOChangeEvent(newA, List.of()), new NsPOChangeEvent(newR, List.of()), event("EventAdd", d)));
		waitForEdt();
		DefaultMutableTreeNode nodeA = tree.findNodeForViewObject(new NsViewObject(a));
		assertSame(newA, ((INsViewObject) nodeA.getUserObject()).getPresentationObject());
		assertSame(newR, ((INsViewObject) ((DefaultMutableTreeNode) tree.getRoot()).getUserObject()).getPresentationObject());
		assertEquals(3, tree.getChildCount(tree.getRoot()));
		assertEquals("[A, C, D]", list(tree));
		assertEquals(List.of("changed", "changed", "inserted"), heard.events);
	}

	@Test
	void addedPOGoesUnderTheParentThatALaterContainsGivesInEitherDirection() throws Exception
	{
		FulTreeViewModel tree = tree();

		// The association (A, B, 3) puts A under B. Removing Contains(B, A) then undoes it, and A
		// goes to the end of the root's children.
		update(tree, "EventAdd", a, "EventAdd", b, "EventAddAssociation", new NsAssociation(a, b, "Contains", 3));

		assertEquals("R[B[A]]", render(tree));
		update(tree, "EventRemoveAssociation", contains(b, a));
		assertEquals("R[B, A]", render(tree));
	}

	@Test
	void orphanGoesBackUnderTheRootUnlessItsParentWasTheRootOrItIsRemovedLater() throws Exception
	{
		FulTreeViewModel tree = tree();
		update(tree, "EventAdd", a, "EventAdd", b, "EventAdd", c, "EventAdd", d,
			"EventAddAssociation", contains(a, b), "EventAddAssociation", contains(c, d));

		// B, no longer a child, is appended under the root.
		update(tree, "EventRemoveAssociation", contains(a, b));
		assertEquals("R[A, C[D], B]", render(tree));
		// A's parent was the root, so A leaves the tree but stays in the list.
		update(tree, "EventRemoveAssociation", contains(r, a));
		assertEquals("R[C[D], B]", render(tree));
		// D is removed in the same batch, so it does not come back under the root, and it leaves
		// the list.
		update(tree, "EventRemoveAssociation", contains(c, d), "EventRemove", d);
		assertEquals("R[C, B]", render(tree));
		assertEquals("[A, B, C]", list(tree));
	}

	@Test
	void treeModelFaceServesAJTree()
	{
		FulTreeViewModel tree = tree(contains(r, a), contains(a, b));
		Object root = tree.getRoot();
		Object nodeA = tree.getChild(root, 0);
		Object nodeB = tree.getChild(nodeA, 0);
		assertSame(r, ((INsViewObject) ((DefaultMutableTreeNode) root).getUserObject()).getPresentationObject());
		assertEquals(1, tree.getChildCount(root));
		assertEquals(0, tree.getIndexOfChild(nodeA, nodeB));
		assertEquals(-1, tree.getIndexOfChild(root, nodeB));
		// isLeaf answers by children: B has none, A has one.
		assertTrue(tree.isLeaf(nodeB));
		assertFalse(tree.isLeaf(nodeA));

		Heard heard = new Heard();
		tree.addTreeModelListener(heard);
		// Each notify call below fires one event. valueForPathChanged fires changed and replaces
		// B's user object, and the nodeChanged after the listener is removed goes unheard.
		tree.nodeChanged((TreeNode) nodeA);
		tree.nodesChanged((TreeNode) nodeA, new int[] {0});
		tree.nodesWereInserted((TreeNode) nodeA, new int[] {0});
		tree.nodesWereRemoved((TreeNode) nodeA, new int[] {0}, new Object[] {nodeB});
		tree.nodeStructureChanged((TreeNode) root);
		NsViewObject renamed = new NsViewObject(new NsDynamicPresentationObject("B2"));
		tree.valueForPathChanged(new TreePath(((DefaultMutableTreeNode) nodeB).getPath()), renamed);
		tree.removeTreeModelListener(heard);
		tree.nodeChanged((TreeNode) nodeA);

		assertEquals(List.of("changed", "changed", "inserted", "removed", "structure", "changed"), heard.events);
		assertEquals("R[A[B2]]", render(tree));
	}

	@Test
	void findNodeForViewObjectReturnsTheShallowestNode()
	{
		// C has nodes under B at depth two and under D at depth three, and the search returns the
		// shallower one.
		FulTreeViewModel tree = tree(contains(r, a), contains(r, b), contains(b, c), contains(a, d), contains(d, c));

		assertSame(tree.getRoot(), tree.findNodeForViewObject(new NsViewObject(r)));
		DefaultMutableTreeNode nodeC = tree.findNodeForViewObject(new NsViewObject(c));
		assertEquals("B", nodeC.getParent().toString());
		assertNull(tree.findNodeForViewObject(new NsViewObject(new NsDynamicPresentationObject("X"))));
		// Null and unknown view objects both give null.
		assertNull(tree.findNodeForViewObject(null));
	}

	@Test
	void deepCopyAndItsCopyFollowLaterUpdatesOnce() throws Exception
	{
		FulTreeViewModel tree = tree(contains(r, a), contains(a, b));
		FulTreeViewModel copy = (FulTreeViewModel) tree.deepCopy();
		FulTreeViewModel copyOfCopy = (FulTreeViewModel) copy.deepCopy();
		assertNotSame(tree.getRoot(), copy.getRoot());

		// Each copy shows C once, so an update reaches every copy a single time, including the
		// copy of a copy.
		update(tree, "EventAdd", c, "EventAddAssociation", contains(b, c));

		assertEquals("R[A[B[C]]]", render(tree));
		assertEquals("R[A[B[C]]]", render(copy));
		assertEquals("R[A[B[C]]]", render(copyOfCopy));
		assertEquals("[A, B, C]", list(copyOfCopy));
	}

	@Test
	void deepCopyOfANodeHoldsOnlyItsSubtreeAndLeavesTheSourceAlone() throws Exception
	{
		NsDynamicPresentationObject x = new NsDynamicPresentationObject("X");
		NsDynamicPresentationObject y = new NsDynamicPresentationObject("Y");
		FulTreeViewModel tree = tree();
		update(tree, "EventAdd", a, "EventAdd", b, "EventAdd", c, "EventAdd", x, "EventAdd", y,
			"EventAddAssociation", contains(a, b), "EventAddAssociation", contains(b, c), "EventAddAssociation", contains(x, y));

		// The copy's root is A's node, and its list holds A's descendants but not A.
		FulTreeViewModel copy = (FulTreeViewModel) tree.deepCopy(tree.findNodeForViewObject(new NsViewObject(a)));
		assertEquals("A[B[C]]", render(copy));
		assertEquals("[B, C]", list(copy));
		assertEquals("R[A[B[C]], X[Y]]", render(tree));

		// The copy of the subtree still follows updates that land inside it.
		update(tree, "EventAdd", d, "EventAddAssociation", contains(c, d));
		assertEquals("A[B[C[D]]]", render(copy));
		assertEquals("R[A[B[C[D]]], X[Y]]", render(tree));
	}

	@Test
	void deepCopyReleasesTheLockOnceForEveryAcquire()
	{
		CountingLock lock = new CountingLock();
		// With a lock, deepCopy takes it more than once and must give back every acquire.
		FulTreeViewModel tree = new FulTreeViewModel(KEY, lock, r, true);
		tree.addAssoc(contains(r, a));

		tree.deepCopy();

		assertTrue(lock.acquired > 1);
		assertEquals(lock.acquired, lock.released);
		assertFalse(lock.isHeld());
	}
}
