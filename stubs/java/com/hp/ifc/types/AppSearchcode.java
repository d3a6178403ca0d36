// Stand-in for the client framework's search-code value class: a short upper-case key of a record.
package com.hp.ifc.types;

public class AppSearchcode {

	/** The longest search code. */
	static final int MAX_LENGTH = 20;
}
