// Stand-in for the client framework's comparator of two objects, as AppArrays sorts with it.
package com.hp.ifc.util;

public interface IAppComparator {

	int compare(Object first, Object second);
}
