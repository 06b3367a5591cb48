/*
 * Builds the Swing window for the speech-cluster tool and holds static state shared with the OSC
 * receiver, WordList, CreateCluster and MainApp. mainGUI starts the OSC receiver, lays out the
 * port and address fields, the manual word field, the part-of-speech boxes, the cluster table
 * panel and a reset button. The first word typed while WordList is empty starts a SwingWorker.
 * That worker polls OSCMessageReceived.sentence and clusters each new sentence until the list
 * empties or it is cancelled. Port and address edits close and rebuild the sending UdpServer, and
 * SetData lets other code write cluster values into the table.
 */
package BelreRa;

import App.MainApp;

import OSC.OSCMessageReceived;
import OSC.UdpServer;
import OSC.Utils;

import common.CreateCluster;
import common.WordList;

import database.WriteCluster;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/*
 * 
 * This class is the main form with the interactive word cluster table, text fields for adding additional ip or manually add words/
 * Also, it implements a listeners for catching events. 
 */

public class InteractiveForm extends JPanel {

	/**
	 * Used as the destination address of the sending UdpServer and also passed to OSCmain as the
	 * receiver's address; only updateServerFromFields changes it.
	 */
	public static String ipAddress = "127.0.0.1";
	/**
	 * Holds the most recently started worker; each start call replaces it, and it stays null until
	 * the first call.
	 */
	public static SwingWorker<Boolean, Integer> worker;
	/**
	 * Snapshot of MainApp.num_cluster taken by the reset button, read by the next worker's
	 * background thread.
	 */
	public static int tempnum = 0;
	/**
	 * Destination port for the sending server; receivePort starts at the same value but is edited
	 * separately.
	 */
	public static int port = 11015;
	public static int receivePort = 11015;
	/**
	 * Created once at class load with the defaults, then closed and replaced whenever either port
	 * or the address is changed from the fields.
	 */
	public static UdpServer server = new UdpServer(ipAddress, port);
	public static JTextField ipField;
	public static JTextField destinationIpField;
	public static JTextField receivePortField;
	public static JTextField destinationPortField;
	public static JTextField manualWord;
	/**
	 * Set by the reset button and cleared by the next worker as it starts, so the cluster count is
	 * rolled back once per reset.
	 */
	public static boolean flag_reset = false;
	public static CheckBoxListener myListener = null;
	private static final long serialVersionUID = 2892296045003804874L;
	/**
	 * Five columns: 0 is wrapped by ButtonColumn, 3 uses ProgressCellRenderer, and 4 is pinned to
	 * 2 pixels and uses InteractiveRenderer.
	 */
	public static final String[] columnNames = { "Cluster", "Weight", "Key", "Progress", "" };

	public static JTable table;
	protected JScrollPane scroller;
	/**
	 * Static, so each InteractiveForm construction replaces the model that SetData and the
	 * renderers write to.
	 */
	public static BelreRaModel tableModel;
	
	public InteractiveForm() {
		initComponent();
	}

	public void initComponent() {

		// The model must exist before the table and renderers use it; an empty row is added only
		// when the model reports none.
		tableModel = new BelreRaModel(columnNames);
		tableModel.addTableModelListener(new BelreRaModelListener());
		table = new JTable();
		table.setModel(tableModel);
		table.setSurrendersFocusOnKeystroke(true);
		if (!tableModel.hasEmptyRow())
			tableModel.addEmptyRow();

		scroller = new JScrollPane(table);
		table.setPreferredScrollableViewportSize(new Dimension(500, 300));

		// The 2-pixel column acts as a trigger: InteractiveRenderer grows the table when this cell
		// gains focus.
		TableColumn hidden = table.getColumnModel().getColumn(4);
		hidden.setMinWidth(2);
		hidden.setPreferredWidth(2);
		hidden.setMaxWidth(2);
		hidden.setCellRenderer(new InteractiveRenderer(4));

		TableColumn myCol = table.getColumnModel().getColumn(3);
		myCol.setCellRenderer(new ProgressCellRenderer());

		Action clickable = new AbstractAction("") {

			public void actionPerformed(ActionEvent e) {
				JTable table = (JTable) e.getSource();
				int modelRow = Integer.valueOf(e.getActionCommand());

			}
		};
		ButtonColumn buttonColumn = new ButtonColumn(table, clickable, 0);

		setLayout(new BorderLayout());
		add(scroller, BorderLayout.CENTER);
	}

