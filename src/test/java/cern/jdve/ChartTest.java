/*
 * Checks that a chart maps the data's extremes onto the plot rectangle's edges and draws its lines
 * there, by painting into an image; other tests reuse the paint helper.
 */
package cern.jdve;

import static org.junit.Assert.assertEquals;

import cern.jdve.data.DataSource;
import cern.jdve.data.DefaultDataSet;
import cern.jdve.data.DefaultDataSource;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ChartTest {

	/**
	 * Paints the chart at 600x300, the demos' size, into an image.
	 */
	public static BufferedImage paint(Chart chart) {
		// The size must be set before painting, since the plot rectangle is computed from the
		// component's width and height.
		chart.setSize(600, 300);
		BufferedImage image = new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = image.createGraphics();
		chart.paint(g2);
		g2.dispose();
		return image;
	}

	@Test
	public void rangeEndsLandOnPlotEdges() {
		DataSource source = new DefaultDataSource();
		source.addDataSet(new DefaultDataSet("a", new double[] { 2, 4, 3 }));
		source.addDataSet(new DefaultDataSet("b", new double[] { 5, 1, 1 }));
		Chart chart = new Chart();
		chart.setDataSource(source);
		BufferedImage image = paint(chart);

		Rectangle plot = chart.getArea().getPlotRect();
		CoordinateSystem system = chart.getCoordinateSystem(0);
		// x runs over indices 0 to 2 and y over values 1 to 5 across both sets, so those ends must
		// land on the edges.
		assertEquals(plot.x, system.xToDisplay(0));
		assertEquals(plot.x + plot.width, system.xToDisplay(2));
		assertEquals(plot.y + plot.height, system.yToDisplay(1));
		assertEquals(plot.y, system.yToDisplay(5));
		// a's middle point, inside the plot
		assertEquals(Color.BLACK.getRGB(), image.getRGB(system.xToDisplay(1), system.yToDisplay(4)));
		// At x = 1 set a is at 4 and set b at 1, so the pixel for 3 lies on neither line and stays
		// background.
		assertEquals(Color.WHITE.getRGB(), image.getRGB(system.xToDisplay(1), system.yToDisplay(3)));
	}
}
