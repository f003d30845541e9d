package com.syrerio.pfdk.ful.navigation;

import com.syrerio.pf.ns.external.INsLock;
import com.syrerio.pf.ns.external.INsViewModelKey;
import com.syrerio.pf.ns.external.NsAssociation;
import com.syrerio.pf.ns.external.NsChangeEvent;

import java.awt.EventQueue;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.ListModel;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.function.Executable;

/** What the tests share: the framework's part (key, events, lock) and ways to read the models. */
public final class TestSupport
{
	/**
	 * Its toString is the name the view models put in their messages, as in "view model TestKey".
	 */
	public static final INsViewModelKey KEY = new INsViewModelKey() {
		public String toString() { return "TestKey"; }
	};

	public static NsChangeEvent event(String type, Object object)
	{
		return new NsChangeEvent(type, object);
	}

	public static NsAssociation contains(Object parent, Object child)
	{
		// With 2 the parent contains the child; with 3 the roles swap, so Contains(A, R, 3) counts
		// as contains(r, a).
		return new NsAssociation(parent, child, "Contains", 2);
	}

	/** Waits until the event dispatch thread has run everything queued so far. */
	public static void waitForEdt() throws Exception
	{
		// Tasks run in order, so once this empty one has run, all earlier work has too. It cannot
		// be called on the dispatch thread, where invokeAndWait throws an Error.
		EventQueue.invokeAndWait(() -> {});
	}

	/** What the action, and the dispatch thread work it queues, write on System.err. */
	public static String stderrOf(Executable action) throws Throwable
	{
		PrintStream saved = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush puts each println into the buffer at once.
		System.setErr(new PrintStream(out, true));
		try
		{
			action.execute();
			// Waiting before stderr is restored also catches messages written later on the
			// dispatch thread.
			waitForEdt();
		}
		finally
		{
			// Restored even when the action throws, so later tests write to the real stderr.
			System.setErr(saved);
		}
		return out.toString();
	}

	/** The tree as a JTree reads it, for example "R[A[B], C]". */
	public static String render(TreeModel model)
	{
		return render(model, model.getRoot());
	}

	private static String render(TreeModel model, Object node)
	{
		List<String> children = new ArrayList<>();
		for (int i = 0; i < model.getChildCount(node); i++)
			children.add(render(model, model.getChild(node, i)));
		return node + (children.isEmpty() ? "" : "[" + String.join(", ", children) + "]");
	}

	/** The list as a JList reads it, for example "[A, B]". */
	public static String list(ListModel model)
	{
		List<Object> elements = new ArrayList<>();
		for (int i = 0; i < model.getSize(); i++)
			elements.add(model.getElementAt(i));
		return elements.toString();
	}

	/** A reentrant lock that counts what is done with it. */
	public static final class CountingLock implements INsLock
	{
		private final ReentrantLock lock_ = new ReentrantLock();
		public int acquired = 0;
		public int released = 0;

		public void acquire()
		{
			lock_.lock();
			acquired++;
		}

		public void release()
		{
			// Counted before unlocking, so a release without a held lock still counts and then
			// throws.
			released++;
			lock_.unlock();
		}

		public boolean isHeld()
		{
			return lock_.isHeldByCurrentThread();
		}
	}
}
