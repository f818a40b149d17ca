/*
 * Turns a JAXB any-type DOM element into a Formatted wrapper. An element with one text child
 * becomes a string value. An element with several children is read as DateTime fields, each looked
 * up by child node name. Any other input logs a warning and yields null. Marshalling accepts only
 * null.
 */
package de.bridetra.metering.izar.csi.json;

import java.util.logging.Logger;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Formatted JAXB adapter.
 */
public class FormattedAdapter extends XmlAdapter<Object, Formatted<?>> { 

    static final Logger logger = Logger.getLogger(FormattedAdapter.class.getName());

	@Override
	public Formatted<?> unmarshal(Object v) throws Exception {

        if (v instanceof Element) {
            // Any Type
            Element e = (Element)v;
            NodeList children = e.getChildNodes();

            // An element with no children matches neither branch and returns null without a
            // warning.
            if (children.getLength() == 1) {

                // Formatted String
                Node child = children.item(0); 
                        
                // Only support text nodes.
                if (child.getNodeType() == Node.TEXT_NODE) {
                    Formatted<String> formatted = new Formatted<String>();
                    formatted.setValue(child.getTextContent());
                    return formatted;
                }
                // A lone child that is not a text node, such as a nested element, is logged and
                // the method ends in null.
                logger.warning("FormattedAdapter.unmarshal(): Unsupported node type: " + child.getNodeType() + " --> Skipped");
            
            } else if (children.getLength() > 1) {

                // Formatted DateTime
                try {
                    // Each DateTime field comes from the child node of the same name; missing or
                    // unparsable values keep their defaults rather than throwing.
                    DateTime dateTime = new DateTime(children);
                    Formatted<DateTime> formatted = new Formatted<DateTime>();
                    formatted.setValue(dateTime);
                    return formatted;
                } catch (Exception ex) {
                    logger.warning("FormattedAdapter.unmarshal(): Could not parse unknown object type: " + e.getNodeValue() + " --> Skipped");
                    return null;
                }

            }

        } else {

            logger.warning("FormattedAdapter.unmarshal(): Not an element: " + v.toString() + " --> Skipped");

        }

        return null;
	}


	@Override
	public Object marshal(Formatted<?> v) throws Exception {
		// Null maps to null, while any non-null value reaches the exception below.
		if(null == v) {
			return null;
		}

    	throw new RuntimeException("FormattedAdapter.marshal() not supported yet!");
	}
}
