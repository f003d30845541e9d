/*
 * Plays the framework's side against a FulTreeViewModel. It builds five presentation objects and
 * sends one batch of add and association events, then prints the result. A second batch removes
 * Plex1's link to SysB and hands in SysB as a changed copy. After each update an empty
 * invokeAndWait makes the printing wait until the event dispatch thread has run the work queued so
 * far. The example ends by copying the subtree under Plex1 and printing that copy, which
 * FulTreeViewModelTest shows keeps following later updates of the source.
 */
import com.syrerio.pf.ns.external.INsViewModelKey;
import com.syrerio.pf.ns.external.NsAssociation;
import com.syrerio.pf.ns.external.NsChangeEvent;
import com.syrerio.pf.ns.external.NsDynamicAttributeChangeEvent;
import com.syrerio.pf.ns.external.NsDynamicPresentationObject;
import com.syrerio.pf.ns.external.NsPOChangeEvent;
import com.syrerio.pf.ns.external.NsViewObject;
import com.syrerio.pfdk.ful.navigation.viewmodelmapper.FulListViewModel;
import com.syrerio.pfdk.ful.navigation.viewmodelmapper.FulTreeViewModel;

import java.awt.EventQueue;
import java.util.List;

/**
 * Does the console framework's part: feeds a tree view model with events, then prints the tree
 * (as a JTree reads it) and the list (as a JList reads it).
 */
public class NavigationExample
{
	public static void main(String[] args) throws Exception
	{
		// Its toString names the view model in the messages the model logs, as TestKey does in the
		// tests.
		INsViewModelKey key = new INsViewModelKey() {
			public String toString() { return "ExplorerTree"; }
		};
		NsDynamicPresentationObject root = new NsDynamicPresentationObject("Systems");
		NsDynamicPresentationObject plex = new NsDynamicPresentationObject("Plex1");
		NsDynamicPresentationObject sysA = new NsDynamicPresentationObject("SysA");
		NsDynamicPresentationObject sysB = new NsDynamicPresentationObject("SysB");
		NsDynamicPresentationObject disk = new NsDynamicPresentationObject("Disk1");

		FulTreeViewModel tree = new FulTreeViewModel(key, null, root, false);
		tree.update(null, List.of(
			new NsChangeEvent("EventAdd", plex),
			new NsChangeEvent("EventAdd", sysA),
			new NsChangeEvent("EventAdd", sysB),
			new NsChangeEvent("EventAdd", disk),
			new NsChangeEvent("EventAddAssociation", new NsAssociation(plex, sysA, "Contains", 2)),
			new NsChangeEvent("EventAddAssociation", new NsAssociation(plex, sysB, "Contains", 2)),
			new NsChangeEvent("EventAddAssociation", new NsAssociation(disk, sysA, "Contains", 3))));
		EventQueue.invokeAndWait(() -> {});
		print("After the first update:", tree);

		// The framework hands the tree the PO in its new state.
		NsDynamicPresentationObject changed = new NsDynamicPresentationObject("SysB");
		changed.updateAttribute(null, "status", "String", "offline");
		tree.update(null, List.of(
			new NsChangeEvent("EventRemoveAssociation", new NsAssociation(plex, sysB, "Contains", 2)),
			new NsPOChangeEvent(changed, List.of(new NsDynamicAttributeChangeEvent("status", "String", "offline")))));
		EventQueue.invokeAndWait(() -> {});
		print("After the second update (Plex1-SysB removed, SysB changed):", tree);
		// A fresh NsViewObject finds SysB's node by equality, and after the change event that node
		// holds the PO changed, so the next statement prints offline.
		NsViewObject sysBView = (NsViewObject) tree.findNodeForViewObject(new NsViewObject(sysB)).getUserObject();
		System.out.println("  status of SysB: "
			+ ((NsDynamicPresentationObject) sysBView.getPresentationObject()).getAttribute("status"));

		FulTreeViewModel detail = (FulTreeViewModel) tree.deepCopy(tree.findNodeForViewObject(new NsViewObject(plex)));
		System.out.println();
		print("Copy of the subtree under Plex1 (the detail pane):", detail);
	}

	private static void print(String title, FulTreeViewModel tree)
	{
		System.out.println(title);
		printNode(tree, tree.getRoot(), "  ");
		System.out.print("  list:");
		// FulTreeViewModel is accepted where a FulListViewModel is expected, so this prints its
		// flat list of added POs, not the tree nodes.
		printList(tree);
	}

	private static void printNode(FulTreeViewModel tree, Object node, String indent)
	{
		System.out.println(indent + node);
		for (int i = 0; i < tree.getChildCount(node); i++)
			printNode(tree, tree.getChild(node, i), indent + "  ");
	}

	private static void printList(FulListViewModel list)
	{
		for (int i = 0; i < list.getSize(); i++)
			System.out.print(" " + list.getElementAt(i));
		System.out.println();
	}
}
