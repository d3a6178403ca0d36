// Stand-in for the client framework's marker of what a cartridge may extend: the console, data
// windows and settings sheets.
package com.hp.ifc.ui;

public interface IAppExtendable {
}