	/**
	 * Moves the selection to the row after the given one, or keeps the last row if given the last.
	 * Example: with 5 rows, row 4 selects row 4 and row 2 selects row 3; column 0 is always
	 * selected.
	 */
	public void highlightLastRow(int row) {
		int lastrow = tableModel.getRowCount();
		if (row == lastrow - 1) {
			table.setRowSelectionInterval(lastrow - 1, lastrow - 1);
		} else {
			table.setRowSelectionInterval(row + 1, row + 1);
		}

		table.setColumnSelectionInterval(0, 0);
	}

	/**
	 * Renderer that grows the table when the focused cell is on the last row of its column.
	 * Example: 3 rows, focus on row 2 column 4, addEmptyRow makes 4 rows, then highlightLastRow(2)
	 * sees row 2 is not 3 and selects the new row 3.
	 */
	class InteractiveRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 4703168692899198110L;
		protected int interactiveColumn;

		public InteractiveRenderer(int interactiveColumn) {
			this.interactiveColumn = interactiveColumn;
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Component c = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
			if (column == interactiveColumn && hasFocus) {
				if ((InteractiveForm.tableModel.getRowCount() - 1) == row) {
					InteractiveForm.tableModel.addEmptyRow();
				}

				InteractiveForm.this.highlightLastRow(row);
			}

			return c;
		}
	}

	/**
	 * After a cell update, moves the selection one column right in the same row; if the event
	 * covers all columns, getColumn returns -1 and column 0 gets selected.
	 */
	public class BelreRaModelListener implements TableModelListener {
		public void tableChanged(TableModelEvent evt) {
			if (evt.getType() == TableModelEvent.UPDATE) {
				int column = evt.getColumn();
				int row = evt.getFirstRow();
				table.setColumnSelectionInterval(column + 1, column + 1);
				table.setRowSelectionInterval(row, row);
			}
		}
	}

	/**
	 * Writes the value as given, then for column 3 replaces a string like "42%" with the integer
	 * 42. If the text before '%' is not an integer, such as "42.5%", the exception is swallowed
	 * and the raw string stays in the cell.
	 */
	public static void SetData(Object obj, int row_index, int col_index) {

		table.getModel().setValueAt(obj, row_index, col_index);

		if (col_index == 3) {
			String sValue = obj.toString();
			int index = sValue.indexOf('%');
			if (index != -1) {
				int parsed = 0;
				try {
					parsed = Integer.parseInt(sValue.substring(0, index));
					table.getModel().setValueAt(parsed, row_index, col_index);
				} catch (final NumberFormatException nfe) {
				}

			}
		}
	}
	/**
	 * Rebuilds the receiving side on receivePort. The destination port is separate and lives in
	 * port.
	 */
	public static void updatePortFromFields() {
		// Returns early when the field still shows the current port; Integer.decode also accepts
		// hex and octal forms, so "010" becomes 8.
		if (Integer.toString(receivePort).equals(receivePortField.getText())) {
			// Don't bother trying to change the port...
			return;
		}

		try {
			receivePort = Integer.decode(receivePortField.getText());
		} catch (final NumberFormatException e) {
			// After a bad entry the field reverts, but the receiver is still recreated below on
			// the unchanged receivePort.
			receivePortField.setText(Integer.toString(receivePort)); // reset the
																// text
																// field
		}

		// OK, so the user has (presumably) altered the port... Recreate the
		// server
		server.close();
		// The sending server is rebuilt with the unchanged destination values, and the receiver is
		// then restarted on receivePort.
		server = new UdpServer(ipAddress, port);
		try {
			OSCMessageReceived.OSCmain(null, receivePort, ipAddress);
			Utils.post("Port updated, now listening to port: "+receivePort);
		} catch (IOException e) {
			
			e.printStackTrace();
		} catch (ClassNotFoundException e) {

			e.printStackTrace();
		} catch (SQLException e) {

			e.printStackTrace();
		}
	}
	/**
	 * Returns only when both the address and the port fields match the current values. The address
	 * is taken as typed; if the port fails to decode, the field reverts but a changed address is
	 * still applied.
	 */
	public static void updateServerFromFields() {
		if (ipAddress.equals(destinationIpField.getText())
				&& Integer.toString(port).equals(destinationPortField.getText())) {
			// Don't bother trying to change the IP or port...
			return;
		}

		ipAddress = destinationIpField.getText();

		try {
			port = Integer.decode(destinationPortField.getText());
		} catch (final NumberFormatException e) {
			destinationPortField.setText(Integer.toString(port)); // reset the
																// text
																// field
		}

		// OK, so the user has (presumably) altered the ip or port... Recreate
		// the server
		server.close();
		// The old server is closed before its replacement is created on the new address and port.
		server = new UdpServer(ipAddress, port);

		Utils.post("Server updated, now sending to " + ipAddress + ", " + port);
	}

	/**
	 * Starts the OSC receiver on port before any window exists; any exception during setup is
	 * printed and the frame may never appear. Closing the window ends the JVM.
	 */
	public static void mainGUI(String[] args) {

		try {
			OSCMessageReceived.OSCmain(args, port, ipAddress);
			JFrame frame = new JFrame("tmlSpeechClusters");
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent evt) {
					System.exit(0);
				}
			});

			JPanel panel = new JPanel();
			GridBagConstraints constraints = new GridBagConstraints();
			GridBagConstraints fieldConstraints = new GridBagConstraints();

			constraints.fill = GridBagConstraints.HORIZONTAL;
			fieldConstraints.fill = GridBagConstraints.HORIZONTAL;
			JPanel combopanel = new JPanel();
			JPanel combopanel1 = new JPanel();
			JPanel combopanel2 = new JPanel();
			combopanel.setLayout(new GridBagLayout());
			combopanel.setAlignmentX(Component.CENTER_ALIGNMENT);

			JLabel receivePortLabel = new JLabel(" Receive to port:");
			constraints.gridx = 0;
			constraints.gridy = 2;
			combopanel.add(receivePortLabel, constraints);
			receivePortField = new JTextField(Integer.toString(receivePort));
			receivePortField.setColumns(5);
			receivePortField.addActionListener(null);
			receivePortField.addFocusListener(null);
			receivePortField.setActionCommand("changeport");
			fieldConstraints.gridx = 1;
			fieldConstraints.gridy = 2;
			combopanel1.add(receivePortField, fieldConstraints);
			constraints.gridx = 1;
			constraints.gridy = 2;
			combopanel.add(combopanel1, constraints);

			constraints.weightx = 1.0;
			constraints.gridx = 0;
			constraints.gridy = 1;
			panel.add(combopanel, constraints);

			// Pressing Enter in this field applies the new receive port.
			receivePortField.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					updatePortFromFields();
				}
			});

			JPanel combopanel3 = new JPanel();
			JPanel combopanel4 = new JPanel();
			combopanel3.setLayout(new GridBagLayout());
			combopanel3.setAlignmentX(Component.CENTER_ALIGNMENT);

			JLabel destinationLabel = new JLabel("Destination IP and port:");
			constraints.gridx = 0;
			constraints.gridy = 3;
			combopanel3.add(destinationLabel, constraints);
			destinationIpField = new JTextField(ipAddress);
			destinationIpField.setColumns(8);
			destinationIpField.addActionListener(null);
			destinationIpField.addFocusListener(null);
			destinationIpField.setActionCommand("changeIPsend");
			fieldConstraints.gridx = 0;
			fieldConstraints.gridy = 3;
			combopanel4.add(destinationIpField, fieldConstraints);
			destinationPortField = new JTextField(Integer.toString(port));
			destinationPortField.setColumns(5);
			destinationPortField.addActionListener(null);
			destinationPortField.addFocusListener(null);
			destinationPortField.setActionCommand("changeportsend");
			fieldConstraints.gridx = 1;
			fieldConstraints.gridy = 3;
			combopanel4.add(destinationPortField, fieldConstraints);

			constraints.gridx = 1;
			constraints.gridy = 3;
			combopanel3.add(combopanel4, constraints);
			constraints.gridx = 0;
			constraints.gridy = 3;
			panel.add(combopanel3, constraints);

			// Both destination fields call the same method, which reads both of them, so Enter in
			// either applies the address and the port together.
			destinationPortField.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					updateServerFromFields();
				}
			});
			destinationIpField.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					updateServerFromFields();
				}
			});
			
			JLabel manualwordLabel = new JLabel(" Add a word manually:");
			constraints.gridx = 0;
			constraints.gridy = 4;
			combopanel2.add(manualwordLabel, fieldConstraints);
			manualWord = new JTextField();
			manualWord.setColumns(25);
			manualWord.addActionListener(null);
			manualWord.addFocusListener(null);
			manualWord.setActionCommand("manualwords");
			fieldConstraints.gridx = 0;
			fieldConstraints.gridy = 3;
			combopanel2.add(manualWord, fieldConstraints);
			constraints.gridx = 0;
			constraints.gridy = 4;
			panel.add(combopanel2, constraints);
						
			// With an empty WordList the word is added, init is incremented and a worker is
			// started. Otherwise the word is only added and made the current sentence, for the
			// running worker to pick up.
			manualWord.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(WordList.words.isEmpty()){
						WordList.addtolist(manualWord.getText());
						OSCMessageReceived.sentence = manualWord.getText();
						OSCMessageReceived.init++;
						start();
					} else {
						WordList.addtolist(manualWord.getText());
						OSCMessageReceived.sentence = manualWord.getText();
					}
				}
				// enter has been pressed, clearing the text field again
				public void keyReleased(KeyEvent e) {
					int key = e.getKeyCode();
					if (key == KeyEvent.VK_ENTER) {
						manualWord.setText("");
					}
				}
			});

			// Action listeners fire on the Enter press, so the text is read above before this
			// clears it on release.
			manualWord.addKeyListener(new KeyListener() {
				public void keyReleased(KeyEvent event) {
					int key = event.getKeyCode();
					if (key == KeyEvent.VK_ENTER) {
						manualWord.setText("");
					}
				}

				public void keyPressed(KeyEvent event) {
					;
				}

				public void keyTyped(KeyEvent event) {
					;
				}
			});

			JPanel checkBoxPanel = new JPanel();
			JLabel checks = new JLabel(" Create clusters out of:");
			// One listener instance serves all five boxes; it tells them apart by comparing the
			// event source with the static fields assigned here.
			myListener = new CheckBoxListener();

			CheckBoxListener.Nouns = new JCheckBox("Nouns");
			CheckBoxListener.Nouns.setSelected(false);
			CheckBoxListener.Nouns.addItemListener(myListener);
			checkBoxPanel.add(CheckBoxListener.Nouns);

			CheckBoxListener.Verbs = new JCheckBox("Verbs");
			CheckBoxListener.Verbs.setSelected(false);
			CheckBoxListener.Verbs.addItemListener(myListener);
			checkBoxPanel.add(CheckBoxListener.Verbs);

			CheckBoxListener.Adjectives = new JCheckBox("Adjectives");
			CheckBoxListener.Adjectives.setSelected(false);
			CheckBoxListener.Adjectives.addItemListener(myListener);
			checkBoxPanel.add(CheckBoxListener.Adjectives);

			CheckBoxListener.Adverbs = new JCheckBox("Adverbs");
			CheckBoxListener.Adverbs.setSelected(false);
			CheckBoxListener.Adverbs.addItemListener(myListener);
			checkBoxPanel.add(CheckBoxListener.Adverbs);

			CheckBoxListener.All = new JCheckBox("All");
			CheckBoxListener.All.setSelected(false);
			CheckBoxListener.All.addItemListener(myListener);
			checkBoxPanel.add(CheckBoxListener.All);

			constraints.gridx = 1;
			constraints.gridy = 5;
			panel.add(checks, constraints);
			constraints.gridx = 0;
			constraints.gridy = 5;
			panel.add(checkBoxPanel, constraints);

			constraints.gridx = 0;
			constraints.gridy = 6;
			// Constructing the panel here creates the static table and model that SetData and the
			// renderers depend on.
			panel.add(new InteractiveForm(), constraints);

			JButton reset = new JButton("Reset");
			reset.setToolTipText("Resets the function for creating the clusters");
			constraints.gridx = 0;
			constraints.gridy = 7;
			reset.setAlignmentX(1.0f);
			panel.add(reset, constraints);

			reset.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Before any word there is no worker and nothing to reset.
					if (worker == null)
						return;
					// Example: with num_cluster at 5, the next worker sets it to 4 before it
					// starts polling.
					tempnum = MainApp.num_cluster;
					flag_reset = true;
					// Cancelling with interruption makes the old loop's isCancelled check true, so
					// it stops; start then installs a fresh worker.
					worker.cancel(true);
					System.out.println(worker.isDone());
					start();
				}

			});

			frame.getContentPane().add(panel);
			frame.pack();
			frame.setVisible(true);
			// Called after pack, so this fixed 540 by 570 size replaces the packed size.
			frame.setSize(540, 570);
			frame.setResizable(false);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call creates and runs a new worker and overwrites the reference, so only the newest one
	 * can be cancelled through worker.
	 */
	public static void start() {

		worker = new SwingWorker<Boolean, Integer>() {

			@Override
			protected Boolean doInBackground() throws Exception {
				if (flag_reset) {
					MainApp.num_cluster = tempnum - 1;
				}
				flag_reset = false;

				// Polls for as long as WordList.words is non-empty and the worker is not cancelled.
				// The results are published only after the list becomes empty.
				while (!isCancelled() && WordList.words.iterator().hasNext()) {
					if (!OSCMessageReceived.sentence
							.equals(OSCMessageReceived.temp) && !WordList.flag) {

						// When init is not 1 the sentence is also added to WordList here; when
						// init is 1 it goes straight to clustering.
						if (OSCMessageReceived.init != 1) {
							System.out
									.println("iter:" + WordList.words.iterator().next().toString());
							WordList.addtolist(OSCMessageReceived.sentence);
							// temp is updated before clustering, so a sentence is not handled
							// twice even if create_cluster throws.
							OSCMessageReceived.temp = OSCMessageReceived.sentence;
							try {
								CreateCluster.create_cluster(OSCMessageReceived.sentence);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							OSCMessageReceived.temp = OSCMessageReceived.sentence;
							try {
								CreateCluster.create_cluster(OSCMessageReceived.sentence);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}
				}

				// Published once after the loop ends; process runs on the event thread and prints
				// only the last value in its chunk list.
				publish(new Integer[] { WriteCluster.getRowNum() });

				return false;
			}

			@Override
			protected void process(List<Integer> chunks) {
				Integer value = chunks.get(chunks.size() - 1);
				System.out.println("Current value: " + value);
			}
		};
		worker.execute();
	}
}
