package com.pelvinor.webservice.bizlogic;

import java.io.Serializable;

/**
 * Representation of a document of a Document Data Slot for web services: its name and content.
 */
public class BMDocumentHolder implements Serializable {
	private String name = null;
	private byte[] content = null;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}
}
