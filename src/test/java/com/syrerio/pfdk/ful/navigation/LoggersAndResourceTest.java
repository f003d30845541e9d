/*
 * Checks the id FulResource reports and how the module's loggers write to System.err. Trace
 * records appear only while the FWPFulTraceLogger property is set, while messages appear without
 * it. Both kinds begin with the local host tag.
 */
package com.syrerio.pfdk.ful.navigation;

import static com.syrerio.pfdk.ful.navigation.TestSupport.KEY;
import static com.syrerio.pfdk.ful.navigation.TestSupport.stderrOf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syrerio.pf.ns.external.NsAssociation;
import com.syrerio.pf.ns.external.NsDynamicPresentationObject;
import com.syrerio.pfdk.ful.navigation.viewer.layout.FulTableColumnInfo;
import com.syrerio.pfdk.ful.navigation.viewmodelmapper.FulListViewModel;
import com.syrerio.pfdk.ful.navigation.viewmodelmapper.FulResource;
import com.syrerio.pfdk.ful.navigation.viewmodelmapper.FulTreeViewModel;

import java.net.InetAddress;

import org.junit.jupiter.api.Test;

class LoggersAndResourceTest
{
	@Test
	void fulResourceIsIdentifiedByPackageVersionAndName()
	{
		assertEquals("com.syrerio.pfdk.ful.impl/1.1.0/FulResource", new FulResource().getMcrID().toString());
	}

	@Test
	void loggersAreTaggedWithTheHostNameAndTraceOnlyWhenAsked() throws Throwable
	{
		// InetAddress.toString gives the host name and the address, joined by a slash.
		String tag = "[" + InetAddress.getLocalHost() + "] ";
		Runnable traced = () -> {
			new FulTableColumnInfo(null, "Size", "size");
			new FulListViewModel(KEY, null);
		};
		String trace;
		// Without the property the same constructions write nothing.
		assertEquals("", stderrOf(traced::run));
		System.setProperty("FWPFulTraceLogger", "true");
		try
		{
			trace = stderrOf(traced::run);
		}
		finally
		{
			// Cleared in finally so that later tests run untraced even if the traced run throws.
			System.clearProperty("FWPFulTraceLogger");
		}
		NsDynamicPresentationObject root = new NsDynamicPresentationObject("R");
		String message = stderrOf(() -> new FulTreeViewModel(KEY, null, root, false)
			.addAssoc(new NsAssociation(root, new NsDynamicPresentationObject("X"), "Root", 2)));

		assertTrue(trace.contains(tag + "ENTRY " + FulTableColumnInfo.class.getName()), trace);
		// The first record names the class by its full name, the second by its simple name
		// followed by the constructor.
		assertTrue(trace.contains(tag + "ENTRY FulListViewModel FulListViewModel"), trace);
		assertTrue(message.startsWith(tag + "MSG FulTreeViewModel addAssoc FWP1830"), message);
	}
}
