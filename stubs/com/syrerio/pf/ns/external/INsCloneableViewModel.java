// Stand-in for the console framework, which is not part of this project.
package com.syrerio.pf.ns.external;

import com.syrerio.pf.fmk.external.IFmkContext;

import java.util.List;

public interface INsCloneableViewModel
{
	INsCloneableViewModel deepCopy();

	void update(IFmkContext fmkContext, List eventList);
}
