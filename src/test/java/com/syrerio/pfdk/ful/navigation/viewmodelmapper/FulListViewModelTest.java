/*
 * Tests FulListViewModel as a JList sees it. update applies add, remove and change events in order
 * and tells listeners on the event dispatch thread, skipping duplicates and unknown or null
 * events. deepCopy clones the view objects and keeps receiving updates. add, set and remove each
 * take the given lock once.
 */
package com.syrerio.pfdk.ful.navigation.viewmodelmapper;

import static com.syrerio.pfdk.ful.navigation.TestSupport.KEY;
import static com.syrerio.pfdk.ful.navigation.TestSupport.event;
import static com.syrerio.pfdk.ful.navigation.TestSupport.list;
import static com.syrerio.pfdk.ful.navigation.TestSupport.waitForEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syrerio.pf.ns.external.INsViewObject;
import com.syrerio.pf.ns.external.NsChangeEvent;
import com.syrerio.pf.ns.external.NsDynamicAttributeChangeEvent;
import com.syrerio.pf.ns.external.NsDynamicPresentationObject;
import com.syrerio.pf.ns.external.NsPOChangeEvent;
import com.syrerio.pf.ns.external.NsViewObject;
import com.syrerio.pfdk.ful.navigation.TestSupport.CountingLock;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.jupiter.api.Test;

class FulListViewModelTest
{
	/** Records what a JList hears, and whether it heard it on the event dispatch thread. */
	private static final class Heard implements ListDataListener
	{
		final List<String> events = new ArrayList<>();
		boolean offEdt = false;

		private void heard(String what, ListDataEvent e)
		{
			// Sticky, so one call off the dispatch thread keeps it true.
			offEdt |= !SwingUtilities.isEventDispatchThread();
			events.add(what + " " + e.getIndex0());
		}

		public void intervalAdded(ListDataEvent e) { heard("added", e); }
		public void intervalRemoved(ListDataEvent e) { heard("removed", e); }
		public void contentsChanged(ListDataEvent e) { heard("changed", e); }
	}

	@Test
	void updateAddsRemovesAndChangesViewObjects() throws Exception
	{
		FulListViewModel list = new FulListViewModel(KEY, null);
		Heard heard = new Heard();
		list.addListDataListener(heard);
		NsDynamicPresentationObject a = new NsDynamicPresentationObject("A");
		NsDynamicPresentationObject b = new NsDynamicPresentationObject("B");

		// Trace: A gives added 0, and the second A equals it and is skipped. B gives added 1, and
		// the null and EventOther events do nothing. Removing B gives removed 1, and the change
		// for A gives changed 0, leaving [A].
		list.update(null, List.of(
			event("EventAdd", a),
			event("EventAdd", new NsDynamicPresentationObject("A")),
			event("EventAdd", b),
			event("EventAdd", null),
			event("EventOther", new NsDynamicPresentationObject("C")),
			event("EventRemove", b),
			new NsPOChangeEvent(new NsDynamicPresentationObject("A"),
				List.of(new NsDynamicAttributeChangeEvent("state", "String", "up")))));
		waitForEdt();

		assertEquals("[A]", list(list));
		// The element still holds the first A, not the equal PO from the duplicate or change
		// event, and the change's attribute lands on a itself.
		assertSame(a, ((INsViewObject) list.getElementAt(0)).getPresentationObject());
		assertEquals("up", a.getAttribute("state"));
		assertEquals(List.of("added 0", "added 1", "removed 1", "changed 0"), heard.events);
		assertFalse(heard.offEdt);
	}

	@Test
	void moreThanTenEventsAreAllAppliedInOrder() throws Exception
	{
		FulListViewModel list = new FulListViewModel(KEY, null);
		List<NsChangeEvent> events = new ArrayList<>();
		List<String> ids = new ArrayList<>();
		// Twenty-three events, so none may be dropped and order must hold past the tenth.
		for (int i = 0; i < 23; i++)
		{
			ids.add("P" + i);
			events.add(event("EventAdd", new NsDynamicPresentationObject("P" + i)));
		}

		list.update(null, events);
		waitForEdt();

		assertEquals(ids.toString(), list(list));
	}

	@Test
	void deepCopyClonesTheViewObjectsAndFollowsLaterUpdates() throws Exception
	{
		FulListViewModel list = new FulListViewModel(KEY, null);
		list.add(new NsViewObject(new NsDynamicPresentationObject("A")));

		FulListViewModel copy = (FulListViewModel) list.deepCopy();
		list.update(null, List.of(event("EventAdd", new NsDynamicPresentationObject("B"))));
		waitForEdt();

		assertEquals("[A, B]", list(copy));
		assertEquals(list.getElementAt(0), copy.getElementAt(0));
		// Equal but distinct, so the copy holds clones rather than the same view objects.
		assertNotSame(list.getElementAt(0), copy.getElementAt(0));
	}

	@Test
	void addSetAndRemoveChangeTheListUnderTheLock()
	{
		CountingLock lock = new CountingLock();
		FulListViewModel list = new FulListViewModel(KEY, lock);

		// Trace: A, then a second equal A that is not added, then B gives [A, B]. Setting at 0
		// gives [C, B], and set without an index replaces the element equal to B with b's view
		// object. Removing C leaves [B].
		list.add(new NsViewObject(new NsDynamicPresentationObject("A")));
		list.add(new NsViewObject(new NsDynamicPresentationObject("A")));
		list.add(new NsViewObject(new NsDynamicPresentationObject("B")));
		list.set(0, new NsViewObject(new NsDynamicPresentationObject("C")));
		NsDynamicPresentationObject b = new NsDynamicPresentationObject("B");
		list.set(new NsViewObject(b));
		list.remove(new NsViewObject(new NsDynamicPresentationObject("C")));

		assertEquals("[B]", list(list));
		assertSame(b, ((INsViewObject) list.getElementAt(0)).getPresentationObject());
		// Six calls, one acquire and release each; the reads in list above take no lock, or the
		// count would be higher.
		assertEquals(6, lock.acquired);
		assertEquals(6, lock.released);

		FulListViewModel unlocked = new FulListViewModel(KEY, null);
		unlocked.add(new NsViewObject(b));
		assertEquals("[B]", list(unlocked));
	}

	@Test
	void lockIsReleasedWhenDeepCopyFailsOnAForeignViewObject()
	{
		CountingLock lock = new CountingLock();
		FulListViewModel list = new FulListViewModel(KEY, lock);
		// A lambda view object that is not an NsViewObject makes deepCopy throw
		// ClassCastException, yet the lock counts must still balance.
		list.add(() -> new NsDynamicPresentationObject("A"));

		assertThrows(ClassCastException.class, list::deepCopy);
		assertEquals(lock.acquired, lock.released);
		assertFalse(lock.isHeld());
		assertTrue(lock.acquired >= 2);
	}
}
