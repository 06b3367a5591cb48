/*
 * Turns one table column into buttons by installing a single instance as both the renderer and the
 * editor of that column. Painting reuses one button whose text is set per cell. Editing shows a
 * second button whose clicks reach actionPerformed. That method ends the edit and then passes a
 * new event to the supplied action.
 */
package BelreRa;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/*
 * Shows each cell of a column as a button. A click calls the action with the table as the source
 * and the model row as the action command.
 */
public class ButtonColumn extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, ActionListener {

	private static final long serialVersionUID = 1L;
	private JTable table;
	private Action action;
	/**
	 * The render button only paints cells and has no listener; only editButton is wired to this
	 * listener in the constructor.
	 */
	private JButton renderButton = new JButton();
	private JButton editButton = new JButton();
	/**
	 * The edited cell's value is returned unchanged by getCellEditorValue, so stopping the edit
	 * leaves the cell as it was.
	 */
	private Object editorValue;

	public ButtonColumn(JTable table, Action action, int column) {
		this.table = table;
		this.action = action;
		editButton.addActionListener(this);
		TableColumn tableColumn = table.getColumnModel().getColumn(column);
		tableColumn.setCellRenderer(this);
		tableColumn.setCellEditor(this);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// A null cell shows a blank label rather than the text null.
		renderButton.setText(value == null ? "" : value.toString());
		return renderButton;
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		editorValue = value;
		editButton.setText(value == null ? "" : value.toString());
		return editButton;
	}

	public Object getCellEditorValue() {
		return editorValue;
	}

	public void actionPerformed(ActionEvent e) {
		// The editing row is read before fireEditingStopped ends the edit. It is converted from
		// the view index to the model index.
		int row = table.convertRowIndexToModel(table.getEditingRow());
		fireEditingStopped();
		action.actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "" + row));
	}
}
