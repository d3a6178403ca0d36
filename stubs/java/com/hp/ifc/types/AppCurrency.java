// Stand-in for the client framework's data type of an amount of money; only its class is used.
package com.hp.ifc.types;

public class AppCurrency {
}
