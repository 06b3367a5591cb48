package BelreRa;

import javax.swing.table.DefaultTableModel;

/*
 * The model of the cluster table. Setting a cell tells the listeners which cell changed.
 */
public class BelreRaModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	public BelreRaModel(String[] columnNames) {
		super(columnNames, 0);
	}

	// The narrow last column is only tabbed into.
	public boolean isCellEditable(int row, int column) {
		return column != getColumnCount() - 1;
	}

	public boolean hasEmptyRow() {
		if (getRowCount() == 0)
			return false;
		for (int column = 0; column < getColumnCount(); column++) {
			Object value = getValueAt(getRowCount() - 1, column);
			if (value != null && !value.toString().equals(""))
				return false;
		}
		return true;
	}

	public void addEmptyRow() {
		addRow(new Object[getColumnCount()]);
	}
}
