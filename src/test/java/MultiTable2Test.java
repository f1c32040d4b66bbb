/*
 * Tests the MultiTable2 applet by building it with a stub that serves launch parameters from a map
 * and uses a temporary folder as its document base, then driving init, start, stop, paint and
 * action directly. The tests then check the control bar, the table panels and their grid
 * positions, the cells filled by the polling thread from a data file, and the interval choice.
 * newApplet must run before init, and writeData only after init, because it counts the cells that
 * init builds. tearDown stops the polling thread and disposes of any frame.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MultiTable2Test {

	/**
	 * Gives each test a fresh directory that is removed afterwards; it is the document base and
	 * holds data.txt.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	MultiTable2 applet;
	Frame frame;
	Map<String, String> params;
	/**
	 * The stub reads this field on every call, so a test can replace it after newApplet and before
	 * init, as the read-error test does.
	 */
	URL base;

	/** The host's part: the launch file's parameters, with table k of 3 + k%2 rows, and a temporary folder as document base. */
	MultiTable2 newApplet(int tableNum, int columNum) throws Exception {
		// The stub captures this same map, so removing a key through params before init changes
		// what the applet sees.
		Map<String, String> p = params = new HashMap<>();
		p.put("DataPath", "data.txt");
		p.put("AppletName", "Ports");
		p.put("MajorTable", "0");
		p.put("PortNum", "10");
		p.put("SlotNum", "3");
		p.put("TableNum", "" + tableNum);
		p.put("ColumNum", "" + columNum);
		for (int j = 0; j < columNum; j++)
			p.put("Colum" + j, "C" + j);
		for (int k = 0; k < tableNum; k++) {
			// Tables alternate between 3 and 4 rows, e.g. with tableNum 2, Table0 gets rows R0..R2
			// and Table1 gets rows R0..R3.
			p.put("Table" + k + "RowNum", "" + (3 + k % 2));
			for (int i = 0; i < 3 + k % 2; i++)
				p.put("Table" + k + "Row" + i, "R" + i);
		}
		base = folder.getRoot().toURI().toURL();
		applet = new MultiTable2();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return base; }
			public URL getCodeBase() { return base; }
			public String getParameter(String name) { return p.get(name); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});
		return applet;
	}

	@After
	public void tearDown() {
		// Stopping ends the polling thread so it does not run on into the next test; frame is set
		// only by the test that shows one.
		if (applet != null)
			applet.stop();
		if (frame != null)
			frame.dispose();
	}

	/** The data cells' values, or their labels' text, table by table in the data file's order. */
	List<String> cells(boolean shown) {
		List<String> out = new ArrayList<>();
		// Indexes start at 1 to skip row 0 and column 0; the polling test shows that row 0 holds
		// the column headers.
		for (Table t : applet.T)
			for (int i = 1; i < t.RowTotal; i++)
				for (int j = 1; j < t.ColumTotal; j++)
					out.add(shown ? t.Cells[i][j].CellLabel.getText() : t.Cells[i][j].dataString);
		return out;
	}

	/** Writes one distinct value a data cell and returns them in file order. */
	List<String> writeData(String prefix) throws Exception {
		List<String> values = new ArrayList<>();
		// The count depends on the tables built by init; Files.write puts one value on each line.
		for (int n = 0; n < cells(false).size(); n++)
			values.add(prefix + n);
		Files.write(folder.getRoot().toPath().resolve("data.txt"), values);
		return values;
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Checks every 50 ms for up to 8 s, then fails with "timed out" instead of hanging.
		long deadline = System.currentTimeMillis() + 8000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(50);
		}
	}

	@Test
	public void initInAShownFrameBuildsControlBarAndTables() throws Exception {
		newApplet(2, 3);
		frame = new Frame();
		frame.add(applet);
		frame.setSize(600, 450);
		frame.setVisible(true);
		// The frame is already showing, so init runs on the event dispatch thread.
		EventQueue.invokeAndWait(applet::init);

		// Only slots 0, 2 and 3 of the bar are checked: the name label, the interval choice and
		// the OK button.
		Component[] bar = applet.controlPanel.getComponents();
		assertSame(applet, applet.controlPanel.getParent());
		assertEquals("Ports", ((Label) bar[0]).getText().trim());
		Choice choice = (Choice) bar[2];
		assertEquals(60, choice.getItemCount());
		assertEquals("1s", choice.getItem(0));
		assertEquals("60s", choice.getItem(59));
		assertEquals("OK", ((Button) bar[3]).getLabel());
		for (int k = 0; k < 2; k++) {
			assertSame(applet.tablePanel, applet.panel[k].getParent());
			List<Component> expected = new ArrayList<>();
			// Each panel holds rows 0 to 2 or 0 to 3 but only columns 1 and 2, giving 6 labels for
			// table 0 and 8 for table 1.
			for (int i = 0; i < 3 + k % 2; i++)
				for (int j = 1; j < 3; j++)
					expected.add(applet.T[k].Cells[i][j].CellLabel);
			assertEquals(expected, List.of(applet.panel[k].getComponents()));
		}
	}

	@Test
	public void pollingFillsCellsInFileOrderAndRestartsWithANewThread() throws Exception {
		newApplet(2, 3).init();
		List<String> values = writeData("a");
		applet.start();
		waitFor(() -> cells(false).equals(values));

		// Painting onto a 1×1 offscreen image is enough to push the header and cell values into
		// the labels.
		applet.paint(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics());
		for (Table t : applet.T)
			for (int j = 1; j < 3; j++)
				assertEquals("C" + j, t.Cells[0][j].CellLabel.getText());
		assertEquals(values, cells(true));

		// The old thread is kept so the test can check that it ends after stop and that start
		// creates a new one.
		Thread first = applet.thread;
		applet.stop();
		first.join(5000);
		assertFalse(first.isAlive());
		List<String> next = writeData("b");
		applet.start();
		assertNotSame(first, applet.thread);
		waitFor(() -> cells(false).equals(next));
	}

	@Test
	public void missingFileOrDataPathPrintsIOExceptionAndPollingGoesOn() throws Exception {
		newApplet(2, 3).init();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			applet.start();
			// data.txt does not exist yet, so a pass prints an IOException and every cell keeps
			// its blank " " value.
			waitFor(() -> out.toString().contains("IOException"));
			for (String s : cells(false))
				assertEquals(" ", s);
			List<String> values = writeData("m");
			waitFor(() -> cells(false).equals(values));

			// No DataPath: the tables are still built and every pass reports it.
			applet.stop();
			newApplet(2, 3);
			params.remove("DataPath");
			applet.init();
			assertEquals(2, applet.tablePanel.getComponentCount());
			out.reset();
			applet.start();
			// The limit -1 keeps trailing empty pieces, so more than two pieces means at least two
			// reports, e.g. "IOException IOException" splits into 3.
			waitFor(() -> out.toString().split("IOException", -1).length > 2);
			assertTrue(applet.thread.isAlive());
		} finally {
			System.setOut(console);
		}
	}

	@Test
	public void readErrorPartwayClosesTheStream() throws Exception {
		newApplet(2, 3);
		boolean[] closed = { false };
		// A custom "test" URL whose stream returns one byte '1' and then throws; close sets the
		// flag that the test waits on.
		base = new URL("test", null, -1, "/", new URLStreamHandler() {
			protected URLConnection openConnection(URL u) {
				return new URLConnection(u) {
					public void connect() { }
					public InputStream getInputStream() {
						return new InputStream() {
							int n;
							public int read() throws IOException {
								// Only the first call sees n equal to 0.
								if (n++ == 0)
									return '1';
								throw new IOException("cut off");
							}
							public void close() { closed[0] = true; }
						};
					}
				};
			}
		});
		applet.init();
		applet.start();
		waitFor(() -> closed[0]);
	}

	@Test
	public void okAppliesThePickedIntervalAndBlanksCells() throws Exception {
		newApplet(2, 3).init();
		List<String> values = writeData("a");
		applet.start();
		waitFor(() -> cells(false).equals(values));
		applet.stop();

		// Selecting an item and firing the choice's own action leaves m_nTimeout at 1000 and keeps
		// the cell values; only OK applies the pick.
		applet.IntervalChoice.select("5s");
		applet.action(new Event(applet.IntervalChoice, Event.ACTION_EVENT, "5s"), "5s");
		assertEquals(1000, applet.m_nTimeout);
		assertEquals(values, cells(false));

		applet.action(new Event(applet.OkButton, Event.ACTION_EVENT, "OK"), "OK");
		assertEquals(5000, applet.m_nTimeout);
		for (String s : cells(false))
			assertEquals(" ", s);
		// The polling thread repaints on its next pass and restarts the interval count.
		applet.start();
		// applyIndex returns to 0 on the polling thread's next pass.
		waitFor(() -> applet.applyIndex == 0);
	}

	@Test
	public void cellSwitchesPaletteOnEachUpdate() {
		// Each update alternates the palette: the first uses the second and fourth colours (RED on
		// CYAN), the second uses the first and third (BLUE and WHITE).
		TableCell cell = new TableCell(1, 1, "R1", "C1");
		Font font = new Font("Arial", Font.PLAIN, 12);
		cell.getStringData("x");
		cell.showStringData(Color.BLUE, Color.RED, Color.WHITE, Color.CYAN, font, font);
		assertEquals(Color.RED, cell.CellLabel.getBackground());
		assertEquals(Color.CYAN, cell.CellLabel.getForeground());
		assertEquals("x", cell.CellLabel.getText());
		cell.getStringData("y");
		cell.showStringData(Color.BLUE, Color.RED, Color.WHITE, Color.CYAN, font, font);
		assertEquals(Color.BLUE, cell.CellLabel.getBackground());
		assertEquals(Color.WHITE, cell.CellLabel.getForeground());
	}

	@Test
	public void narrowTablesPairInTableOrderAndWideOnesTakeARowEach() throws Exception {
		// With 2 columns, tables are placed in pairs at gridx k%2 and gridy k/2, so table 3 sits
		// at (1, 1); with 3 columns, each table takes column 0 of row k.
		newApplet(4, 2).init();
		GridBagLayout layout = (GridBagLayout) applet.tablePanel.getLayout();
		for (int k = 0; k < 4; k++) {
			GridBagConstraints c = layout.getConstraints(applet.panel[k]);
			assertEquals("gridx of table " + k, k % 2, c.gridx);
			assertEquals("gridy of table " + k, k / 2, c.gridy);
		}
		newApplet(4, 3).init();
		layout = (GridBagLayout) applet.tablePanel.getLayout();
		for (int k = 0; k < 4; k++) {
			GridBagConstraints c = layout.getConstraints(applet.panel[k]);
			assertEquals(0, c.gridx);
			assertEquals(k, c.gridy);
		}
	}
}
