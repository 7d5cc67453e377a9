package cern.jdve;

import cern.jdve.data.DataSource;
import cern.jdve.data.DefaultDataSet;
import cern.jdve.utils.DataRange;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

import org.w3c.css.sac.AttributeCondition;
import org.w3c.css.sac.CSSException;
import org.w3c.css.sac.CSSParseException;
import org.w3c.css.sac.ConditionalSelector;
import org.w3c.css.sac.InputSource;
import org.w3c.css.sac.LexicalUnit;
import org.w3c.css.sac.Locator;
import org.w3c.css.sac.Parser;
import org.w3c.css.sac.SelectorList;

import com.steadystate.css.parser.HandlerBase;
import com.steadystate.css.parser.SACParserCSS3;

/**
 * A Swing component that plots each data set of a {@link DataSource} as a line in a coordinate system
 * of its own, one per y axis, then draws the axes and the decorations. x is below, the y axis of
 * system 0 on the left, that of system 1 on the right.
 */
public class Chart extends JComponent {

	/**
	 * Paths starting with this prefix are read with Chart.class.getResourceAsStream, so a name
	 * without a leading slash is looked up relative to this class's package.
	 */
	private static final String CLASSPATH = "classpath:";
	/** Space around the plot rectangle for the axis labels. */
	private static final Insets MARGINS = new Insets(10, 60, 25, 60);
	/**
	 * Used for every data set that no style sheet has given a colour.
	 */
	private static final Style DEFAULT_STYLE = new Style(Color.BLACK);

	private final Area area = new Area();
	/**
	 * Grows on demand and is never shrunk. After the first paint, index 0 always exists.
	 */
	private final List<CoordinateSystem> coordinateSystems = new ArrayList<>();
	private final List<ChartDecoration> decorations = new ArrayList<>();
	/** Set by style sheets, by data set name. */
	private final Map<String, Style> dataSetStyles = new HashMap<>();
	/**
	 * Maps a data set name to a coordinate system index. Names not in the map go on system 0.
	 */
	private final Map<String, Integer> dataSetAxes = new HashMap<>();
	private DataSource dataSource;

	public Chart() {
		setBackground(Color.WHITE);
		setForeground(Color.BLACK);
	}

	public Area getArea() {
		return area;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
		repaint();
	}

	/**
	 * @return coordinate system index, made when first asked for
	 */
	public CoordinateSystem getCoordinateSystem(int index) {
		// Asking for index 3 creates every missing system from the current size up to 3. A
		// negative index adds nothing, and get then throws IndexOutOfBoundsException.
		while (coordinateSystems.size() <= index) {
			coordinateSystems.add(new CoordinateSystem(this));
		}
		return coordinateSystems.get(index);
	}

	/**
	 * Connects the decoration to this chart; it is drawn after the data each time the chart paints.
	 */
	public void addDecoration(ChartDecoration decoration) {
		decorations.add(decoration);
		// setChart also runs the decoration's chartConnected hook. By then the decoration is
		// already in the list.
		decoration.setChart(this);
		repaint();
	}

	/**
	 * Loads a style sheet and repaints. It can set the colour of a data set's line (a {@link Color}
	 * name or #rrggbb) and the index of its coordinate system, and fix a coordinate system's y range:
	 * <pre>
	 * dataset[name="left1"] { color: blue; axis: 1; }
	 * axis[index="1"] { min: -120; max: 120; }
	 * </pre>
	 * Anything else is ignored. When the system property jdve.css.verbose is true, each declaration
	 * applied is printed on standard output.
	 *
	 * @param path a classpath resource after "classpath:", else a file
	 * @throws CSSException when the sheet can't be read or has an error
	 */
	public void setStyleSheet(String path) throws CSSException {
		// This is true only when the property's value is "true", ignoring case.
		boolean verbose = Boolean.getBoolean("jdve.css.verbose");
		// A missing file throws FileNotFoundException here. A missing resource gives null instead,
		// which is handled below.
		try (InputStream in = path.startsWith(CLASSPATH) ? Chart.class.getResourceAsStream(path.substring(CLASSPATH.length()))
				: new FileInputStream(path)) {
			if (in == null) {
				// This turns a missing resource into an IOException, so it is reported like a
				// missing file, with the path.
				throw new FileNotFoundException("not found");
			}
			HandlerBase handler = new HandlerBase() {
				// Holds the selectors of the rule being parsed; every declaration inside that rule
				// applies to each of them.
				private SelectorList selectors;

				@Override
				public void startSelector(SelectorList selectors, Locator locator) {
					this.selectors = selectors;
				}

				@Override
				public void property(String name, LexicalUnit value, boolean important, Locator locator) {
					for (int i = 0; i < selectors.getLength(); i++) {
						// Only element[attribute="value"] selectors count. For
						// dataset[name="left1"] with color, the key is "dataset[name] color" and
						// the value is "left1". Because && short-circuits, a declaration is
						// printed only when apply used it.
						if (selectors.item(i) instanceof ConditionalSelector s && s.getCondition() instanceof AttributeCondition c
								&& apply(s.getSimpleSelector() + "[" + c.getLocalName() + "] " + name, c.getValue(), value, locator)
								&& verbose) {
							System.out.println(s + " { " + name + ": " + value + "; }");
						}
					}
				}

				@Override
				public void error(CSSParseException e) {
					// Any syntax error stops parsing at once. Declarations applied before the
					// error stay in effect.
					throw e;
				}

				@Override
				public void fatalError(CSSParseException e) {
					throw e;
				}
			};
			Parser parser = new SACParserCSS3();
			parser.setDocumentHandler(handler);
			parser.setErrorHandler(handler);
			parser.parseStyleSheet(new InputSource(new InputStreamReader(in, StandardCharsets.UTF_8)));
		} catch (IOException e) {
			throw new CSSException("Style sheet " + path + ": " + e.getMessage());
		} catch (CSSParseException e) {
			// A parse error keeps its line number, and no repaint happens.
			throw new CSSException("Style sheet " + path + ", line " + e.getLineNumber() + ": " + e.getMessage());
		}
		repaint();
	}

