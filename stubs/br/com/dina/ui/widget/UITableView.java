package br.com.dina.ui.widget;

/**
 * Stand-in for the table-view library, which no registry serves: only the type and its click
 * interface, as JC_PackActivity names them.
 */
public class UITableView {

	public interface ClickListener {
		void onClick(int index);
	}
}
