package com.hp.itsm.common.cl;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.views.AppViews;
import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.sys.IAppLoaderProgressListener;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;

/**
 * Archiver: moves the records that the archive settings select out of the repository into XML
 * files in the archive folder (the user folder's "Archive"). For each chosen item type, and for
 * the audit trail when the user is an auditor, the records of the chosen view go to one file, named
 * from the prefix, the item name and the archive number or the date (with the time), optionally in
 * a subfolder per item type and with a DTD beside it. The archived records are then deleted. A
 * .log file in the archive folder tells what each run archived.
 */
public class ITSMArchive {

	/** Per item type: the entity, the setting that chooses it and the setting of its view. */
	private static final long[][] ITEMS = { { 556859410L, 281479227769333L, 281479227769358L },
			{ 724041768L, 281479227769337L, 281479227769362L }, { 281478598230022L, 281479227769342L, 281479227769366L },
			{ 717488173L, 281479227769346L, 281479227769370L }, { 563019801L, 281479227769350L, 281479227769374L },
			{ 743309320L, 281479227769354L, 281479227769378L } };
	private static final long[] AUDIT = { 633318734364993L, 633318770672107L, 633318770672112L };
	private static final long ABSTRACT_FORMAT = 281479227769418L, DTD = 281479227769414L, RELATIONS = 281479583498752L;
	private static final long SUBFOLDER = 281479227769386L, PREFIX_ON = 281479227769390L, PREFIX = 281479227769394L,
			ITEM_NAME = 281479227769398L, NUMBER = 281479227769402L, WITH_TIME = 281479227769410L, LAST_NUMBER = 281479240090084L;

	/** Tells its listeners how far a run is: the item type (batch) and the records of that type. */
	public static class ProgressMonitor {

		private final List<IAppLoaderProgressListener> listeners = new ArrayList<IAppLoaderProgressListener>();

		public void addProgressListener(IAppLoaderProgressListener listener) {
			listeners.add(listener);
		}

		void batchProgress(int pos, int max) {
			for (IAppLoaderProgressListener listener : listeners) {
				listener.batchProgress(pos, max);
			}
		}

		void progress(String resource, int pos, int max) {
			for (IAppLoaderProgressListener listener : listeners) {
				listener.progress(resource, pos, max);
			}
		}
	}

	private final AppSession session;
	private final ProgressMonitor progressMonitor = new ProgressMonitor();

	public ITSMArchive(AppSession session) {
		this.session = session;
	}

	public ProgressMonitor getProgressMonitor() {
		return progressMonitor;
	}

	/**
	 * Archives the records that the settings select; restriction, when not null, narrows the
	 * records of every item type further. With the archive number in the names, the number used
	 * is stored as the last one (after 999 comes 1).
	 */
	public void startArchiving(AppWhere restriction) throws IOException {
		List<long[]> items = new ArrayList<long[]>();
		for (long[] item : ITEMS) {
			if (AppGeneralSettings.getValueAsBoolean(item[1])) {
				items.add(item);
			}
		}
		if (session.getRoleInfo().isAuditor() && AppGeneralSettings.getValueAsBoolean(AUDIT[1])) {
			items.add(AUDIT);
		}
		boolean byNumber = AppGeneralSettings.getValueAsBoolean(NUMBER);
		int number = AppGeneralSettings.getValueAsInt(LAST_NUMBER) % 999 + 1;
		String mark = byNumber ? String.format("%03d", number) : LocalDateTime.now().format(
				DateTimeFormatter.ofPattern(AppGeneralSettings.getValueAsBoolean(WITH_TIME) ? "yyyyMMdd_HHmmss" : "yyyyMMdd"));
		String folder = AppSystem.getUserFolder() + "Archive" + File.separator;
		Files.createDirectories(Paths.get(folder));
		StringBuilder log = new StringBuilder();
		for (int i = 0; i < items.size(); i++) {
			progressMonitor.batchProgress(i + 1, items.size());
			AppEntityInfo type = AppObjectModel.getEntityInfo(new AppOID(items.get(i)[0]));
			log.append(archive(type, AppGeneralSettings.getValueAsOID(items.get(i)[2]), restriction, folder, mark));
		}
		write(folder + name(null, mark) + ".log", log.length() > 0 ? log.toString() : "Nothing to archive\n");
		if (byNumber) {
			AppGeneralSettings.saveIntSetting(session, LAST_NUMBER, number);
		}
	}

