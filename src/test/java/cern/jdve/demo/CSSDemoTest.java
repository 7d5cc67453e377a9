/*
 * Paints the CSS demo charts and a chart styled from a temporary file. It checks that sheet
 * colours appear in the image, and that axis assignments and fixed y ranges reach each coordinate
 * system's visible window. It also checks that missing sheets and bad declarations raise
 * CSSException naming the path.
 */
package cern.jdve.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cern.jdve.Chart;
import cern.jdve.ChartTest;
import cern.jdve.data.DataSource;
import cern.jdve.data.DefaultDataSet;
import cern.jdve.data.DefaultDataSource;
import cern.jdve.utils.DataRange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.w3c.css.sac.CSSException;

public class CSSDemoTest {

	/**
	 * Collects every pixel colour of the image, then requires each given colour to be among them;
	 * it checks presence, not position.
	 */
	private static void assertColours(BufferedImage image, Color... colours) {
		Set<Integer> seen = new HashSet<>();
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				seen.add(image.getRGB(x, y));
			}
		}
		for (Color colour : colours) {
			assertTrue(colour.toString(), seen.contains(colour.getRGB()));
		}
	}

	/**
	 * Reads the y range that the last paint set, through a new window copy.
	 */
	private static DataRange yRange(Chart chart, int index) {
		return chart.getCoordinateSystem(index).getVisibleDataWindow(null).getYRange();
	}

	@Test
	public void multiAxisDemo() {
		// The cast works only while the demo's first child is its chart.
		Chart chart = (Chart) new CSSDemo().getComponent(0);
		assertColours(ChartTest.paint(chart), Color.BLUE, new Color(0, 160, 0), Color.RED);
		// "right" alone is on system 1, two orders of magnitude below the sets on system 0
		assertTrue(yRange(chart, 0).getLength() > 50 * yRange(chart, 1).getLength());
	}

	@Test
	public void fixedDisplayDemo() {
		Chart chart = (Chart) new CSSDemo2().getComponent(0);
		assertColours(ChartTest.paint(chart), Color.BLUE, Color.RED, new Color(0, 160, 0), Color.ORANGE, Color.MAGENTA,
				new Color(0, 128, 128));
		assertEquals(0, yRange(chart, 0).getMin(), 0);
		assertEquals(6, yRange(chart, 0).getMax(), 0);
		assertEquals(-120, yRange(chart, 1).getMin(), 0);
		assertEquals(120, yRange(chart, 1).getMax(), 0);
	}

	@Test
	public void sheetFromFileAndErrors() throws Exception {
		DataSource source = new DefaultDataSource();
		source.addDataSet(new DefaultDataSet("a", new double[] { 1, 2 }));
		source.addDataSet(new DefaultDataSet("b", new double[] { 100, 300 }));
		Chart chart = new Chart();
		chart.setDataSource(source);
		File sheet = File.createTempFile("sheet", ".css");
		sheet.deleteOnExit();
		// b moves to system 1 in orange, so system 1's y maximum comes from b alone (300) and
		// system 0's from a alone (2).
		Files.writeString(sheet.toPath(), "dataset[name=\"b\"] { color: #ff8000; axis: 1; }");
		chart.setStyleSheet(sheet.getPath());
		assertColours(ChartTest.paint(chart), new Color(255, 128, 0));
		assertEquals(300, yRange(chart, 1).getMax(), 0);
		assertEquals(2, yRange(chart, 0).getMax(), 0);

		// A missing classpath resource gives a null stream and a missing file fails to open; both
		// must surface as CSSException.
		assertThrows(CSSException.class, () -> chart.setStyleSheet("classpath:/cern/jdve/demo/none.css"));
		assertThrows(CSSException.class, () -> chart.setStyleSheet(sheet.getPath() + ".none"));
		// A declaration with no value must fail too, and the message must carry the sheet's path.
		Files.writeString(sheet.toPath(), "dataset[name=\"b\"] { color: ; }");
		CSSException e = assertThrows(CSSException.class, () -> chart.setStyleSheet(sheet.getPath()));
		assertTrue(e.getMessage(), e.getMessage().contains(sheet.getPath()));
	}
}
