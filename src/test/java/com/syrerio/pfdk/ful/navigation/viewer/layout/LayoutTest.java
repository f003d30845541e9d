/*
 * Tests the two layout descriptors. FulExplorerResourceTypeInfo pairs a tree resource type with a
 * numbered, titled detail pane, its detail types and optional columns, and FulTableColumnInfo
 * gives a column's header, value class and attribute name. The tests pin their toString text and
 * their refusal of null arguments. They also check the fallback to Object when a class is unknown
 * or not given, and which fields equality compares.
 */
package com.syrerio.pfdk.ful.navigation.viewer.layout;

import static com.syrerio.pfdk.ful.navigation.TestSupport.stderrOf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syrerio.pf.common.external.PfTypeSafeList;
import com.syrerio.pf.mcr.external.McrCatalogEntry;
import com.syrerio.pf.mcr.external.McrID;

import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

class LayoutTest
{
	private static final String BUNDLE = "com.syrerio.pfdk.ful.nls.FulMessageResources";

	@Test
	void explorerResourceTypeInfoDescribesADetailPane()
	{
		// Holds only FulTableColumnInfo elements, since add casts each one.
		PfTypeSafeList columns = new PfTypeSafeList(FulTableColumnInfo.class);
		columns.add(new FulTableColumnInfo(null, "Name", "name"));
		FulExplorerResourceTypeInfo withColumns = new FulExplorerResourceTypeInfo(
			new McrID("pkg/1/Tree"), 1, "Disks", new McrID[] {new McrID("pkg/1/Disk")}, columns);
		FulExplorerResourceTypeInfo fromTexts = new FulExplorerResourceTypeInfo(
			"pkg/1/Tree", 2, "Title", new String[] {"pkg/1/X", "pkg/1/Y"});

		assertTrue(fromTexts.isValid());
		assertEquals(new McrID("pkg/1/Y"), fromTexts.getDetailResourceTypeIDs()[1]);
		assertEquals("FulExplorerResourceTypeInfo.toString()\nTreeResTypeID=pkg/1/Tree\nDetailPaneNum=2\n"
			+ "DetailPaneTitle=Title\nDetailPaneResTypeIDs=\n ID#0 = pkg/1/X\n ID#1 = pkg/1/Y\n", fromTexts.toString());
		// The columns are printed after the detail types, one column's toString per entry,
		// followed by an empty line.
		assertTrue(withColumns.toString().endsWith(
			"DetailPaneResTypeIDs=\n ID#0 = pkg/1/Disk\nDetailColumns=\n" + columns.get(0) + "\n\n"), withColumns.toString());
	}

	@Test
	void explorerResourceTypeInfoRefusesNullsAndIsInvalidWithoutDetailTypes()
	{
		assertThrows(IllegalArgumentException.class, () -> new FulExplorerResourceTypeInfo(null, 1, new String[] {"pkg/1/X"}));
		assertThrows(IllegalArgumentException.class, () -> new FulExplorerResourceTypeInfo("pkg/1/Tree", 1, (String[]) null));
		assertThrows(IllegalArgumentException.class, () -> new FulExplorerResourceTypeInfo("pkg/1/Tree", 1, new String[] {"pkg/1/X", null}));
		// A null tree id is refused even when the detail array is empty.
		assertThrows(IllegalArgumentException.class, () -> new FulExplorerResourceTypeInfo(null, 1, "T", new McrID[0]));
		// An empty detail array is accepted but leaves the info invalid.
		assertFalse(new FulExplorerResourceTypeInfo("pkg/1/Tree", 1, new String[0]).isValid());
	}

	@Test
	void tableColumnInfoDescribesAColumn()
	{
		FulTableColumnInfo byName = new FulTableColumnInfo(null, "Size", "java.lang.Long", "size");
		// The header comes from the bundle under the key, and with no class given the column class
		// is Object.
		FulTableColumnInfo fromCatalog = new FulTableColumnInfo(null, new McrCatalogEntry(BUNDLE, "FWP1830"), "size");

		assertEquals("FulTableColumnInfo.toString ()\nColumn Header = Size\nColumn Class = class java.lang.Long\n"
			+ "Column Attribute Name = size\n", byName.toString());
		assertEquals(ResourceBundle.getBundle(BUNDLE).getString("FWP1830"), fromCatalog.getColumnHeader());
		assertEquals(Object.class, fromCatalog.getColumnClass());
	}

	@Test
	void unknownClassNameIsLoggedAndGivesObject() throws Throwable
	{
		// A one-element array lets the lambda below hand its result out, since a lambda cannot
		// assign a local variable.
		FulTableColumnInfo[] column = new FulTableColumnInfo[1];
		String logged = stderrOf(() -> column[0] = new FulTableColumnInfo(null, "Size", "no.such.Type", "size"));

		assertEquals(Object.class, column[0].getColumnClass());
		assertTrue(logged.contains("ClassNotFoundException: no.such.Type"), logged);
		// The cast picks the overload that takes a header text.
		assertThrows(IllegalArgumentException.class, () -> new FulTableColumnInfo(null, (String) null, "size"));
	}

	@Test
	void equalsComparesAttributeAndClassButNotTheHeader()
	{
		FulTableColumnInfo column = new FulTableColumnInfo(null, "Size", Long.class, "size");

		// Equal although the headers differ: the class name resolves to Long.class and the
		// attribute matches.
		assertEquals(column, new FulTableColumnInfo(null, "Bytes", "java.lang.Long", "size"));
		assertNotEquals(column, new FulTableColumnInfo(null, "Size", Integer.class, "size"));
		assertNotEquals(column, new FulTableColumnInfo(null, "Size", Long.class, "length"));
		assertNotEquals(column, "size");
	}
}
