/*
 * Shows a chart of six fixed four-point data sets in a Swing panel, with its look taken from a CSS
 * sheet on the classpath. The constructor lays out the panel, and createChart builds the data
 * source, then the chart, then applies the style; main opens it in a frame.
 */
package cern.jdve.demo;

import cern.jdve.Chart;
import cern.jdve.data.DataSource;
import cern.jdve.data.DefaultDataSet;
import cern.jdve.data.DefaultDataSource;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.w3c.css.sac.CSSException;

public class CSSDemo2 extends JPanel {
	
	private final int NUMBER_OF_POINTS = 4;

	private final double[] x = new double[] {0, 1, 2, 3};

	
	/**
	 * One row per data set, picked by position in createChart; rows 0 to 3 stay between 1 and 5
	 * while rows 4 and 5 span -100 to 100.
	 */
	private final double[][] y = new double[][] {
			{ 1.0, 2.0, 1.0, 2.0 },
			{ 2.0, 3.0, 2.0, 3.0 },
			{ 3.0, 4.0, 3.0, 4.0 },
			{ 4.0, 5.0, 4.0, 5.0 },
			{ -100.0, -50.0, -100.0, -50.0 },
			{ 100.0, 50.0, 100.0, 50.0 }
	};


	public CSSDemo2() {
		super();
		initComponents();
	}
	
	private void initComponents() {
		setPreferredSize(new Dimension(600, 300));
		setLayout(new BorderLayout());

		add(createChart(), BorderLayout.CENTER);
	}
	
	private Chart createChart() {
		DataSource ds = new DefaultDataSource();
		
		ds.addDataSet(new DefaultDataSet("ATLAS", y[0]));
		ds.addDataSet(new DefaultDataSet("ALICE", y[1]));
		ds.addDataSet(new DefaultDataSet("CMS", y[2]));
		ds.addDataSet(new DefaultDataSet("LHCb", y[3]));
		ds.addDataSet(new DefaultDataSet("I(B1)", y[4]));
		ds.addDataSet(new DefaultDataSet("I(B2)", y[5]));
		
		Chart chart = new Chart();
		chart.setDataSource(ds);
		
		// setting CSS
		String path = "classpath:" + "/cern/jdve/demo/demo_fixeddisp.css";
		System.setProperty("jdve.css.verbose", "true");
		try {
			// A CSSException is only printed, and the chart is still returned with its data.
			chart.setStyleSheet(path);
		} catch (CSSException e) {
			e.printStackTrace();
		}
		return chart;
	}

	public static void main(String[] args) {
		JFrame f = new JFrame("CSSDemo2");
		f.getContentPane().add(new CSSDemo2());
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.pack();
		f.setVisible(true);
	}

}
