// Stand-in for the client framework's data type of a duration; only its class is used.
package com.hp.ifc.types;

public class AppDuration {
}
