package com.hp.itsm.srv.reports.ps;

/**
 * Server service that keeps the aggregated (analyzed) report data.
 */
public interface IReportingManager
{
	/**
	 * Recalculates the aggregated data of the item types whose reporting is switched on: of all
	 * items when since is null, else of the items inserted or modified after since (a day number).
	 * Records the time of the refresh in the general setting 281483292377090.
	 */
	void calculateReports(Double since);
}
