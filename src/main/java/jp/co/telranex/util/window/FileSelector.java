/*
 * Shows a label, a path text field and a "..." button in one row. The button opens a JFileChooser
 * in startDir, limited to audio extensions through ExtFileFilter when type is AUDIO, and on
 * approval writes the absolute path into the field. The text field is the only place the path is
 * stored: setSelection and getSelection read and write it directly, and setEnabled passes the
 * state on to all three children.
 */
package jp.co.telranex.util.window;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * ラベル、ファイル名の入力欄と参照ボタンを並べたファイル選択パネル.
 */
public class FileSelector extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * 選べるファイルの種類.
	 */
	public enum Type {
		/** 音声ファイル(wav, au, aif, aiff) */
		AUDIO
	}

	/** 音声ファイルの拡張子 */
	private static final String[] EXT_AUDIO = new String[] { "wav", "au", "aif", "aiff" };

	/** ファイル名の列数 */
	private static final int FIELD_COLUMNS = 20;

	/** 参照の開始ディレクトリ */
	String startDir;

	/** ファイルの種類(null なら制限なし) */
	Type type;

	/** ラベル */
	JLabel LBL;

	/** ファイル名 */
	JTextField TXT;

	/** 参照ボタン */
	JButton BTN_REF;

	/**
	 * どのファイルでも選べるコンストラクタ.
	 * @param startDir 参照の開始ディレクトリ
	 * @param label ラベル文字列
	 */
	public FileSelector(String startDir, String label) {
		// A null type means onRef adds no filter, so every file can be chosen.
		this(startDir, label, null);
	}

	/**
	 * 種類を限るコンストラクタ.
	 * @param startDir 参照の開始ディレクトリ
	 * @param label ラベル文字列
	 * @param type ファイルの種類(null なら制限なし)
	 */
	public FileSelector(String startDir, String label, Type type) {
		this.startDir = startDir;
		this.type = type;

		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		LBL = new JLabel(label);
		TXT = new JTextField(FIELD_COLUMNS);
		// The field takes any extra width in the row but keeps its preferred height.
		TXT.setMaximumSize(new Dimension(Integer.MAX_VALUE, TXT.getPreferredSize().height));
		// This links the label to the field for mnemonics and accessibility.
		LBL.setLabelFor(TXT);
		BTN_REF = new JButton("...");
		BTN_REF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onRef();
			}
		});

		add(LBL);
		add(Box.createHorizontalStrut(5));
		add(TXT);
		add(BTN_REF);
	}

	/**
	 * 参照ボタン処理. ファイル選択ダイアログで選んだファイルを入力欄に入れます.
	 */
	private void onRef() {
		// A new chooser is made for each click, so the dialog opens in startDir unless the field
		// already holds a path.
		JFileChooser fc = new JFileChooser(startDir);
		String cur = TXT.getText();

		if (type == Type.AUDIO) {
			// Removing "All Files" leaves the audio filter as the only choice.
			fc.setAcceptAllFileFilterUsed(false);
			fc.setFileFilter(new ExtFileFilter("Audio files (wav, au, aif, aiff)", EXT_AUDIO));
		}
		if (cur.length() > 0) {
			// A relative path typed in the field is resolved against the working directory.
			fc.setSelectedFile(new File(cur).getAbsoluteFile());
		}

		// Cancelling leaves the field unchanged.
		if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			TXT.setText(fc.getSelectedFile().getAbsolutePath());
		}
	}

	/**
	 * ファイル名を設定します.
	 * @param path ファイル名(null なら空にする)
	 */
	public void setSelection(String path) {
		TXT.setText(path == null ? "" : path);
	}

	/**
	 * ファイル名を返します.
	 * @return ファイル名(未入力なら "")
	 */
	public String getSelection() {
		return TXT.getText();
	}

	/**
	 * ラベル、入力欄とボタンの有効・無効を切り替えます.
	 * @param bEn true=有効／false=無効
	 */
	@Override
	public void setEnabled(boolean bEn) {
		// super.setEnabled alone does not disable the child components, so each one is set here.
		super.setEnabled(bEn);
		LBL.setEnabled(bEn);
		TXT.setEnabled(bEn);
		BTN_REF.setEnabled(bEn);
	}
}
