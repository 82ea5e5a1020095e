/*
 * Shows application information in a modal box: the title and version from the manifest, a fixed
 * notice, and the JVM's maximum, total and free memory, shown with thousands separators. Showing
 * the dialog rebuilds the label and option pane and then opens a separate dialog made by the pane,
 * so the figures are current each time. Two other helpers show similar text through a standard
 * message dialog, one of them an HTML editor pane whose links load in place.
 */
package jp.co.telranex.syslog.viewer;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.text.DecimalFormat;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

import jp.co.telranex.util.common.CmnManifest;
import jp.co.telranex.util.window.WindowUtility;

/**
 * アプリケーションの情報を表示するためのクラスです。
 * 
 *
 */
public class AboutDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	
	/**
	 * タイトル名を取得・設定します。
	 */
	String title;
	
	/**
	 * Manifest値を保持しておくバージョン
	 */
	String version;
	
	/**
	 * 値の整形出力
	 */
	DecimalFormat df = new DecimalFormat("#,###");
	
	JDialog dialog;
	
	JLabel lbl;
	
	JOptionPane pane;
	
	/**
	 * リソースバンドル
	 */
	ResourceBundle res;

	/**
	 * コンストラクタ。
	 */
	protected AboutDialog(Frame parent){
		super(parent,true);
	}
	protected AboutDialog(Dialog parent){
		super(parent,true);
	}
	protected AboutDialog(){
	}

	/**
	 * コントロール生成
	 */
	private void createControl(){
		// Runs on every show, so the bundle, label and pane are created again and the memory
		// figures read fresh.
		setModal(true);
		WindowUtility.setHideOnEscape(this);
		//リソースバンドル
		res = ResourceBundle.getBundle("resource.viewer");
		//title
		String text = res.getString("about.title");
		setTitle(text);
		WindowUtility.setHideOnEscape(this);
		lbl = createLabel();
		// DEFAULT_OPTION gives a single OK button.
		pane = new JOptionPane(lbl, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
		setContentPane(pane);
		//ラベル縦横サイズ設定
		lbl.setSize(new Dimension(350,200));
		pack();
	}
	
	@Override
	public void setFont(Font f) {
		// Relies on lbl, which is built by createControl during the first setVisible(true).
		lbl.setFont(f);
		super.setFont(f);
	}

	@Override
	public void setVisible(boolean visible) {
		if(visible){
			createControl();
			pane.setValue(-1);
			String text = res.getString("about.title");
			// The window shown is a new modal dialog made by the option pane, not this dialog. The
			// call returns only after it closes, and the closed dialog is then released.
			JDialog dlg = pane.createDialog(getParent(),text);
			dlg.setVisible(true);
			dlg.dispose();
		}else{
			// Hiding applies to this dialog itself, not to the option-pane dialog shown above.
			super.setVisible(false);
		}

	}
	
	/**
	 * jlabel生成
	 */
	JLabel createLabel(){
		// If the manifest cannot be read, the error is printed and title and version keep their
		// earlier values; on a first call these are null and show as the text "null".
		try {
			CmnManifest mn = new CmnManifest(this.getClass());
			title = mn.getTitle();
			version = mn.getVersion();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Runtime rt = Runtime.getRuntime();
		// Memory figures are byte counts from Runtime; 268435456 is shown as 268,435,456.
		String html = "<HTML>" + title + " ver " + version + 
		"<BR><BR>Copyright (C) 1995-2009 Example Vendor all rights reserved." +
		"<BR><A HREF='http://www.vendor.example/'>http://www.vendor.example/</A>" +
		"<BR><HR color='gray'>" +
		"<BR>maxMemory=" + df.format(rt.maxMemory()) +
		"<BR>totalMemory=" + df.format(rt.totalMemory()) +
		"<BR>freeMemory=" + df.format(rt.freeMemory()) +
		"<BR></HTML>";
		return new JLabel(html);
	}

	/**
	 * ダイアログ表示
	 */
	void showLabel(){
		// Uses res, which only createControl loads, so a setVisible(true) must come first.
		String text = res.getString("about.title");
		JLabel lbl = createLabel();
		JOptionPane.showMessageDialog(this, lbl,text,JOptionPane.INFORMATION_MESSAGE);
	}
	
	void showEditorPane(){
		Runtime rt = Runtime.getRuntime();
		// Unlike the label, these figures are raw byte counts without separators and leave out
		// maximum memory; title and version come from the last createLabel call.
		String html = "<HTML>" + title + " ver " + version + 
		"<BR><BR>Copyright (C) 1995-2009 Example Vendor all rights reserved." +
		"<BR><A HREF='http://www.vendor.example/'>http://www.vendor.example/</A>" +
		"<BR><HR BGCOLOR='gray'>" +
		"totalMemory=" + rt.totalMemory() +
		"<BR>freeMemory=" + rt.freeMemory() +
		"<BR></HTML>";
		JEditorPane lbl = new JEditorPane("text/html",html);
		lbl.setEditable(false);
		lbl.addHyperlinkListener(new HyperlinkListener(){
			public void hyperlinkUpdate(HyperlinkEvent e) {
				// Only activation clicks are handled: frame link events go to the HTML document,
				// any other link replaces the pane's content with the linked page, and a load
				// failure is only printed.
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED){
					JEditorPane pane = (JEditorPane) e.getSource();
					if(e instanceof HTMLFrameHyperlinkEvent){
						HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent)e;
						HTMLDocument doc = (HTMLDocument) pane.getDocument();
						doc.processHTMLFrameHyperlinkEvent(evt);
					}else{
						try{
							pane.setPage(e.getURL());
						}catch(Exception t){
							t.printStackTrace();
						}
					}
				}
			}
		});
		
		String text = res.getString("about.title");
		JOptionPane.showMessageDialog(this, lbl,text,JOptionPane.INFORMATION_MESSAGE);
	}
}
