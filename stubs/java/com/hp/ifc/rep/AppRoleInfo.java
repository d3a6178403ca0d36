// Stand-in for the client framework's role of the logged-in account.
package com.hp.ifc.rep;

public class AppRoleInfo {
}
