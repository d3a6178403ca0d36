// Stand-in for the client framework's data type of a floating-point number; only its class is used.
package com.hp.ifc.types;

public class AppDouble {
}
