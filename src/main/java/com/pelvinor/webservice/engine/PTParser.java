/*
 * Reads a process XML file into a DOM and answers queries against its root element: the
 * application type, description and author, and the atomic worksteps with their input and output
 * dataslots. parse must run before any other method, because each of them reads the stored root.
 * getAtomicWS fills the name-keyed table that getAtomicWSByName reads, so that lookup finds
 * nothing until getAtomicWS has run. getDataslot builds the dataslot table on its first call and
 * reuses it afterwards.
 */
package com.pelvinor.webservice.engine;

import com.pelvinor.util.NLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PTParser
{
  private final String PROCESS = "Process";
  private final String APP_DESCRIPTION = "Description";
  private final String APP_AUTHOR = "Author";
  private final String ATOMIC_WS = "AtomicWS";
  private final String ATOMIC_WS_NAME = "name";
  private final String ATOMIC_WS_INSTRUCTION = "Instruction";
  private final String ATOMIC_TYPE = "AtomicType";
  private final String MONITOR_STEP = "MonitorStep";
  private final String ATOMIC_DATAINPUT = "Datainput";
  private final String ATOMIC_DATAOUTPUT = "Dataoutput";
  private final String DATASLOT = "Dataslot";
  private final String DATASLOT_NAME = "Name";
  private final String DATASLOT_TYPE = "DataType";
  private final String DATASLOT_VALUE = "DataValue";
  private final String DATASLOT_IS_PUBLIC = "IsPublic";

  private Element root = null;
  /**
   * Stays null until getDataslot first needs it. It is then filled from every Dataslot element and
   * keyed by its Name attribute, so a later element with a duplicate name replaces an earlier one.
   */
  private Hashtable dataslotTable = null;
  /**
   * Filled only by getAtomicWS and keyed by workstep name. For duplicate names the last workstep
   * wins, monitor worksteps are never added, and a repeated call puts the same keys again.
   */
  private Hashtable atomicWSTable = new Hashtable();

  public void parse(String fileName) throws Exception
  {
    NLog.ws.debug("Start parsing " + fileName + " ...");
    try
    {
      DocumentBuilderFactory factory =
        DocumentBuilderFactory.newInstance();
      // do not resolve external entities
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      // Entity references are kept as reference nodes instead of being replaced by their text, and
      // those nodes carry no text here: an element's text content leaves out its entity references.
      factory.setExpandEntityReferences(false);
      DocumentBuilder builder = factory.newDocumentBuilder();
      Document document = builder.parse(fileName);
      root = document.getDocumentElement();
    }
    catch(Exception e)
    {
      throw e;
    }
    NLog.ws.debug("DONE.");
  }

  public String getAppType()
  {
    NLog.ws.debug("Getting application type ...");
    // The DOM returns an empty string for a missing attribute, so an absent type gives "" rather
    // than null. Lowercasing makes "BizLogic" and "bizlogic" compare equal.
    String appType = root.getAttribute("type").toLowerCase();
    NLog.ws.debug("  type = " + appType);
    NLog.ws.debug("DONE.");
    return appType;
  }

  public String getDescription()
  {
    NLog.ws.debug("Getting service description ...");
    // This takes the first Description element at any depth under the root. A missing or empty
    // element gives an empty string.
    Node node = root.getElementsByTagName(APP_DESCRIPTION).item(0);
    if(node == null)
    {
      return "";
    }
    String description = node.getTextContent();
    NLog.ws.debug("  description = " + description);
    NLog.ws.debug("DONE.");
    return description;
  }

  public String getAuthor()
  {
    NLog.ws.debug("Getting service author ...");
    // As with the description, the first Author at any depth is used, and a missing element gives
    // "".
    Node node = root.getElementsByTagName(APP_AUTHOR).item(0);
    if(node == null)
    {
      return "";
    }
    String author = node.getTextContent();
    NLog.ws.debug("  author = " + author);
    NLog.ws.debug("DONE.");
    return author;
  }

  public AtomicWS[] getAtomicWS()
  {
    NLog.ws.debug("Getting Atomic worksteps ...");
    // The search covers all descendants of the root, not just its direct children.
    NodeList list = root.getElementsByTagName(ATOMIC_WS);
    int itemCount = list.getLength();

    List atomicWSList = new ArrayList();

    for(int i = 0; i < itemCount; i++)
    {
      NLog.ws.debug("  atomic workstep " + i);

      Element element = (Element)list.item(i);

      // get monitorStep
      Element monitorStep = (Element)element.getElementsByTagName(MONITOR_STEP).item(0);
      if(monitorStep != null)
      {
        String mstep = monitorStep.getTextContent();
        if(mstep != null) mstep = mstep.trim();
        NLog.ws.debug("    monitorStep = " + mstep);
        // skip monitor worksteps
        if(Boolean.parseBoolean(mstep) == true) continue;
      }

      AtomicWS atomicWS = new AtomicWS();

      // A missing name attribute gives "", and that empty string becomes this workstep's key in
      // atomicWSTable.
      String name = element.getAttribute(ATOMIC_WS_NAME);
      NLog.ws.debug("    name = " + name);
      atomicWS.setName(name);

      Element instruction =
        (Element)element.getElementsByTagName(ATOMIC_WS_INSTRUCTION).item(0);
      if(instruction != null)
      {
        String inst = instruction.getTextContent();
        NLog.ws.debug("    instruction = " + inst);
        atomicWS.setInstruction(inst);
      }

      // set atomicType and template as one
      Element atomicType =
        (Element)element.getElementsByTagName(ATOMIC_TYPE).item(0);
      if(atomicType != null)
      {
        String at = atomicType.getTextContent();
        NLog.ws.debug("    atomicType = " + at);
        atomicWS.setAtomicType(at);
        atomicWS.setTemplate(at);
      }

      NodeList datainputList = element.getElementsByTagName(ATOMIC_DATAINPUT);
      int datainputCount = datainputList.getLength();
      Dataslot[] datainputs = new Dataslot[datainputCount];
      for(int j = 0; j < datainputCount; j++)
      {
        Element datainput = (Element)datainputList.item(j);
        String din = datainput.getTextContent();
        // Text such as "Total@step2" is cut at the first @, so "Total" is looked up. A name with
        // no matching Dataslot leaves a null entry in the array.
        int index = din.indexOf("@");
        if(index != -1) din = din.substring(0, index);
        NLog.ws.debug("    datainput " + j + " = " + din);
        datainputs[j] = getDataslot(din);
      }
      atomicWS.setDatainputs(datainputs);

      NodeList dataoutputList = element.getElementsByTagName(ATOMIC_DATAOUTPUT);
      int dataoutputCount = dataoutputList.getLength();
      Dataslot[] dataoutputs = new Dataslot[dataoutputCount];
      for(int j = 0; j < dataoutputCount; j++)
      {
        Element dataoutput = (Element)dataoutputList.item(j);
        String dout = dataoutput.getTextContent();
        int index = dout.indexOf("@");
        if(index != -1) dout = dout.substring(0, index);
        NLog.ws.debug("    dataoutput " + j + " = " + dout);
        dataoutputs[j] = getDataslot(dout);
      }
      atomicWS.setDataoutputs(dataoutputs);

      atomicWSList.add(atomicWS);
      atomicWSTable.put(atomicWS.getName(), atomicWS);
    }
    NLog.ws.debug("DONE.");
    // Passing a zero-length array yields a new array of the list's size. It is empty when every
    // workstep is a monitor step or none exist.
    return (AtomicWS[])atomicWSList.toArray(new AtomicWS[0]);
  }

  public AtomicWS getAtomicWSByName(String name)
  {
    // Returns null for an unknown name or before getAtomicWS has run.
    return ((AtomicWS)atomicWSTable.get(name));
  }

  private Dataslot getDataslot(String dataslotName)
  {
    // The table is built once. A later parse replaces root but not this table, so dataslots still
    // come from the first document read.
    if(dataslotTable == null)
    {
      dataslotTable = new Hashtable();
      NodeList list = root.getElementsByTagName(DATASLOT);
      int itemCount = list.getLength();

      Dataslot dataslot = new Dataslot();
      for(int i = 0; i < itemCount; i++)
      {
        dataslot = new Dataslot();
        Element element = (Element)list.item(i);

        String name = element.getAttribute(DATASLOT_NAME);
        dataslot.setName(name);

        Element dataType =
          (Element)element.getElementsByTagName(DATASLOT_TYPE).item(0);
        if(dataType != null)
        {
          dataslot.setType(dataType.getTextContent());
        }

        Element dataValue =
          (Element)element.getElementsByTagName(DATASLOT_VALUE).item(0);
        if(dataValue != null)
        {
          // Only the first child's value is kept, so text split across several nodes keeps just
          // its leading part. An element child gives null, because element nodes have no node
          // value.
          Node child = dataValue.getFirstChild();
          if(child != null)
          {
            dataslot.setValue(child.getNodeValue());
          }
        }

        Element isPublic =
          (Element)element.getElementsByTagName(DATASLOT_IS_PUBLIC).item(0);
        if(isPublic != null)
        {
          // The text is not trimmed, so "true" with surrounding whitespace sets false. If IsPublic
          // is absent, the Dataslot keeps its default.
          if(isPublic.getTextContent().equalsIgnoreCase("TRUE"))
          {
            dataslot.setIsPublic(true);
          }
          else
          {
            dataslot.setIsPublic(false);
          }
        }
        dataslotTable.put(name, dataslot);
      }
    }
    return ((Dataslot)dataslotTable.get(dataslotName));
  }
}
