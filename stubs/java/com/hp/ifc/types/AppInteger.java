// Stand-in for the client framework's data type of a whole number; only its class is used.
package com.hp.ifc.types;

public class AppInteger {
}
