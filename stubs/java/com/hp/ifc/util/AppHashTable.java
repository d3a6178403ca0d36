// Stand-in for the client framework's hash table, which, unlike java.util.Hashtable, takes null values.
package com.hp.ifc.util;

import java.util.HashMap;

public class AppHashTable extends HashMap<Object, Object> {
}