	/**
	 * Applies one declaration of a style sheet.
	 *
	 * @param property element, attribute and property, as in "dataset[name] color"
	 * @param key the attribute's value
	 * @return false when the chart has no such property
	 */
	private boolean apply(String property, String key, LexicalUnit value, Locator locator) {
		switch (property) {
		case "dataset[name] color":
			// A later declaration for the same name replaces the earlier one.
			dataSetStyles.put(key, new Style(toColor(value, locator)));
			break;
		case "dataset[name] axis":
			// The cast truncates, so axis: 1.7 gives system 1.
			dataSetAxes.put(key, (int) value.getFloatValue());
			break;
		case "axis[index] min":
			// The system is created if needed, so axis[index="1"] alone makes the right axis
			// appear. An index that is not an integer throws NumberFormatException, not
			// CSSException.
			getCoordinateSystem(Integer.parseInt(key)).fixedMin = value.getFloatValue();
			break;
		case "axis[index] max":
			getCoordinateSystem(Integer.parseInt(key)).fixedMax = value.getFloatValue();
			break;
		default:
			return false;
		}
		return true;
	}

	private static Color toColor(LexicalUnit value, Locator locator) {
		if (value.getLexicalUnitType() == LexicalUnit.SAC_RGBCOLOR) {
			int rgb = 0;
			// Only integer parts are used; the comma operators between them are skipped. The
			// #ff8000 form arrives here too, as the integers 255, 128 and 0.
			for (LexicalUnit part = value.getParameters(); part != null; part = part.getNextLexicalUnit()) {
				if (part.getLexicalUnitType() == LexicalUnit.SAC_INTEGER) {
					// Each part is shifted into the next 8 bits: 255, 128, 0 gives 0xFF8000.
					rgb = rgb << 8 | part.getIntegerValue();
				}
			}
			return new Color(rgb);
		}
		try {
			// The name is looked up as a public static field of Color, so "blue" and "BLUE" both
			// work. Any failure becomes a parse error carrying the line number.
			return (Color) Color.class.getField(value.getStringValue()).get(null);
		} catch (Exception e) {
			throw new CSSParseException("Unknown colour " + value, locator);
		}
	}

	private int getAxis(DefaultDataSet dataSet) {
		return dataSetAxes.getOrDefault(dataSet.getName(), 0);
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(getBackground());
		// This fills the margins as well as the plot.
		g2.fillRect(0, 0, getWidth(), getHeight());
		List<DefaultDataSet> dataSets = dataSource == null ? List.of() : dataSource.getDataSets();
		// Ranges are updated before anything is mapped, so the lines, the axes and the decorations
		// all use this paint's data.
		updateRanges(dataSets);
		Rectangle plotRect = area.getPlotRect();
		// Drawing on a clipped copy keeps lines outside a fixed y range out of the margins.
		// Disposing the copy keeps the clip off the axes.
		Graphics2D plot = (Graphics2D) g2.create();
		plot.clip(plotRect);
		for (DefaultDataSet dataSet : dataSets) {
			CoordinateSystem system = getCoordinateSystem(getAxis(dataSet));
			Style style = dataSetStyles.getOrDefault(dataSet.getName(), DEFAULT_STYLE);
			// One segment is drawn per pair of neighbouring points, so a set with fewer than two
			// points draws nothing.
			for (int i = 1; i < dataSet.getDataCount(); i++) {
				style.drawLine(plot, system.xToDisplay(dataSet.getX(i - 1)), system.yToDisplay(dataSet.getY(i - 1)),
						system.xToDisplay(dataSet.getX(i)), system.yToDisplay(dataSet.getY(i)));
			}
		}
		plot.dispose();
		g2.setColor(getForeground());
		g2.draw(plotRect);
		drawAxis(g2, 0, SwingConstants.BOTTOM);
		drawAxis(g2, 0, SwingConstants.LEFT);
		// Systems beyond index 1 get no axis.
		if (coordinateSystems.size() > 1) {
			drawAxis(g2, 1, SwingConstants.RIGHT);
		}
		for (ChartDecoration decoration : decorations) {
			decoration.draw(g2);
		}
	}

