/*
 * Builds the main viewer frame around a SyslogPanel, with a menu bar whose menus and items come
 * from the "resource.viewer" messages and whose actions each call a method on that panel. A menu
 * or item is created only when its text lookup returns non-null, so the resource alone decides
 * which commands exist. Closing the window and the Exit item both go through one confirmation
 * dialog that ends the JVM on Yes. After construction, init(config) must be called, because the
 * frame takes its bounds from the panel only once the panel is initialized.
 */
package jp.co.telranex.syslog.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import jp.co.telranex.util.common.CmnProperty;
import jp.co.telranex.util.config.IConfigurable;
import jp.co.telranex.util.config.IConfiguration;

/**
 * インターフェイスウィンドウ画面<br>
 * SyslogPanelの上位ウィンドウ
 *
 */
public class SyslogWindow extends JFrame implements IConfigurable {

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned in the constructor after setMenu has run; the menu listeners read this field only
	 * when they fire, so by then it is set.
	 */
	SyslogPanel			panel;				// メインパネル
	JPopupMenu			popup;				// ポップアップメニュー
	JMenuBar			menuBar;			// メニューバー

	// メッセージリソース
	CmnProperty res = new CmnProperty("resource.viewer");

	/**
	 * コンストラクタ<br>
	 * コンポーネントの設定を行う
	 */
	public SyslogWindow() {
		// タイトル、メニューを設定
		setTitle("SyslogViewer");
		// The menu is built before the panel exists, which works only because every listener reads
		// the panel field at click time rather than capturing it here.
		setMenu();

		// windowClose時の動作のセット
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				closeWindow();
			}
		});
		// Without this, the default close operation would hide the frame even when the user
		// answers No, so closing is left entirely to closeWindow.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		// メインパネルを配置
		panel = new SyslogPanel();
		getContentPane().add(panel);
	}
	/**
	 * ウィンドウを閉じる際の処理<br>
	 * WindowEventと同一
	 */
	private void closeWindow() {
		// 確認メッセージ
		String msg = res.getString("window.close.message");
		String title = res.getString("window.close.title");
		// Any answer other than Yes, including No or dismissing the dialog, returns without action
		// and the window stays open.
		int nRet = JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.YES_NO_OPTION);
		if (nRet == JOptionPane.YES_OPTION) {
			// Ends the whole JVM rather than disposing of the frame.
			System.exit(0);
		}
	}

	/**
	 * 画面の初期化処理
	 * @param config		設定情報
	 */
	@Override
	public void init(IConfiguration config) throws Exception {
		// The panel is initialized with the config first, and the frame then copies its position
		// and size from panel.param.
		panel.init(config);
		setBounds(panel.param.getBounds());
	}

	/**
	 * メニューを設定
	 */
	private void setMenu( ) {
		
		// メニューバーを生成、フレームに追加
		menuBar = new JMenuBar();
		
		// File(ファイル)メニュー
		String text = res.getString("menu1.text", null);
		// With a null title the whole File menu is skipped, including its Exit item and
		// separators.
		if (text != null) {
			JMenu menu = new JMenu(text);
			menu.setMnemonic(KeyEvent.VK_F);
			menuBar.add(menu);
			
			// 保存
			text = res.getString("menu1.item1.text", null);
			if (text != null) {
				JMenuItem menuItem = new JMenuItem(text, KeyEvent.VK_A);
				menuItem.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						panel.writeFile(e);
					}
				});
				menu.add(menuItem);
			}
			
			// クリア
			text = res.getString("menu1.item2.text", null);
			if (text != null) {
				JMenuItem menuItem = new JMenuItem(text, KeyEvent.VK_C);
				menuItem.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						panel.clear(e);
					}
				});
				menu.add(menuItem);
			}
			
			// 設定
			text = res.getString("menu1.item3.text", null);
			if (text != null) {
				// This separator is added only when the Settings item exists, so it is not left
				// dangling without that item.
				menu.addSeparator();
				JMenuItem menuItem = new JMenuItem(text, KeyEvent.VK_S);
				menuItem.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						panel.setOption(e);
					}
				});
				menu.add(menuItem);
			}
			
			// 現在状態を保存
			text = res.getString("menu1.item4.text", null);
			if (text != null) {
				JMenuItem menuItem = new JMenuItem(text, KeyEvent.VK_V);
				menuItem.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						panel.saveOption(e);
					}
				});
				menu.add(menuItem);
			}
			// Added whenever the File menu exists, even if there are no items around it.
			menu.addSeparator();
			
			// 終了
			text = res.getString("menu1.item5.text", null);
			if (text != null) {
				JMenuItem menuItem = new JMenuItem(text, KeyEvent.VK_X);
				menuItem.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Exit reuses the close confirmation, so it asks the same question as the
						// window's close button.
						closeWindow();
					}
				});
				menu.add(menuItem);
			}
		}

		// Edit(編集)メニュー
		text = res.getString("menu2.text", null);
		if (text != null) {
			JMenu menu = new JMenu(text);
			menu.setMnemonic(KeyEvent.VK_E);
			menuBar.add(menu);
			
			// 詳細表示
			text = res.getString("menu2.item1.text", null);
			if (text != null) {
				JMenuItem menuItem = new JMenuItem(text, KeyEvent.VK_D);
				menuItem.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						panel.openDesc();
					}
				});
				menu.add(menuItem);
			}
			// 検索
			text = res.getString("menu2.item2.text", null);
			if (text != null) {
				JMenuItem menuItem = new JMenuItem(text, KeyEvent.VK_F);
				menuItem.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						panel.search(e);
					}
				});
				menu.add(menuItem);
			}
			menu.addSeparator();
			// 統計
			text = res.getString("menu2.item3.text", null);
			if (text != null) {
				JMenuItem menuItem = new JMenuItem(text, KeyEvent.VK_S);
				menuItem.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						panel.statistics(e);
					}
				});
				menu.add(menuItem);
			}
		}
		
		// View(表示)メニュー
		text = res.getString("menu3.text", null);
		if (text != null) {
			JMenu menu = new JMenu(text);
			menu.setMnemonic(KeyEvent.VK_V);
			menuBar.add(menu);
			// The group makes the two order items mutually exclusive, so selecting one clears the
			// other.
			ButtonGroup group = new ButtonGroup();
			
			// Order Newest
			text = res.getString("menu3.item1.text", null);
			if (text != null) {
				JRadioButtonMenuItem rbMenuItem = new JRadioButtonMenuItem(text);
				rbMenuItem.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						panel.setOrder(e, true);
					}
				});
				// Marks Newest as the starting choice. setSelected fires no action event, so
				// panel.setOrder is not called here.
				rbMenuItem.setSelected(true);
				rbMenuItem.setMnemonic(KeyEvent.VK_N);
				group.add(rbMenuItem);
				menu.add(rbMenuItem);
			}

			// Order Oldest
			text = res.getString("menu3.item2.text", null);
			if (text != null) {
				JRadioButtonMenuItem rbMenuItem = new JRadioButtonMenuItem(text);
				rbMenuItem.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						panel.setOrder(e, false);
					}
				});
				rbMenuItem.setMnemonic(KeyEvent.VK_O);
				group.add(rbMenuItem);
				menu.add(rbMenuItem);
			}
			menu.addSeparator();
			
			// フォント選択
			text = res.getString("menu3.item3.text", null);
			if (text != null) {
				JMenuItem menuItem = new JMenuItem(text, KeyEvent.VK_F);
				menuItem.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						panel.setFont(e);
					}
				});
				menu.add(menuItem);
			}
			
			// スタイル選択
			text = res.getString("menu3.item4.text", null);
			if (text != null) {
				JMenu subMenu = new JMenu(text);
				subMenu.setMnemonic(KeyEvent.VK_L);
				menu.add(subMenu);
				
				// One submenu entry is built for each look-and-feel installed in the running JVM.
				UIManager.LookAndFeelInfo[] lf = UIManager.getInstalledLookAndFeels();
				for (int i = 0 ; i < lf.length ; i++) {
					JMenuItem menuItem = new JMenuItem(lf[i].getName());
					menuItem.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(ActionEvent e) {
							panel.setLF(e);
						}
					});
					// The action command carries the look-and-feel class name, while the visible
					// text is its display name; panel.setLF receives the event that holds it.
					menuItem.setActionCommand(lf[i].getClassName());
					subMenu.add(menuItem);
				}
			}
		}
		
		// Help(ヘルプ)メニュー
		text = res.getString("menu4.text", null);
		if (text != null) {
			JMenu menu = new JMenu(text);
			menu.setMnemonic(KeyEvent.VK_H);
			menuBar.add(menu);
			
			// ガベージコレクション
			text = res.getString("menu4.item1.text", null);
			if (text != null) {
				JMenuItem menuItem = new JMenuItem(text, KeyEvent.VK_G);
				menuItem.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// This only requests a garbage collection, and the JVM may choose not to
						// run one.
						System.gc();
					}
				});
				menu.add(menuItem);
			}
			
			// ヘルプ
			text = res.getString("menu4.item2.text", null);
			if (text != null) {
				JMenuItem menuItem = new JMenuItem(text, KeyEvent.VK_A);
				menuItem.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						panel.showHelp(e);
					}
				});
				menu.add(menuItem);
			}
		}
		// 作成したMenuBarをDisplayに渡す。
		setJMenuBar(menuBar);
    }

}
