// Stand-in for the console framework, which is not part of this project.
package com.syrerio.pf.fmk.external;

/** The framework's context, handed in by the caller. */
public interface IFmkContext
{
}
