/*
 * Builds a form that edits a SourceFilter, with a source text field, an exclude checkbox and a
 * checkbox that disables the filter. setFilter fills the controls from a filter. updateFilter
 * writes them back and creates a SourceFilter when none is held. clear blanks the form and drops
 * the held filter. Unlike the pattern and level panels, writing the source can fail, and the
 * failure is logged and shown in an error dialog.
 */
package jp.co.telranex.syslog.viewer.filter;

import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

import jp.co.telranex.syslog.filter.IFilter;
import jp.co.telranex.syslog.filter.SourceFilter;
import jp.co.telranex.util.log.CmnLogFactory;
import jp.co.telranex.util.log.CmnLogger;
import jp.co.telranex.util.window.ValuePanel;

/**
 * 送信元フィルタ入力パネル
 */
public class SourcePanel extends AbstractPanel {
	/** CmnLogger */
	static final CmnLogger logger = CmnLogFactory.getLogger();
	/** 送信元入力 */
	ValuePanel VAL_SRC;
	/** フィルタ反転設定 */
	JCheckBox CHK_EXC;
	/** 有効／無効設定 */
	JCheckBox CHK_VALID;
	/** リソースバンドル */
	ResourceBundle res = ResourceBundle.getBundle("resource.viewer");
	/**
	 * コンストラクタ
	 */
	public SourcePanel() {
		super();
		String text = res.getString("filter.source.title");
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

		text = res.getString("filter.source.lbl1.text");
		VAL_SRC = new ValuePanel(ValuePanel.ReturnType.STRING, text);
		this.add(VAL_SRC);

		Box box2 = new Box(BoxLayout.X_AXIS);
		box2.add(CHK_EXC);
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
		// Clearing the held filter makes the next updateFilter start from a new SourceFilter.
		filter = null;
		VAL_SRC.setValue(null);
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
		SourceFilter sf = (SourceFilter)filter;
		VAL_SRC.setValue(sf.getSource());
		if (sf.isExclude()) {
			CHK_EXC.setSelected(true);
		} else {
			CHK_EXC.setSelected(false);
		}
		// The box shows the inverse of isValid, which matches the negation in updateFilter.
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
		SourceFilter sf;
		if (filter == null) {
			sf = new SourceFilter();
			this.filter = sf;
		} else {
			sf = (SourceFilter)filter;
		}
		String source = (String)VAL_SRC.getValue();
		// If setSource throws, the error is logged and shown in a modal dialog with the exception
		// message appended, and the method carries on instead of stopping.
		try {
			sf.setSource(source);
		} catch (Exception ex) {
			logger.error(this, "update error", ex);
			String title = res.getString("filter.source.err1.title");
			String msg = res.getString("filter.source.err1.message");
			JOptionPane.showMessageDialog(this,
					msg + "\n" + ex.getMessage(),
					title,
					JOptionPane.ERROR_MESSAGE);
		}
		// The exclude and valid flags are written even when setSource threw just above.
		sf.setExclude(CHK_EXC.isSelected());
		sf.setValid(!CHK_VALID.isSelected());
	}
}
