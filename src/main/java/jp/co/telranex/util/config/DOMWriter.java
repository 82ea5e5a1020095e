/*
 * Serializes the element behind a DOMConfiguration to a Writer as indented UTF-8 XML, using an
 * identity transform.
 */
package jp.co.telranex.util.config;

import java.io.Writer;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

/**
 * 設定をXMLとして書き出します.
 */
public class DOMWriter {

	Writer out;

	/**
	 * コンストラクタ.
	 * 
	 * @param out 出力先(UTF-8)
	 */
	public DOMWriter(Writer out) {
		this.out = out;
	}

	/**
	 * 設定を書き出します.
	 * 
	 * @param config 設定
	 * @param rootName ルート要素名(設定のルート要素の名前)
	 * @throws Exception 書き出し時例外
	 */
	public void write(IConfiguration config, String rootName) throws Exception {
		// The cast means only DOMConfiguration instances are accepted; any other IConfiguration
		// throws ClassCastException.
		Element elem = ((DOMConfiguration) config).elem;

		Transformer tf = TransformerFactory.newInstance().newTransformer();
		// This sets the declared encoding only. Characters go to the Writer, which must itself
		// write UTF-8.
		tf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		tf.setOutputProperty(OutputKeys.INDENT, "yes");
		// The property is namespace-qualified, so a transformer that does not recognise it ignores
		// it instead of throwing.
		tf.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		tf.transform(new DOMSource(elem), new StreamResult(out));
	}
}