	/**
	 * Sets each coordinate system's visible window: x spans all data sets, y the data sets on that
	 * system, but for the ends that a style sheet fixed.
	 */
	private void updateRanges(List<DefaultDataSet> dataSets) {
		// System 0 is created even with no data, because drawAxis always reads it. Every system in
		// use must exist before count is taken.
		getCoordinateSystem(0);
		for (DefaultDataSet dataSet : dataSets) {
			getCoordinateSystem(getAxis(dataSet));
		}
		// index count holds x
		int count = coordinateSystems.size();
		double[] min = new double[count + 1];
		double[] max = new double[count + 1];
		// With no data, min stays +infinity and max stays -infinity, so the length is negative and
		// drawAxis skips the axis.
		Arrays.fill(min, Double.POSITIVE_INFINITY);
		Arrays.fill(max, Double.NEGATIVE_INFINITY);
		for (DefaultDataSet dataSet : dataSets) {
			int axis = getAxis(dataSet);
			for (int i = 0; i < dataSet.getDataCount(); i++) {
				// x is collected from every set whatever its axis, so all systems share one x
				// range.
				min[count] = Math.min(min[count], dataSet.getX(i));
				max[count] = Math.max(max[count], dataSet.getX(i));
				min[axis] = Math.min(min[axis], dataSet.getY(i));
				max[axis] = Math.max(max[axis], dataSet.getY(i));
			}
		}
		for (int i = 0; i < count; i++) {
			CoordinateSystem system = coordinateSystems.get(i);
			system.visible.set(min[count], max[count], Double.isNaN(system.fixedMin) ? min[i] : system.fixedMin,
					Double.isNaN(system.fixedMax) ? max[i] : system.fixedMax);
		}
	}

	/**
	 * Draws ticks with labels at round values along one side of the plot rectangle: BOTTOM for x,
	 * LEFT or RIGHT for the y axis of the coordinate system index.
	 */
	private void drawAxis(Graphics2D g2, int index, int side) {
		CoordinateSystem system = coordinateSystems.get(index);
		DataRange range = side == SwingConstants.BOTTOM ? system.visible.getXRange() : system.visible.getYRange();
		// The negation also skips NaN, negative and zero lengths, for example when all y values
		// are equal.
		if (!(range.getLength() > 0)) {
			return;
		}
		// the smallest step of 1, 2 or 5 times a power of ten that gives at most six ticks
		double step = Math.pow(10, Math.floor(Math.log10(range.getLength() / 5)));
		// Example: length 4 gives 4 / 5 = 0.8, then step 0.1 and ratio 8, so the step becomes 1.
		// The ticks fall at 1, 2, 3, 4 and 5.
		double ratio = range.getLength() / 5 / step;
		step *= ratio > 5 ? 10 : ratio > 2 ? 5 : ratio > 1 ? 2 : 1;
		LabelRenderer labels = new LabelRenderer();
		labels.setHorizontalAlignment(side == SwingConstants.BOTTOM ? SwingConstants.CENTER
				: side == SwingConstants.LEFT ? SwingConstants.RIGHT : SwingConstants.LEFT);
		labels.setVerticalAlignment(side == SwingConstants.BOTTOM ? SwingConstants.TOP : SwingConstants.CENTER);
		// Prints at most three decimals and no trailing zeros: 2.0 prints as "2" and 0.25 as
		// "0.25".
		DecimalFormat format = new DecimalFormat("0.###");
		Rectangle plotRect = area.getPlotRect();
		// Ticks point outward: left on the left side, down below, right on the right side. Labels
		// sit twice the tick length away.
		int tick = side == SwingConstants.LEFT ? -4 : 4;
		// Each tick value is i * step, not a running sum, so ticks land on exact multiples of step
		// rather than on the range ends.
		for (long i = (long) Math.ceil(range.getMin() / step); i * step <= range.getMax(); i++) {
			String text = format.format(i * step);
			if (side == SwingConstants.BOTTOM) {
				int x = system.xToDisplay(i * step);
				int y = plotRect.y + plotRect.height;
				g2.drawLine(x, y, x, y + tick);
				labels.draw(g2, text, x, y + 2 * tick);
			} else {
				int x = side == SwingConstants.LEFT ? plotRect.x : plotRect.x + plotRect.width;
				int y = system.yToDisplay(i * step);
				g2.drawLine(x, y, x + tick, y);
				labels.draw(g2, text, x + 2 * tick, y);
			}
		}
	}

	/**
	 * The chart's layout.
	 */
	public class Area {

		/**
		 * @return the rectangle where the data is plotted, inside the margins that hold the axis labels
		 */
		public Rectangle getPlotRect() {
			// Recomputed from the current size on every call. At 600x300 this is (60, 10, 480,
			// 265). Below 120x35 pixels the width or height is negative.
			return new Rectangle(MARGINS.left, MARGINS.top, getWidth() - MARGINS.left - MARGINS.right,
					getHeight() - MARGINS.top - MARGINS.bottom);
		}
	}
}
