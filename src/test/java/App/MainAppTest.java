/*
 * Drives the running program in one JVM through its window and its UDP ports. Setup seeds an old
 * cluster file, opens a local socket to receive what the program sends, and starts MainApp. The
 * ordered tests share static state: the form's fields and table, the tag list, MainApp.num_cluster
 * and the cluster files. So each test depends on what the earlier ones left behind. Sentences go
 * in as OSC /utterance datagrams or typed into the form, and results are checked as messages
 * caught on the socket, cluster file lines and table rows.
 */
package App;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import BelreRa.ButtonColumn;
import BelreRa.CheckBoxListener;
import BelreRa.InteractiveForm;

import OSC.OSCMessageReceived;
import OSC.OscMessage;
import OSC.OscPacket;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/*
 * The jobs of the running program, one after another in one window, as a user does them.
 */
@TestMethodOrder(OrderAnnotation.class)
class MainAppTest {

	/**
	 * A relative path, matching the ./ path that KeyGeneration and Weight read.
	 */
	static final Path clusters = Paths.get("tmlSpeechClusters.app/Contents/Resources/data/clusters");
	static DatagramSocket destination;

	@BeforeAll
	static void start() throws Exception {
		Files.createDirectories(clusters);
		// A leftover cluster file that the first test expects startup to remove.
		Files.write(clusters.resolve("cluster0.txt"), "key:old\n".getBytes());
		// Port 0 lets the system pick a free loopback port; test 3 points the form's destination
		// at it.
		destination = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		// Each receive blocks for at most a minute, so a missing message fails the test instead of
		// hanging it.
		destination.setSoTimeout(60000);
		MainApp.main(new String[0]);
	}

	static void await(Callable<Boolean> condition) throws Exception {
		// Up to 600 checks, 100 ms apart, which is about a minute. A last asserted check makes a
		// timeout fail.
		for (int i = 0; i < 600 && !condition.call(); i++)
			Thread.sleep(100);
		assertTrue(condition.call());
	}

	static void enter(JTextField field, String text) throws Exception {
		// Runs on the event thread and waits for it. postActionEvent fires the field's action
		// listeners, as pressing Enter would.
		SwingUtilities.invokeAndWait(() -> {
			field.setText(text);
			field.postActionEvent();
		});
	}

