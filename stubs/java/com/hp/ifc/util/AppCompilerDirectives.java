// Stand-in for the client framework's build switches: the stand-in is no debug build.
package com.hp.ifc.util;

public class AppCompilerDirectives {

	public static final boolean DEBUG = false;
}
