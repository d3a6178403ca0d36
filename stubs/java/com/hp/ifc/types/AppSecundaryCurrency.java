// Stand-in for the client framework's data type of an amount in the second currency; only its class is used.
package com.hp.ifc.types;

public class AppSecundaryCurrency {
}