	/** Archives the records of the type's view to its file, deletes them, and gives the log line. */
	private String archive(AppEntityInfo type, AppOID view, AppWhere restriction, String folder, String mark) throws IOException {
		IAppViewInfo viewInfo = view == null ? null : AppViews.getView(view);
		AppWhere where = new AppWhere();
		if (restriction != null) {
			where.merge(restriction);
		}
		if (viewInfo != null && viewInfo.getFilterInfo() != null) {
			where.merge(viewInfo.getFilterInfo().getWhere(session));
		}
		IAppEntitySet set = session.getEntityHome(type.getID()).find(
				viewInfo == null ? new AppAttributeSelection() : viewInfo.toAttributeSelection(), where);
		AppOID[] ids = set.getIdList();
		String dir = AppGeneralSettings.getValueAsBoolean(SUBFOLDER) ? folder + type.getName() + File.separator : folder;
		Files.createDirectories(Paths.get(dir));
		String name = name(type, mark);
		boolean generic = AppGeneralSettings.getValueAsBoolean(ABSTRACT_FORMAT);
		AppAttributeInfo[] attributes = type.getAttributes();
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		if (AppGeneralSettings.getValueAsBoolean(DTD)) {
			xml.append("<!DOCTYPE archive SYSTEM \"").append(name).append(".dtd\">\n");
			write(dir + name + ".dtd", dtd(type, attributes, generic));
		}
		xml.append("<archive entity=\"").append(escape(type.getName())).append("\">\n");
		for (int i = 0; i < ids.length; i++) {
			item(xml, set.open(ids[i], null), type, attributes, generic);
			progressMonitor.progress(type.getText(), i + 1, ids.length);
		}
		xml.append("</archive>\n");
		write(dir + name + ".xml", xml.toString());
		for (AppOID id : ids) {
			set.open(id, null).destroy(false);
		}
		return type.getText() + ": " + ids.length + " archived to " + dir + name + ".xml\n";
	}

	/**
	 * One record: in the abstract format as generic attribute elements, else as elements named
	 * after the type and its attributes. References and the members of sets are kept only as
	 * relations, when those are archived.
	 */
	private void item(StringBuilder xml, IAppEntity record, AppEntityInfo type, AppAttributeInfo[] attributes, boolean generic) {
		String element = generic ? "item" : element(type.getName());
		xml.append("  <").append(element).append(" id=\"").append(record.getID()).append("\">\n");
		for (AppAttributeInfo attribute : attributes) {
			Object value = record.getValue(attribute.getID().longValue());
			if (value instanceof IAppEntity || value instanceof IAppEntitySet) {
				if (AppGeneralSettings.getValueAsBoolean(RELATIONS)) {
					AppOID[] ids = value instanceof IAppEntity ? new AppOID[] { ((IAppEntity) value).getID() } : ((IAppEntitySet) value).getIdList();
					for (AppOID id : ids) {
						xml.append("    <relation attribute=\"").append(escape(attribute.getText())).append("\" id=\"")
								.append(id).append("\"/>\n");
					}
				}
			} else if (value != null && generic) {
				xml.append("    <attribute id=\"").append(attribute.getID()).append("\" name=\"").append(escape(attribute.getText()))
						.append("\">").append(escape(value.toString())).append("</attribute>\n");
			} else if (value != null) {
				String name = element(attribute.getText());
				xml.append("    <").append(name).append('>').append(escape(value.toString())).append("</").append(name).append(">\n");
			}
		}
		xml.append("  </").append(element).append(">\n");
	}

	private String dtd(AppEntityInfo type, AppAttributeInfo[] attributes, boolean generic) {
		String element = generic ? "item" : element(type.getName());
		StringBuilder dtd = new StringBuilder("<!ELEMENT archive (").append(element).append("*)>\n");
		dtd.append("<!ATTLIST archive entity CDATA #REQUIRED>\n");
		if (generic) {
			dtd.append("<!ELEMENT item (attribute|relation)*>\n");
			dtd.append("<!ELEMENT attribute (#PCDATA)>\n<!ATTLIST attribute id CDATA #REQUIRED name CDATA #REQUIRED>\n");
		} else {
			StringBuilder children = new StringBuilder("relation");
			for (AppAttributeInfo attribute : attributes) {
				children.append('|').append(element(attribute.getText()));
				dtd.append("<!ELEMENT ").append(element(attribute.getText())).append(" (#PCDATA)>\n");
			}
			dtd.append("<!ELEMENT ").append(element).append(" (").append(children).append(")*>\n");
		}
		dtd.append("<!ATTLIST ").append(element).append(" id CDATA #REQUIRED>\n");
		dtd.append("<!ELEMENT relation EMPTY>\n<!ATTLIST relation attribute CDATA #REQUIRED id CDATA #REQUIRED>\n");
		return dtd.toString();
	}

	/** The file name: the prefix, the item name (not for the log) and the number or date, as set. */
	private static String name(AppEntityInfo type, String mark) {
		StringBuilder name = new StringBuilder();
		String prefix = AppGeneralSettings.getValueAsString(PREFIX);
		if (AppGeneralSettings.getValueAsBoolean(PREFIX_ON) && prefix != null && prefix.length() > 0) {
			name.append(prefix).append('_');
		}
		if (type != null && AppGeneralSettings.getValueAsBoolean(ITEM_NAME)) {
			name.append(type.getName()).append('_');
		}
		return name.append(mark).toString();
	}

	/** A name as an XML element name: letters, digits and underscores. */
	private static String element(String name) {
		return name.replaceAll("\\W", "_");
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void write(String path, String text) throws IOException {
		Files.write(Paths.get(path), text.getBytes(StandardCharsets.UTF_8));
	}
}
