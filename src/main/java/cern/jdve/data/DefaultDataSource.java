/*
 * Keeps data sets in the order they were added; getDataSets returns that same live list, not a
 * copy.
 */
package cern.jdve.data;

import java.util.ArrayList;
import java.util.List;

public class DefaultDataSource implements DataSource {

	private final List<DefaultDataSet> dataSets = new ArrayList<>();

	@Override
	public void addDataSet(DefaultDataSet dataSet) {
		dataSets.add(dataSet);
	}

	@Override
	public List<DefaultDataSet> getDataSets() {
		return dataSets;
	}
}
