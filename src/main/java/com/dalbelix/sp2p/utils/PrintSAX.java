/*
 * SAX handler that turns bank XML into Bank objects: startElement opens a new Bank at each bank
 * element, characters collects text, and endElement trims that text and stores it by element name.
 * endElement adds the finished Bank to mlist, which getMlist returns after parsing.
 */
package com.dalbelix.sp2p.utils;

import com.dalbelix.sp2p.entites.Bank;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 bank.xml：每个 bank 元素含 id、bankName、codeName
 */
public class PrintSAX extends DefaultHandler {
    private List<Bank> mlist = new ArrayList<Bank>();
    private Bank bank;
    private StringBuilder text = new StringBuilder();

    public List<Bank> getMlist() {
        return mlist;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Clearing the text here and at every end tag means a field only gets the text inside its
        // own element, not whitespace between tags.
        text.setLength(0);
        if ("bank".equals(qName)) {
            bank = new Bank();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String value = text.toString().trim();
        if ("bank".equals(qName)) {
            mlist.add(bank);
        } else if ("id".equals(qName)) {
            // Field elements must come after a bank start tag, since they write into the current
            // bank.
            bank.setId(value);
        } else if ("bankName".equals(qName)) {
            bank.setBankName(value);
        } else if ("codeName".equals(qName)) {
            bank.setCodeName(value);
        }
        text.setLength(0);
    }
}
