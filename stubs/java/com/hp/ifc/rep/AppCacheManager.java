// Stand-in for the client framework's client cache: the stand-in reads the store directly, so
// nothing is cached and nothing goes stale.
package com.hp.ifc.rep;

public class AppCacheManager {

	public static void setAsUnFresh(long entity) {
	}
}
