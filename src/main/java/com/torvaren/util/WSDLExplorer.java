/*
 * Reads a WSDL document with the javax.wsdl API and returns it written back out as XML text.
 */
package com.torvaren.util;

import java.io.StringWriter;

import javax.wsdl.Definition;
import javax.wsdl.Types;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;

public class WSDLExplorer {
  
	public static void main( String[] args ) throws Exception {
	}

	/**
	 * Reads from wsdlUrl with imported documents followed, then serializes the whole definition,
	 * not only its types, into a string; read and write errors propagate to the caller.
	 */
	public static String getWsdlTypes( String wsdlUrl ) throws Exception {
	    WSDLFactory wsdlFactory = WSDLFactory.newInstance();
	    WSDLReader wsdlReader = wsdlFactory.newWSDLReader();
	    wsdlReader.setFeature( "javax.wsdl.verbose", true );
	    wsdlReader.setFeature( "javax.wsdl.importDocuments", true );
	    Definition wsdlDefinition = wsdlReader.readWSDL( null, wsdlUrl );
	    Types wsdlTypes = wsdlDefinition.getTypes();
	    StringWriter writer = new StringWriter();
	    wsdlFactory.newWSDLWriter().writeWSDL( wsdlDefinition, writer );
	    return writer.getBuffer().toString();
	  }

	public WSDLExplorer() {
	}

}
