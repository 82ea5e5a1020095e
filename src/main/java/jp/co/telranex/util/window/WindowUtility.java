package jp.co.telranex.util.window;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * ウィンドウ操作のユーティリティ.
 */
public class WindowUtility {

	/** Escape キー */
	private static final KeyStroke KEY_ESCAPE = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

	/** Escape で隠すアクションの名前 */
	private static final String ACT_HIDE = "WindowUtility.hideOnEscape";

	/**
	 * インスタンスは作らない.
	 */
	private WindowUtility() {
	}

	/**
	 * child を parent の中央に置きます.
	 * <p>
	 * parent が表示されていなければ画面の中央に置きます。
	 * @param parent 基準のコンポーネント
	 * @param child 置くウィンドウ
	 */
	public static void center(Component parent, Window child) {
		child.setLocationRelativeTo(parent);
	}

	/**
	 * Escape キーでダイアログを隠すようにします.
	 * <p>
	 * 同じダイアログに何度呼んでも同じ結果になります。
	 * @param d ダイアログ
	 */
	public static void setHideOnEscape(final JDialog d) {
		JRootPane rp = d.getRootPane();

		rp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KEY_ESCAPE, ACT_HIDE);
		rp.getActionMap().put(ACT_HIDE, new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				d.setVisible(false);
			}
		});
	}

	/**
	 * テーブル自身の Escape キー処理(編集の取り消し)を外します.
	 * <p>
	 * テーブルにフォーカスがあっても Escape がダイアログに届くようになります。
	 * @param t テーブル
	 */
	public static void removeTableEscape(JTable t) {
		// 実在しないアクション名で上書きすると、キーは親へ渡される
		t.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KEY_ESCAPE, "none");
		t.getInputMap(JComponent.WHEN_FOCUSED).put(KEY_ESCAPE, "none");
	}
}