	static void utterance(int port, String sentence) throws Exception {
		// Builds the message that the program listens for, with address /utterance and one string
		// argument, and sends it from a throwaway socket.
		OscMessage message = new OscMessage("/utterance");
		message.addArg('s', sentence);
		byte[] bytes = message.getByteArray();
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getLoopbackAddress(), port));
		}
	}

	static String received() throws Exception {
		DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
		destination.receive(packet);
		// Only the first message of the parsed packet is returned.
		return new OscPacket(packet).messages.get(0).toString();
	}

	static List<String> cluster(int i) throws Exception {
		Path file = clusters.resolve("cluster" + i + ".txt");
		// The file may appear some time after the step that makes it, so the read waits for it
		// first.
		await(() -> Files.exists(file));
		return Files.readAllLines(file);
	}

	static List<Object> row(int r) {
		// The first three model columns; test 4 expects them as name, weight and key, for example
		// Cluster0, 1 and dog.
		return Arrays.asList(InteractiveForm.tableModel.getValueAt(r, 0),
				InteractiveForm.tableModel.getValueAt(r, 1), InteractiveForm.tableModel.getValueAt(r, 2));
	}

	@Test
	@Order(1)
	void startOpensTheWindowWithAnEmptyClustersFolder() throws Exception {
		// The cluster0.txt written in start() must be gone.
		assertEquals(0, new File(clusters.toString()).list().length);
		assertTrue(Arrays.stream(Frame.getFrames()).anyMatch(f -> f.isShowing() && f.getTitle().equals("tmlSpeechClusters")));
		// 11015 is the receive port that tests 4 to 6 send to.
		assertEquals("11015", InteractiveForm.receivePortField.getText());
		assertEquals(1, InteractiveForm.tableModel.getRowCount());
		// Reset before any word: nothing to reset, and the first cluster is still cluster0
		SwingUtilities.invokeAndWait(() -> clickReset());
		assertEquals(0, MainApp.num_cluster);
	}

	@Test
	@Order(2)
	void checkBoxesSetAndRemoveTheTags() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Each click toggles a box. Checking Nouns and then Verbs appends their tags in that
			// order, and unchecking Verbs removes only its own tags.
			CheckBoxListener.Nouns.doClick();
			CheckBoxListener.Verbs.doClick();
		});
		assertEquals(Arrays.asList("NN", "NNS", "NNP", "NNPS", "VB", "VBD", "VBG", "VBN", "VBP", "VBZ"), CheckBoxListener.tags);
		SwingUtilities.invokeAndWait(() -> CheckBoxListener.Verbs.doClick());
		assertEquals(Arrays.asList("NN", "NNS", "NNP", "NNPS"), CheckBoxListener.tags);
		// The first click on All sets all 16 tags, and the second clears every tag, including the
		// noun tags.
		SwingUtilities.invokeAndWait(() -> CheckBoxListener.All.doClick());
		assertEquals(16, CheckBoxListener.tags.size());
		SwingUtilities.invokeAndWait(() -> CheckBoxListener.All.doClick());
		assertTrue(CheckBoxListener.tags.isEmpty());
		SwingUtilities.invokeAndWait(() -> {
			CheckBoxListener.Nouns.doClick();
			// Two toggles return Nouns to its earlier state and leave only the four noun tags,
			// which tests 5 and 6 rely on.
			CheckBoxListener.Nouns.doClick();
		});
		assertEquals(Arrays.asList("NN", "NNS", "NNP", "NNPS"), CheckBoxListener.tags);
	}

	@Test
	@Order(3)
	void destinationChangesAndABadPortIsPutBack() throws Exception {
		// A value that is not a number is rejected, and the field goes back to 11015.
		enter(InteractiveForm.destinationPortField, "abc");
		assertEquals("11015", InteractiveForm.destinationPortField.getText());
		// Sends now go to this test's socket.
		enter(InteractiveForm.destinationPortField, "" + destination.getLocalPort());
		assertEquals(destination.getLocalPort(), InteractiveForm.port);
	}

	@Test
	@Order(4)
	void receivedUtterancesAreClustered() throws Exception {
		// The stem of "the dogs" is dog. The program sends /key and then /weight, and it writes
		// cluster0 with the key, weight 1 and its word list.
		utterance(11015, "the dogs");
		assertEquals("Address: /key\nArguments: [dog]\n", received());
		assertEquals("Address: /weight\nArguments: [1]\n", received());
		await(() -> row(0).equals(Arrays.asList("Cluster0", "1", "dog")));
		assertEquals(Arrays.asList("key:dog", "weight:1", "canine", "dog", "fang"), cluster(0).subList(0, 5));
		// This sentence has no noun and makes no cluster, because test 5 still gets cluster1. The
		// test only waits until the receiver has recorded the sentence.
		utterance(11015, "it is very loud");
		await(() -> OSCMessageReceived.temp.equals("it is very loud"));
	}

	@Test
	@Order(5)
	void aTypedSentenceMakesOnlyTheClustersOfCheckedTypes() throws Exception {
		// With only noun tags checked, red is skipped and car makes cluster1 with weight 1.
		enter(InteractiveForm.manualWord, "the red car");
		assertEquals("Address: /key\nArguments: [car]\n", received());
		assertEquals("Address: /weight\nArguments: [1]\n", received());
		assertEquals("key:car", cluster(1).get(0));
		await(() -> row(1).equals(Arrays.asList("Cluster1", "1", "car")));
	}

	@Test
	@Order(6)
	void aWordInAClusterRaisesItsWeight() throws Exception {
		// hound matches cluster0 rather than starting a new cluster. That cluster's weight rises
		// from 1 to 2, /key reports its key dog, and no cluster2 is made.
		enter(InteractiveForm.manualWord, "I saw a hound");
		assertEquals("Address: /key\nArguments: [dog]\n", received());
		assertEquals("Address: /weight\nArguments: [2]\n", received());
		assertEquals("weight:2", cluster(0).get(1));
		await(() -> row(0).equals(Arrays.asList("Cluster0", "2", "dog")));
		assertFalse(Files.exists(clusters.resolve("cluster2.txt")));
	}

	@Test
	@Order(7)
	void receivingMovesToANewPortAndABadEntryIsPutBack() throws Exception {
		// An entry of abc is put back, while 11025 moves listening, as shown by the next utterance
		// making cluster2.
		enter(InteractiveForm.receivePortField, "abc");
		assertEquals("11015", InteractiveForm.receivePortField.getText());
		enter(InteractiveForm.receivePortField, "11025");
		utterance(11025, "the cat sleeps");
		assertEquals("key:cat", cluster(2).get(0));
	}

	@Test
	@Order(8)
	void resetLeavesOneWorkerAndLowersTheCount() throws Exception {
		// The clusters for dog, car and cat bring the count to 3.
		await(() -> MainApp.num_cluster == 3);
		// Each Reset is expected to lower the count by one, from 3 to 2 and then to 1.
		for (int count = 2; count >= 1; count--) {
			SwingUtilities.invokeAndWait(() -> clickReset());
			// Copied into an effectively final local so the lambda can capture it.
			int expected = count;
			await(() -> MainApp.num_cluster == expected);
		}
		// In the end exactly one thread is inside a doInBackground method.
		await(() -> Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
				.anyMatch(f -> f.getMethodName().equals("doInBackground"))).count() == 1);
	}

	static void clickReset() {
		// Must run on the event thread, which each caller arranges through invokeAndWait.
		for (Frame frame : Frame.getFrames())
			if (frame.getTitle().equals("tmlSpeechClusters"))
				click(frame);
	}

	static void click(Component c) {
		// Depth-first search of the component tree that clicks every button labelled Reset.
		if (c instanceof JButton && ((JButton) c).getText().equals("Reset"))
			((JButton) c).doClick();
		else if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				click(child);
	}

	@Test
	@Order(9)
	void theTableAddsRowsAndShowsButtonsAndBars() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			int last = InteractiveForm.tableModel.getRowCount() - 1;
			// Painting column 4 of the last row is expected to append one row and select it.
			InteractiveForm.table.getColumnModel().getColumn(4).getCellRenderer()
					.getTableCellRendererComponent(InteractiveForm.table, null, true, true, last, 4);
			assertEquals(last + 2, InteractiveForm.tableModel.getRowCount());
			assertEquals(last + 1, InteractiveForm.table.getSelectedRow());
			// Row 0 paints column 0 as a button with the cluster name, and column 3 as a bar at
			// 100.
			assertEquals("Cluster0", ((JButton) InteractiveForm.table.prepareRenderer(
					InteractiveForm.table.getCellRenderer(0, 0), 0, 0)).getText());
			assertEquals(100, ((JProgressBar) InteractiveForm.table.prepareRenderer(
					InteractiveForm.table.getCellRenderer(0, 3), 0, 3)).getValue());
			ActionEvent[] clicked = new ActionEvent[1];
			// A new ButtonColumn on column 0 replaces that column's renderer and editor, and it
			// records the event so the test can check it.
			new ButtonColumn(InteractiveForm.table, new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					clicked[0] = e;
				}
			}, 0);
			// Clicking the edit button of row 1 should report the table as the source and "1" as
			// the command.
			InteractiveForm.table.editCellAt(1, 0);
			((JButton) InteractiveForm.table.getEditorComponent()).doClick();
			assertEquals(InteractiveForm.table, clicked[0].getSource());
			assertEquals("1", clicked[0].getActionCommand());
		});
	}
}
