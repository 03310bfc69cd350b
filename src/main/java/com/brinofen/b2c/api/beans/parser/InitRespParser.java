/*
 * Parses the XML reply to the initialization request into an InitRespbean. Only the text of
 * EXISTNEW, PROMPT, NEWVERID and NEWVERURL is kept, and malformed XML throws.
 */
package com.brinofen.b2c.api.beans.parser;

import android.util.Xml;

import com.brinofen.b2c.api.beans.InitRespbean;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * 解析初始化（700000）应答报文
 */
public class InitRespParser {

	public InitRespbean parser(String xml) throws Exception {
		InitRespbean bean = new InitRespbean();
		XmlPullParser p = Xml.newPullParser();
		p.setInput(new StringReader(xml));
		// Only start tags are checked. Tags match case-sensitively at any nesting depth, and a tag
		// that is absent leaves its field untouched.
		for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
			if (e != XmlPullParser.START_TAG) {
				continue;
			}
			String name = p.getName();
			if ("EXISTNEW".equals(name)) {
				// nextText returns the element's text and leaves the parser on the matching end
				// tag.
				bean.setExistnew(p.nextText());
			} else if ("PROMPT".equals(name)) {
				bean.setPrompt(p.nextText());
			} else if ("NEWVERID".equals(name)) {
				bean.setNewVerId(p.nextText());
			} else if ("NEWVERURL".equals(name)) {
				bean.setNewVerUrl(p.nextText());
			}
		}
		return bean;
	}
}
