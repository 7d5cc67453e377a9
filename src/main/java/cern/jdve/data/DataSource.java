package cern.jdve.data;

import java.util.List;

/**
 * The data sets that a chart plots.
 */
public interface DataSource {

	void addDataSet(DefaultDataSet dataSet);

	/**
	 * Chart reads this list again on every paint.
	 */
	List<DefaultDataSet> getDataSets();
}
