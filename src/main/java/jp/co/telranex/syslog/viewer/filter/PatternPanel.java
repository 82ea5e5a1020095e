/*
 * Builds a form that edits a PatternFilter, with a pattern text field, an ignore-case checkbox, an
 * exclude checkbox and a checkbox that disables the filter. setFilter copies a filter's state into
 * the controls. updateFilter copies the controls back and creates a PatternFilter when none is
 * held. clear blanks the controls and drops the held filter.
 */
package jp.co.telranex.syslog.viewer.filter;

import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.border.TitledBorder;

import jp.co.telranex.syslog.filter.IFilter;
import jp.co.telranex.syslog.filter.PatternFilter;
import jp.co.telranex.util.window.ValuePanel;

/**
 * パターンフィルタ入力パネル
 */
public class PatternPanel extends AbstractPanel {
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	/** パターン入力 */
	ValuePanel VAL_PTN;
	/** 大文字小文字設定 */
	JCheckBox CHK_CASE;
	/** フィルタ反転設定 */
	JCheckBox CHK_EXC;
	/** 有効／無効設定 */
	JCheckBox CHK_VALID;
	/** リソースバンドル */
	ResourceBundle res = ResourceBundle.getBundle("resource.viewer");
	/**
	 * コンストラクタ
	 */
	public PatternPanel() {
		super();
		String text = res.getString("filter.pattern.title");
		this.setBorder(new TitledBorder(text));
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		createControls();
	}
	/**
	 * 入力項目の生成
	 */
	protected void createControls() {
		String text;
		text = res.getString("filter.exclude.text");
		CHK_EXC = new JCheckBox(text);
		text = res.getString("filter.valid.text");
		CHK_VALID = new JCheckBox(text);

		text = res.getString("filter.pattern.lbl2.text");
		CHK_CASE = new JCheckBox(text);

		text = res.getString("filter.pattern.lbl1.text");
		VAL_PTN = new ValuePanel(ValuePanel.ReturnType.STRING, text);
		this.add(VAL_PTN);

		Box box2 = new Box(BoxLayout.X_AXIS);
		box2.add(CHK_CASE);
		box2.add(Box.createHorizontalStrut(500));
		this.add(box2);

		Box box3 = new Box(BoxLayout.X_AXIS);
		box3.add(CHK_EXC);
		box3.add(Box.createHorizontalStrut(500));
		this.add(box3);

		Box box4 = new Box(BoxLayout.X_AXIS);
		box4.add(CHK_VALID);
		box4.add(Box.createHorizontalStrut(500));
		this.add(box4);
	}
	/* (非 Javadoc)
	 * @see jp.co.telranex.syslog.viewer.filter.AbstractPanel#clear()
	 */
	public void clear() {
		// Setting filter to null makes the next updateFilter create a new PatternFilter instead of
		// changing the one shown before.
		filter = null;
		VAL_PTN.setValue(null);
		CHK_CASE.setSelected(false);
		CHK_EXC.setSelected(false);
		CHK_VALID.setSelected(false);
	}
	/* (非 Javadoc)
	 * @see jp.co.telranex.syslog.viewer.filter.AbstractPanel#setFilter(jp.co.telranex.syslog.filter.IFilter)
	 */
	public void setFilter(IFilter filter) {
		super.setFilter(filter);
		if (filter == null) {
			clear();
			return;
		}
		PatternFilter sf = (PatternFilter)filter;
		VAL_PTN.setValue(sf.getPattern());
		if (sf.isIgnoreCase()) {
			CHK_CASE.setSelected(true);
		} else {
			CHK_CASE.setSelected(false);
		}
		if (sf.isExclude()) {
			CHK_EXC.setSelected(true);
		} else {
			CHK_EXC.setSelected(false);
		}
		// A ticked box means disabled: isValid true leaves the box clear, and updateFilter stores
		// the negation.
		if (sf.isValid()) {
			CHK_VALID.setSelected(false);
		} else {
			CHK_VALID.setSelected(true);
		}
	}
	/* (非 Javadoc)
	 * @see jp.co.telranex.syslog.viewer.filter.AbstractPanel#updateFilter()
	 */
	public void updateFilter() {
		PatternFilter sf;
		// The new PatternFilter is stored in the inherited field before it is filled, so getFilter
		// sees it after this call.
		if (filter == null) {
			sf = new PatternFilter();
			this.filter = sf;
		} else {
			sf = (PatternFilter)filter;
		}
		// The pattern text is passed on exactly as the field returns it, with no check in this
		// panel.
		sf.setPattern((String)VAL_PTN.getValue());
		sf.setIgnoreCase(CHK_CASE.isSelected());
		sf.setExclude(CHK_EXC.isSelected());
		sf.setValid(!CHK_VALID.isSelected());
	}
}
