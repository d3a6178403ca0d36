// Stand-in for the client framework's listener to the progress of a long load.
package com.hp.ifc.sys;

public interface IAppLoaderProgressListener {

	/** Batch pos of max has started. */
	void batchProgress(int pos, int max);

	/** pos of the max items of the resource are done. */
	void progress(String resource, int pos, int max);
}
