// Stand-in for the console framework, which is not part of this project.
package com.syrerio.pf.ns.external;

/** A view model's lock, handed in by the caller; it must be reentrant. */
public interface INsLock
{
	void acquire();

	void release();
}
