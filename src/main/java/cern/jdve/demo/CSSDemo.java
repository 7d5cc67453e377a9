/*
 * Builds a Swing panel holding a chart of three computed data sets, styled by a CSS sheet read
 * from the classpath. The constructor sets size and layout, then createChart fills a data source,
 * attaches it to a new chart and applies the sheet; main shows the panel in a frame that exits on
 * close.
 */
package cern.jdve.demo;

import cern.jdve.Chart;
import cern.jdve.data.DataSource;
import cern.jdve.data.DefaultDataSet;
import cern.jdve.data.DefaultDataSource;
import cern.jdve.demo.data.RandomDataGenerator;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.w3c.css.sac.CSSException;

public class CSSDemo extends JPanel {
	
	/**
	 * Sample count for each generated set, so every set has this many y values.
	 */
	private final int NUMBER_OF_POINTS = 8;
	
	
	public CSSDemo() {
		super();
		initComponents();
	}
	
	private void initComponents() {
		setPreferredSize(new Dimension(600, 300));
		setLayout(new BorderLayout());

		add(createChart(), BorderLayout.CENTER);
	}
	
	private double[] generateY() {
		return RandomDataGenerator.generateDoubleArray(5, 1, NUMBER_OF_POINTS);
	}

	private double[] generateY1(double y0) {
		double[] y = new double[NUMBER_OF_POINTS];
		for (int i = 0; i < y.length; i++) {
			// Spreads the index over one period without its endpoint: with eight points, i = 2
			// gives x = π/2 and the last point, i = 7, gives 7π/4.
			double x = (i / (double) NUMBER_OF_POINTS) * 2 * Math.PI;
			y[i] = y0 + Math.sin(x) + Math.cos(8.0 * x) + 0.5 * Math.sin(13.5 * x) + Math.pow(x/10.0, 1.3);
			y[i] *= 1000;
		}
		return y;
	}

	private double[] generateY2(double y0) {
		double[] y = new double[NUMBER_OF_POINTS];
		for (int i = 0; i < y.length; i++) {
			double x = (i / (double) NUMBER_OF_POINTS) * 2 * Math.PI;
			y[i] = y0 - (Math.sin(x) / 1.6) + (Math.cos(8.0 * x) / 4.0) + Math.sin(6 * x) / 12.0 + 0.5 * Math.sin(x);
			y[i] *= 1000;
		}
		return y;
	}
	private double[] generateY3(double y0) {
		double[] y = new double[NUMBER_OF_POINTS];
		for (int i = 0; i < y.length; i++) {
			double x = (i / (double) NUMBER_OF_POINTS) * 2 * Math.PI;
			y[i] = y0 - (Math.cos(x) / 1.2) + (Math.cos(8.0 * x) / 4.0) + Math.sin(6 * x) / 12.0 + 0.5 * Math.sin(x);
			// This set is scaled by 10 rather than 1000, so at i = 0 with y0 = 0 it gives about
			// -5.8 while generateY1 gives 1000.
			y[i] *= 10;
		}
		return y;
	}

	private Chart createChart() {
		DataSource ds1 = new DefaultDataSource();
		
		ds1.addDataSet(new DefaultDataSet("left1", generateY1(0)));
		ds1.addDataSet(new DefaultDataSet("left2", generateY2(0)));
		ds1.addDataSet(new DefaultDataSet("right", generateY3(0)));
		
		Chart chart = new Chart();
		chart.setDataSource(ds1);
		
		// setting CSS
		String path = "classpath:" + "/cern/jdve/demo/demo_multiax.css";
		// Set before setStyleSheet so it is already in place when the sheet is loaded.
		System.setProperty("jdve.css.verbose", "true");
		try {
			chart.setStyleSheet(path);
		} catch (CSSException e) {
			e.printStackTrace();
		}
		return chart;
	}

	public static void main(String[] args) {
		JFrame f = new JFrame("CSSDemo");
		f.getContentPane().add(new CSSDemo());
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.pack();
		f.setVisible(true);
	}

}
