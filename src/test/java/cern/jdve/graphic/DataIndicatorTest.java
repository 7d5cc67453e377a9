/*
 * Checks a DataIndicator decoration on a chart of one zig-zag set. It covers a value line drawn
 * one pixel wide at its mapped x. It also covers a translucent y band that still fills the plot
 * when it reaches past the data, and leaves it white when it lies wholly above. Finally it checks
 * the argument checks of the constructors and setters.
 */
package cern.jdve.graphic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cern.jdve.Chart;
import cern.jdve.ChartTest;
import cern.jdve.CoordinateSystem;
import cern.jdve.Style;
import cern.jdve.data.DataSource;
import cern.jdve.data.DefaultDataSet;
import cern.jdve.data.DefaultDataSource;
import cern.jdve.utils.DataRange;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class DataIndicatorTest {

	/**
	 * Set a spans x 0 to 4 and y 0 to 10, so coordinate system 0 shows exactly that window.
	 */
	private static Chart chart(DataIndicator indicator) {
		DataSource source = new DefaultDataSource();
		source.addDataSet(new DefaultDataSet("a", new double[] { 0, 10, 0, 10, 0 }));
		Chart chart = new Chart();
		chart.setDataSource(source);
		chart.addDecoration(indicator);
		return chart;
	}

	@Test
	public void valueLineDrawnWhereItMaps() {
		Chart chart = chart(new DataIndicator(DataIndicator.X_VALUE, 1.5, "x", new Style(Color.RED)));
		BufferedImage image = ChartTest.paint(chart);
		// Five pixels below the plot top, set a's lines are near indices 1 and 3. So red at 1.5
		// comes only from the indicator, and the white right neighbour shows the line is one pixel
		// wide.
		int x = chart.getCoordinateSystem(0).xToDisplay(1.5);
		int y = chart.getArea().getPlotRect().y + 5;
		assertEquals(Color.RED.getRGB(), image.getRGB(x, y));
		assertEquals(Color.WHITE.getRGB(), image.getRGB(x + 1, y));
	}

	@Test
	public void bandIsTranslucentAndNothingIsDrawnOutsideThePlot() {
		DataIndicator band = new DataIndicator(DataIndicator.Y_RANGE, new DataRange(2, 4), null);
		Chart chart = chart(band);
		BufferedImage image = ChartTest.paint(chart);
		CoordinateSystem system = chart.getCoordinateSystem(0);
		Rectangle plot = chart.getArea().getPlotRect();
		// Value 3 is inside the band, and 3 pixels in is clear of set a's rising line. Full blue
		// with red above 128 means the fill is blended with the white background, not opaque.
		int inside = image.getRGB(plot.x + 3, system.yToDisplay(3));
		assertNotEquals(Color.WHITE.getRGB(), inside);
		assertEquals(0xFF, inside & 0xFF);
		assertTrue("white shows through", (inside >> 16 & 0xFF) > 128);

		// The band reaches past both ends of the 0 to 10 y range, yet the plot's top corner must
		// still be filled.
		band.setRange(new DataRange(-5, 20));
		image = ChartTest.paint(chart);
		assertNotEquals(Color.WHITE.getRGB(), image.getRGB(plot.x + 3, plot.y + 3));

		// A band lying wholly above the y range must leave the plot's top corner white.
		band.setRange(new DataRange(20, 30));
		image = ChartTest.paint(chart);
		assertEquals(Color.WHITE.getRGB(), image.getRGB(plot.x + 3, plot.y + 3));
	}

	@Test
	public void rejectsWrongArguments() {
		// Each constructor must match its kind: a single value for X_RANGE and a range for WINDOW
		// are refused.
		assertThrows(IllegalArgumentException.class, () -> new DataIndicator(DataIndicator.X_RANGE, 1, "x"));
		assertThrows(IllegalArgumentException.class, () -> new DataIndicator(DataIndicator.WINDOW, new DataRange(0, 1), "x"));
		DataIndicator value = new DataIndicator(DataIndicator.Y_VALUE, 1, "x");
		// Setters for another kind throw UnsupportedOperationException rather than
		// IllegalArgumentException.
		assertThrows(UnsupportedOperationException.class, () -> value.setRange(new DataRange(0, 1)));
		assertThrows(UnsupportedOperationException.class, () -> new DataIndicator(DataIndicator.X_RANGE, new DataRange(0, 1), "x").setWindow(null));
		// The text location must lie within 0 to 1; values just outside either end are refused.
		assertThrows(IllegalArgumentException.class, () -> value.setTextLocation(-0.1));
		assertThrows(IllegalArgumentException.class, () -> value.setTextLocation(1.1));
		assertThrows(IllegalArgumentException.class, () -> value.setStyle(null));
	}
}
