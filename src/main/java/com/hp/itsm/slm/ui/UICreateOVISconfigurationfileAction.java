/*
 * Writes a service's name, search code and the names of the configuration items reached through
 * its usage records, one per line in UTF-8, to a path that the user confirms in an input dialog
 * prefilled with ovis.cfg in the user folder. Nothing is written without a service or when the
 * dialog is cancelled, and a failed write is shown as an error.
 */
package com.hp.itsm.slm.ui;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;

import com.hp.ifc.rep.actions.IAppActionInfo;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppActionsCommand;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;

/**
 * Writes the OVIS configuration file of a service: its name, its search code and the names of
 * the configuration items it uses, one per line, to the file the user names.
 */
public class UICreateOVISconfigurationfileAction extends AppActionsCommand
{
	private static final long NAME = 281478465519712L, SEARCHCODE = 990000201L, USED_CIS = 281478419251391L,
			CONFIGURATION_ITEM = 281478419251387L;

	public void execute(IAppActionInfo p_info)
	{
		IAppEntity service = p_info.getParamEntity();
		InputDialog dialog = new InputDialog(getShell(p_info), AppUIManager.getLabelText(281485990000021L),
				AppUIManager.getLabelText(281485990000022L), AppSystem.getUserFolder() + "ovis.cfg", null);
		// The || short-circuits, so without a service the dialog never opens.
		if (service == null || dialog.open() != Window.OK)
		{
			return;
		}
		List<String> lines = new ArrayList<String>();
		// A missing name or search code still adds an empty line, so the search code always stays
		// on the second line.
		lines.add(Objects.toString(service.getValue(NAME), ""));
		lines.add(Objects.toString(service.getValue(SEARCHCODE), ""));
		IAppEntitySet usages = (IAppEntitySet)service.getValue(USED_CIS);
		for (AppOID id : usages.getIdList())
		{
			IAppEntity ci = (IAppEntity)usages.open(id, null).getValue(CONFIGURATION_ITEM);
			// A usage record without a configuration item adds no line.
			if (ci != null)
			{
				lines.add(Objects.toString(ci.getValue(NAME), ""));
			}
		}
		try
		{
			// With no options given, Files.write creates the file or truncates an existing one, so
			// earlier content is replaced.
			Files.write(Paths.get(dialog.getValue()), lines, StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			AppMessageBox.showError(e);
		}
	}
}
