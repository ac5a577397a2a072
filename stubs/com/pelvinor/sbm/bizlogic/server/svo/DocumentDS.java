/*
 * Stand-in for the workflow engine's document dataslot value: named documents and their content.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DocumentDS {
    private final Map documents = new LinkedHashMap();

    public DocumentDS() {
    }

    /** A copy: the engine hands a document value out by value, as an instance's slot is read. */
    public DocumentDS(DocumentDS other) {
        documents.putAll(other.documents);
    }

    public List<String> getDocumentNames() {
        return new ArrayList<String>(documents.keySet());
    }

    public void createOrReplace(String user, String name, byte[] content, String mime) {
        documents.put(name, content);
    }

    public byte[] getContent(String name) throws Exception {
        if (!documents.containsKey(name)) {
            throw new Exception("No document " + name);
        }
        return (byte[]) documents.get(name);
    }

    public void replaceContent(String name, byte[] content) throws Exception {
        getContent(name);
        documents.put(name, content);
    }

    public void removeByName(String name) throws Exception {
        getContent(name);
        documents.remove(name);
    }

    /** The document names, separated by ';'. */
    public String toString() {
        return String.join(";", getDocumentNames());
    }
}
