/*
 * Parses an XML stream into a list of Bank objects, using a SAX parser with external entities
 * disabled and a PrintSAX handler that collects them.
 */
package com.dalbelix.sp2p.entites;

import com.dalbelix.sp2p.utils.PrintSAX;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class ParserBySAX {
	/**
	 * Closes the stream after a successful parse; if parse throws, the exception escapes before
	 * close, so the caller must close it.
	 */
	public static List<Bank> readXML(InputStream inStream)
			throws ParserConfigurationException, SAXException, IOException {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// 不解析外部实体
		spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser saxParser = spf.newSAXParser();
		PrintSAX print = new PrintSAX();
		saxParser.parse(inStream, print);
		inStream.close();
		return print.getMlist();
	}

}
