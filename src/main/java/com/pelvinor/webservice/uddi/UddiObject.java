package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Base of every UDDI element class: a view over one DOM element. Wrapping another object shares
 * its element. Parsed elements carry their local names only, so a request sent with a namespace
 * prefix is read by the same names as one without.
 */
public class UddiObject {

    /**
     * The element this object stands for; null after the no-arg constructor.
     */
    protected Element doc;

    protected UddiObject() {
    }

    public UddiObject(String tag) {
        doc = newDocument().createElement(tag);
        doc.getOwnerDocument().appendChild(doc);
    }

    public UddiObject(Element e) {
        doc = e;
    }

    public UddiObject(InputStream is) throws UDDIXmlException, IOException {
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is)
                    .getDocumentElement();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new UDDIXmlException(e, e.getMessage());
        }
        toLocalNames(doc);
    }

    private static Document newDocument() {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            return builder.newDocument();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Renames the element and those below it to their local names and drops the namespace
     * declarations; xml:lang and other attributes stay.
     */
    private static void toLocalNames(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            if (a.getName().equals("xmlns") || a.getName().startsWith("xmlns:")) {
                e.removeAttributeNode(a);
            }
        }
        String name = e.getTagName();
        Element renamed = (Element) e.getOwnerDocument().renameNode(e, null,
                name.substring(name.indexOf(':') + 1));
        for (Node n = renamed.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                toLocalNames((Element) n);
            }
        }
    }

    public Element getElement() {
        return doc;
    }

    /**
     * The first child element of that name, or null.
     */
    public UddiObject getElement(String name) throws UDDIXmlException {
        Enumeration e = getElementsNamed(name);
        return e.hasMoreElements() ? (UddiObject) e.nextElement() : null;
    }

    /**
     * The first child element of that local name, or null. Parsed elements keep no namespace, so
     * only "*" (any namespace) finds one.
     */
    public UddiObject getElementNS(String ns, String local) throws UDDIXmlException {
        return ns.equals("*") ? getElement(local) : null;
    }

    /**
     * The child elements of that name, in document order.
     */
    public Enumeration getElementsNamed(String name) {
        Vector v = new Vector();
        for (Enumeration e = getChildElements(); e.hasMoreElements();) {
            UddiObject o = (UddiObject) e.nextElement();
            if (o.getName().equals(name)) {
                v.addElement(o);
            }
        }
        return v.elements();
    }

    public Enumeration getChildElements() {
        Vector v = new Vector();
        for (Node n = doc.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                v.addElement(new UddiObject((Element) n));
            }
        }
        return v.elements();
    }

    /**
     * Appends a copy of o's element when it belongs to another document, else o's element itself.
     */
    public void addElement(UddiObject o) {
        Node n = o.doc;
        if (n.getOwnerDocument() != doc.getOwnerDocument()) {
            n = doc.getOwnerDocument().importNode(n, true);
        }
        doc.appendChild(n);
    }

    /**
     * The attribute's value, or null when it is absent.
     */
    public String getAttribute(String name) {
        return doc.hasAttribute(name) ? doc.getAttribute(name) : null;
    }

    /**
     * A null value removes the attribute.
     */
    public void setAttribute(String name, String value) {
        if (value == null) {
            doc.removeAttribute(name);
        } else {
            doc.setAttribute(name, value);
        }
    }

    /**
     * The element's own text, as written; "" when it has none.
     */
    public String getValue() {
        StringBuffer sb = new StringBuffer();
        for (Node n = doc.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                sb.append(n.getNodeValue());
            }
        }
        return sb.toString();
    }

    /**
     * Replaces the element's own text and keeps its child elements; null clears the text.
     */
    public void setValue(String value) {
        Node n = doc.getFirstChild();
        while (n != null) {
            Node next = n.getNextSibling();
            if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                doc.removeChild(n);
            }
            n = next;
        }
        if (value != null) {
            doc.insertBefore(doc.getOwnerDocument().createTextNode(value), doc.getFirstChild());
        }
    }

    /**
     * The element's local name, interned.
     */
    public String getName() {
        return doc.getTagName().intern();
    }

    /**
     * The element and all below it as XML, without an XML declaration.
     */
    public String toString() {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter w = new StringWriter();
            t.transform(new DOMSource(doc), new StreamResult(w));
            return w.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
