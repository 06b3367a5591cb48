/*
 * One progress bar, ranged 0 to 100 with its value drawn as text, is reused to paint every cell of
 * the column.
 */
package BelreRa;

import java.awt.Component;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/*
 * Shows a cell's number as a progress bar.
 */
public class ProgressCellRenderer extends JProgressBar implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	public ProgressCellRenderer() {
		super(0, 100);
		setStringPainted(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Anything other than an Integer, such as null or the String "1", shows as 0.
		setValue(value instanceof Integer ? (Integer) value : 0);
		return this;
	}
}
