// Stand-in for the client framework's data type of a time of the week; only its class is used.
package com.hp.ifc.types;

public class AppTimeOfWeek {
}
