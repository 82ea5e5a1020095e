/*
 * Appends each received message to a file whose name is itself formatted from the message, by a
 * second layout built from the File setting. Before anything is written, the formatted name is
 * checked against the directory that the template and the result share. A name that resolves
 * outside that directory is logged and skipped.
 */
package jp.co.telranex.syslog.action;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.LinkedList;
import java.util.List;

import jp.co.telranex.syslog.SyslogEvent;
import jp.co.telranex.syslog.layout.ILayout;
import jp.co.telranex.syslog.layout.SyslogLayout;
import jp.co.telranex.util.config.IConfiguration;
import jp.co.telranex.util.log.CmnLogFactory;
import jp.co.telranex.util.log.CmnLogger;
import jp.co.telranex.util.syslog.SyslogMsg;

/**
 * Fileアクション.<br>
 * メッセージをファイルに出力します。.
 */
@SuppressWarnings("serial")
public class FileAction extends AbstractAction {

	static final CmnLogger logger = CmnLogFactory.getLogger();

	/**
	 * ファイル名.
	 */
	String file;

	/**
	 * Escape conversion is turned off for this layout, since its output is used as a path.
	 */
	ILayout fnLayout = new SyslogLayout();

	/**
	 * デフォルトコンストラクタ。
	 *
	 */
	public FileAction() {
		fnLayout.setEscapeConversion(false);
	}

	/**
	 * 初期化します.
	 * 
	 * @param config 設定
	 * @exception Exception 設定取得時例外
	 */
	public void init(IConfiguration config) throws Exception {
		super.init(config);

		setFile(config.get("File"));
		fnLayout.setFormat(getFile());
	}

	/**
	 * Syslogイベント受信時にアクションを行います.<br>
	 * 指定のファイルに書き込みます。.
	 * 
	 * @param ev SYslogイベント
	 */
	public void action(SyslogEvent ev) {
		SyslogMsg msg = ev.getMessage();

		try {
			String text;
			if (getLayout() == null)
				text = msg.getMessage();
			else
				text = getLayout().format(msg);

			String file = fnLayout.format(msg);

			if (!isInsideBase(file)) {
				logger.error(this, "invalid file name: " + file);
				return;
			}

			// The file is opened in append mode and closed again for each message. The text is
			// written as is, with no line break added.
			PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(
					file, true)));
			out.print(text);
			out.flush();
			out.close();
		} catch (Exception e) {
			logger.error(this, "error", e);
		}
	}

	/**
	 * 出力ファイル名が設定ファイル名の固定部分のフォルダ内にあるかを返します.
	 * 
	 * @param name 出力ファイル名
	 * @return フォルダ内の場合はtrue
	 */
	private boolean isInsideBase(String name) {
		String template = getFile();
		if (template == null)
			return true;

		List<File> t = ancestors(new File(template));
		List<File> n = ancestors(new File(name));
		// With no shared prefix, base stays the empty path, which resolves to the working
		// directory.
		File base = new File("");
		// Walks both ancestor lists together, leaving out each final element, and keeps the
		// deepest equal prefix. Example: template logs/a/app.log and name logs/../x.log share only
		// logs, and the normalized target x.log lies outside it, so the result is false. A name of
		// logs/b/app.log would pass.
		for (int i = 0; i < t.size() - 1 && i < n.size() - 1; i++) {
			if (!t.get(i).getPath().equals(n.get(i).getPath()))
				break;
			base = n.get(i);
		}

		Path basePath = base.getAbsoluteFile().toPath().normalize();
		Path target = new File(name).getAbsoluteFile().toPath().normalize();
		// The base directory itself is rejected as a target, not only paths outside it.
		return target.startsWith(basePath) && !target.equals(basePath);
	}

	/**
	 * ルートから指定ファイルまでのパスのリストを返します.
	 * 
	 * @param f ファイル
	 * @return パスのリスト
	 */
	private static List<File> ancestors(File f) {
		LinkedList<File> ret = new LinkedList<File>();
		// For logs/a/app.log this yields [logs, logs/a, logs/a/app.log]; an absolute path also
		// starts with its root.
		for (File p = f; p != null; p = p.getParentFile())
			ret.addFirst(p);
		return ret;
	}

	/**
	 * パラメータ文字列を返します.
	 * 
	 * @return パラメータ文字列
	 */
	public String paramString() {
		String ret = super.paramString();

		// A null file name appears as the text null.
		ret += file;

		return ret;
	}

	/**
	 * 設定を保存します.
	 * 
	 * @param config 設定
	 */
	public void saveConfig(IConfiguration config) {
		super.saveConfig(config);

		config.addChild("File", getFile());
	}

	/**
	 * ファイル名を設定します.
	 * 
	 * @param file ファイル名
	 */
	public void setFile(String file) {
		this.file = file;
		fnLayout.setFormat(file);
	}

	/**
	 * ファイル名を返します.
	 * 
	 * @return ファイル名
	 */
	public String getFile() {
		return file;
	}

}
