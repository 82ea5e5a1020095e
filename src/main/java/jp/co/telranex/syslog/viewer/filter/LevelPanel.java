/*
 * Builds a form that edits a LevelFilter, with a facility, a highest priority and a lowest
 * priority chosen from combo boxes, plus an exclude checkbox and a checkbox that disables the
 * filter. setFilter copies a filter into the controls. updateFilter writes the controls back and
 * creates a LevelFilter when none is held. clear empties both the form and the held filter.
 * Facility and priorities are shown as their toString text and read back with Facility.parse and
 * Priority.parse, and null maps to the "(None)" entry in both directions.
 */
package jp.co.telranex.syslog.viewer.filter;

import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.border.TitledBorder;

import jp.co.telranex.syslog.filter.IFilter;
import jp.co.telranex.syslog.filter.LevelFilter;
import jp.co.telranex.util.common.NoSuchCodeException;
import jp.co.telranex.util.syslog.Facility;
import jp.co.telranex.util.syslog.Priority;
import jp.co.telranex.util.window.ValuePanel;

/**
 * 序列フィルタ入力パネル
 */
public class LevelPanel extends AbstractPanel {
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	/** Noneコンボ項目 */
	static final String SEL_NONE = "(None)";
	/** Facility入力 */
	ValuePanel VAL_FAC;
	/** 最大Priority入力 */
	ValuePanel VAL_MAX;
	/** 最小Priority入力 */
	ValuePanel VAL_MIN;
	/** フィルタ反転設定 */
	JCheckBox CHK_EXC;
	/** 有効／無効設定 */
	JCheckBox CHK_VALID;
	/** リソースバンドル */
	ResourceBundle res = ResourceBundle.getBundle("resource.viewer");

	/**
	 * コンストラクタ
	 */
	public LevelPanel() {
		super();
		String text = res.getString("filter.level.title");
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

		JComboBox<String> cmb = new JComboBox<String>(Facility.listMessages());
		cmb.insertItemAt(SEL_NONE, 0);
		text = res.getString("filter.level.lbl1.text");
		VAL_FAC = new ValuePanel(ValuePanel.ReturnType.STRING, text, cmb);
		this.add(VAL_FAC);

		cmb = new JComboBox<String>(Priority.listMessages());
		cmb.insertItemAt(SEL_NONE, 0);
		text = res.getString("filter.level.lbl2.text");
		VAL_MAX = new ValuePanel(ValuePanel.ReturnType.STRING, text, cmb);

		// The minimum priority gets its own combo box, because a Swing component can sit in only
		// one container and the maximum's box is already in use.
		cmb = new JComboBox<String>(Priority.listMessages());
		cmb.insertItemAt(SEL_NONE, 0);
		this.add(VAL_MAX);
		text = res.getString("filter.level.lbl3.text");
		VAL_MIN = new ValuePanel(ValuePanel.ReturnType.STRING, text, cmb);
		this.add(VAL_MIN);
		this.add(Box.createVerticalStrut(60));

		Box box2 = new Box(BoxLayout.X_AXIS);
		box2.add(CHK_EXC);
		// The wide horizontal strut after each checkbox keeps the checkbox at the left end of its
		// row.
		box2.add(Box.createHorizontalStrut(500));
		this.add(box2);

		Box box3 = new Box(BoxLayout.X_AXIS);
		box3.add(CHK_VALID);
		box3.add(Box.createHorizontalStrut(500));
		this.add(box3);
	}
	/* (非 Javadoc)
	 * @see jp.co.telranex.syslog.viewer.filter.AbstractPanel#clear()
	 */
	public void clear() {
		// Dropping the filter means the next updateFilter builds a fresh LevelFilter instead of
		// editing the old one.
		filter = null;
		VAL_FAC.setValue(SEL_NONE);
		VAL_MAX.setValue(SEL_NONE);
		VAL_MIN.setValue(SEL_NONE);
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
		LevelFilter sf = (LevelFilter)filter;
		if (sf.getFacility() == null) {
			VAL_FAC.setValue(SEL_NONE);
		} else {
			VAL_FAC.setValue(sf.getFacility().toString());
		}
		if (sf.getMaxPriority() == null) {
			VAL_MAX.setValue(SEL_NONE);
		} else {
			VAL_MAX.setValue(sf.getMaxPriority().toString());
		}
		if (sf.getMinPriority() == null) {
			VAL_MIN.setValue(SEL_NONE);
		} else {
			VAL_MIN.setValue(sf.getMinPriority().toString());
		}
		if (sf.isExclude()) {
			CHK_EXC.setSelected(true);
		} else {
			CHK_EXC.setSelected(false);
		}
		// The checkbox is the inverse of isValid: a valid filter leaves it unticked and a disabled
		// one ticks it. updateFilter negates it back.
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
		LevelFilter sf;
		// With no filter held, a new LevelFilter is created and stored, so getFilter returns it
		// after this call.
		if (filter == null) {
			sf = new LevelFilter();
			this.filter = sf;
		} else {
			sf = (LevelFilter)filter;
		}
		String val = (String)VAL_FAC.getValue();
		if (val.equals(SEL_NONE)) {
			sf.setFacility(null);
		} else {
			// If the combo text does not parse, NoSuchCodeException is swallowed and the filter
			// keeps its previous facility. The two priority blocks below behave the same way.
			try {
				sf.setFacility(Facility.parse(val));
			} catch (NoSuchCodeException ex) {}
		}
		val = (String)VAL_MAX.getValue();
		if (val.equals(SEL_NONE)) {
			sf.setMaxPriority(null);
		} else {
			try {
				sf.setMaxPriority(Priority.parse(val));
			} catch (NoSuchCodeException ex) {}
		}
		val = (String)VAL_MIN.getValue();
		if (val.equals(SEL_NONE)) {
			sf.setMinPriority(null);
		} else {
			try {
				sf.setMinPriority(Priority.parse(val));
			} catch (NoSuchCodeException ex) {}
		}
		sf.setExclude(CHK_EXC.isSelected());
		sf.setValid(!CHK_VALID.isSelected());
	}
}
