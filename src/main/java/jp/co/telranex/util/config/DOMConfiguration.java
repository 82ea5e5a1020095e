/*
 * Implements IConfiguration over a DOM element, either the root of a parsed XML file or the root
 * of a new empty document. Each wrapper holds only its element, so child lookups create fresh
 * wrappers over the same live tree. addChild and setAttribute change that tree directly, and
 * DOMWriter can later serialize it. Values come from direct text children only.
 */
package jp.co.telranex.util.config;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * DOMの要素による設定です.
 */
public class DOMConfiguration implements IConfiguration {

	/**
	 * The wrapped element; DOMWriter reads this field directly.
	 */
	Element elem;

	/**
	 * XMLファイルを読み込み、そのルート要素の設定を作成します.
	 * 
	 * @param file XMLファイル名
	 * @throws Exception 読み込み時例外
	 */
	public DOMConfiguration(String file) throws Exception {
		this(newBuilder().parse(new File(file)).getDocumentElement());
	}

	DOMConfiguration(Element elem) {
		this.elem = elem;
	}

	/**
	 * 指定されたルート要素名の空の文書を作成します.
	 * 
	 * @param rootName ルート要素名
	 * @return ルート要素の設定
	 * @throws Exception 作成時例外
	 */
	public static DOMConfiguration createDocument(String rootName) throws Exception {
		Document doc = newBuilder().newDocument();
		doc.appendChild(doc.createElement(rootName));
		return new DOMConfiguration(doc.getDocumentElement());
	}

	static DocumentBuilder newBuilder() throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder();
	}

	@Override
	public String get() {
		StringBuilder buf = new StringBuilder();
		boolean bChild = false;
		// Only direct text and CDATA children are joined, and text inside nested elements is
		// skipped. For example, <a>x<b>y</b>z</a> gives "xz".
		for (Node n = elem.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
				buf.append(n.getNodeValue());
			else if (n.getNodeType() == Node.ELEMENT_NODE)
				bChild = true;
		}
		// Indentation between child elements is not a value.
		if (buf.length() == 0 || (bChild && buf.toString().isBlank()))
			return null;
		return buf.toString();
	}

	@Override
	public String get(String name) {
		return get(name, null);
	}

	@Override
	public String get(String name, String def) {
		IConfiguration c = getChild(name);
		// When the child exists but has no text, the result is null, not def.
		return c == null ? def : c.get();
	}

	@Override
	public int getInteger(String name, int def) {
		// A child that is present but empty also falls back to def, because get returns null for
		// it.
		String s = get(name);
		if (s == null || s.isBlank())
			return def;
		// Surrounding whitespace is trimmed. Non-numeric text throws NumberFormatException.
		return Integer.parseInt(s.trim());
	}

	@Override
	public boolean getBoolean(String name, boolean def) {
		String s = get(name);
		if (s == null || s.isBlank())
			return def;
		// Any text other than "true", in any case, gives false rather than def.
		return Boolean.parseBoolean(s.trim());
	}

	@Override
	public IConfiguration getChild(String name) {
		Iterator<IConfiguration> itr = getChilds(name);
		// Returns the first match in document order, after collecting every match.
		return itr.hasNext() ? itr.next() : null;
	}

	@Override
	public Iterator<IConfiguration> getChilds(String name) {
		Vector<IConfiguration> vecChild = new Vector<IConfiguration>();
		for (Node n = elem.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name))
				vecChild.add(new DOMConfiguration((Element) n));
		}
		return vecChild.iterator();
	}

	@Override
	public IConfiguration addChild(String name) {
		return addChild(name, null);
	}

	@Override
	public IConfiguration addChild(String name, String value) {
		Element child = elem.getOwnerDocument().createElement(name);
		// With a null value the child stays empty, and its get returns null.
		if (value != null)
			child.setTextContent(value);
		elem.appendChild(child);
		return new DOMConfiguration(child);
	}

	@Override
	public void setAttribute(String name, String value) {
		elem.setAttribute(name, value);
	}

	@Override
	public Attributes getAttributes() {
		return new Attributes() {
			@Override
			public String get(String name) {
				// This resolves to the two-argument get of this Attributes, so a missing attribute
				// gives null.
				return get(name, null);
			}

			@Override
			public String get(String name, String def) {
				// DOM getAttribute returns an empty value for a missing attribute, so without
				// hasAttribute the default would never be used.
				return elem.hasAttribute(name) ? elem.getAttribute(name) : def;
			}
		};
	}
}
