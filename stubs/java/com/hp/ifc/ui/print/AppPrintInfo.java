// Stand-in for the client framework's print settings of a report; the stand-in's preview needs none.
package com.hp.ifc.ui.print;

public class AppPrintInfo {
}
