package com.hp.itsm.srv.ps;

/**
 * Server service for configuration items.
 */
public interface ISrvConfigurationItem
{
	/**
	 * The XML report of the configuration items that the session's last generation run created,
	 * or null when there is nothing to report.
	 */
	byte[] getGenerateCIReport(Integer sessionID);
}
