// Stand-in for the client framework's grid row: the record's ID and the values of the columns.
package com.hp.ifc.ui;

import org.eclipse.swt.graphics.Image;

import com.hp.ifc.types.AppOID;

public class GridRecordSet {

	/** One column's value with its image. */
	public static class Field {

		private final Image image;
		private final Object data;

		Field(Image image, Object data) {
			this.image = image;
			this.data = data;
		}

		public Image getImage() {
			return image;
		}

		public Object getData() {
			return data;
		}
	}

	private AppOID oid;
	private final Field[] fields;

	GridRecordSet(AppOID oid, int columns) {
		this.oid = oid;
		this.fields = new Field[columns];
	}

	public AppOID getOid() {
		return oid;
	}

	public void setOid(AppOID oid) {
		this.oid = oid;
	}

	public Field[] getFields() {
		return fields;
	}

	public void setField(Object data, int index) {
		setField(null, data, index);
	}

	public void setField(Image image, Object data, int index) {
		fields[index] = new Field(image, data);
	}
}
