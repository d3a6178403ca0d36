// Stand-in for the client framework's base of actions: an action ID, the entity type it is
// registered for and its label; the host sets the parent control and the record before asking
// isEnabled and running the command.
package com.hp.ifc.rep.actions;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppStore;
import com.hp.ifc.wf.IAppEntity;

public abstract class AppAbstractActionInfo implements IAppActionInfo {

	private final AppOID id;
	private final AppOID entityType;
	private final long labelID;
	private Object parentControl;
	private IAppEntity entity;

	public AppAbstractActionInfo(long id, boolean system, long entityType, long labelID) {
		this.id = new AppOID(id);
		this.entityType = new AppOID(entityType);
		this.labelID = labelID;
	}

	/** The stand-in's own: the action's ID, by which AppActions keys it. */
	public AppOID getID() {
		return id;
	}

	/** The stand-in's own: the entity type the action is offered for. */
	public AppOID getEntityType() {
		return entityType;
	}

	/** The stand-in's own: the label of the action's button. */
	public long getLabelID() {
		return labelID;
	}

	/** The stand-in's own: what the host hands the action before asking and running it. */
	public void setParams(Object parentControl, IAppEntity entity) {
		this.parentControl = parentControl;
		this.entity = entity;
	}

	public Object getParamParentControl() {
		return parentControl;
	}

	public IAppEntity getParamEntity() {
		return entity;
	}

	public boolean isEnabled(IAppEntity entity) {
		return entity != null;
	}

	public boolean isEnabled() {
		return isEnabled(getParamEntity());
	}

	/** Creates the command class by its name. */
	protected IAppCommand getCommand(String className) {
		return (IAppCommand) AppStore.newInstance(className);
	}
}
