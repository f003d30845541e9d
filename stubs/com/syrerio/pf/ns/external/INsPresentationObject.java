// Stand-in for the console framework, which is not part of this project.
package com.syrerio.pf.ns.external;

public interface INsPresentationObject
{
}
