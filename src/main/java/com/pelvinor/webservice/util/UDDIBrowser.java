/*
 * Swing dialog that searches a UDDI registry for services by name and lets the caller pick one
 * whose overview document is categorised as WSDL. The left panel collects a registry URL, a name
 * pattern, a sort order, a row limit and match options. Find starts a worker thread running
 * findService, which chains four registry inquiries (services, service details, tModels,
 * businesses) and fills parallel arrays indexed like the table rows. Selecting a row copies that
 * index into the result panel, and Select fires an ItemEvent carrying a UDDIResult to listeners
 * added through addItemListener. The inOperation flag and the worker field are shared by the event
 * thread and the search thread: Stop and Close only clear the flag, and a search that is no longer
 * the worker drops its results.
 */
package com.pelvinor.webservice.util;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

import org.uddi4j.UDDIException;
import org.uddi4j.client.UDDIProxy;
import org.uddi4j.datatype.Name;
import org.uddi4j.datatype.OverviewDoc;
import org.uddi4j.datatype.OverviewURL;
import org.uddi4j.datatype.binding.AccessPoint;
import org.uddi4j.datatype.binding.BindingTemplate;
import org.uddi4j.datatype.binding.BindingTemplates;
import org.uddi4j.datatype.binding.TModelInstanceDetails;
import org.uddi4j.datatype.binding.TModelInstanceInfo;
import org.uddi4j.datatype.business.BusinessEntity;
import org.uddi4j.datatype.service.BusinessService;
import org.uddi4j.datatype.tmodel.TModel;
import org.uddi4j.response.BusinessDetail;
import org.uddi4j.response.ServiceDetail;
import org.uddi4j.response.ServiceInfo;
import org.uddi4j.response.ServiceInfos;
import org.uddi4j.response.ServiceList;
import org.uddi4j.response.TModelDetail;
import org.uddi4j.transport.TransportException;
import org.uddi4j.util.CategoryBag;
import org.uddi4j.util.FindQualifier;
import org.uddi4j.util.FindQualifiers;
import org.uddi4j.util.KeyedReference;

/**
 * A UDDI client.
 * 
 */
public class UDDIBrowser extends JDialog implements ItemSelectable {
   /**
    * Loaded once when the class initializes, from oebps.conf on the class path. A missing file
    * leaves the properties empty, and a read error is printed and keeps whatever was already
    * loaded. The stream is closed in finally whether or not loading succeeded.
    */
   private static final Properties SBM_PROP = new Properties() {
      {
         InputStream is = null;
         
         try {
            is = UDDIBrowser.class.getClassLoader().getResourceAsStream("oebps.conf");
            
            if (is != null) {
               load(is);
            }
         } catch (IOException e) {
            e.printStackTrace();
         } finally {
            if (is != null) {
               try {
                  is.close();
               } catch (IOException e) {
                  e.printStackTrace();
                  is = null;
               }
            }
         }
      }
   };
   /**
    * Language and country come from the oebps.language and oebps.country properties, and fall back
    * to en and US when the file or the key is absent.
    */
   private static final Locale DEFAULT_LOCALE = new Locale(SBM_PROP.getProperty("oebps.language",
                                                                                "en"),
                                                           SBM_PROP.getProperty("oebps.country",
                                                                                "US"));
   /**
    * Every label, button and message text, and the registry list, is looked up in this bundle.
    * ResourceBundle.getBundle throws MissingResourceException if no UDDIBrowser bundle exists for
    * this locale or its fallbacks, and class initialization then fails.
    */
   private static final ResourceBundle I18N = ResourceBundle.getBundle("UDDIBrowser",
                                                                       DEFAULT_LOCALE);
   /**
    * OK_ICON marks table rows whose service has an overview URL. BAD_ICON and UNKNOWN_ICON are
    * shown beside the overview URL label by HTMLTextPane.setHyperlink.
    */
   private static final ImageIcon BAD_ICON = new ImageIcon(UDDIBrowser.class.getClassLoader()
                                                                            .getResource("com/pelvinor/webservice/util/bad.png"));
   private static final ImageIcon OK_ICON = new ImageIcon(UDDIBrowser.class.getClassLoader()
                                                                           .getResource("com/pelvinor/webservice/util/ok.png"));
   private static final ImageIcon UNKNOWN_ICON = new ImageIcon(UDDIBrowser.class.getClassLoader()
                                                                                .getResource("com/pelvinor/webservice/util/unknown.png"));
   private static final int INIT_WIDTH = 600;
   private static final int INIT_HEIGHT = 450;
   /**
    * Initial height, in pixels, of the table above the result panel in the vertical split.
    */
   private static final int INIT_V_DIVIDER_LOCATION = 100;
   private static final JLabel ACCESS_POINT_LABEL = new JLabel(I18N.getString("ACCESS_POINT")
                                                                + ":");
   private static final JLabel BUSINESS_NAME_LABEL = new JLabel(I18N.getString("BUSINESS_NAME")
                                                                + ":");
   private static final JLabel DESCRIPTION_LABEL = new JLabel(I18N.getString("DESCRIPTION")
                                                              + ":");
   private static final JLabel INQUIRY_NAME_LABEL = new JLabel(I18N.getString("INQUIRY_NAME")
                                                               + ":");
   
   private static final JLabel MAX_ROWS_LABEL = new JLabel("  " + I18N.getString("MAX_ROWS")
                                                           + ":");
   /**
    * Its tool tip and icon are rewritten by the setText of every HTMLTextPane and by setHyperlink,
    * so it reflects the last change made in any of the three panes.
    */
   private final JLabel OVERVIEW_URL_LABEL = new JLabel(I18N.getString("OVERVIEW_URL") + ":");
   private static final JLabel REGISTRY_LABEL = new JLabel(I18N.getString("REGISTRY") + ":");
   private static final JLabel SORT_BY_LABEL = new JLabel(I18N.getString("SORT_BY") + ":");
   /**
    * The order matters: findService maps selected index 0 to 3 onto the four sort qualifiers in
    * this same order.
    */
   private static final String[] SORT_BY_ITEMS = { I18N.getString("SORT_BY_NAME_ASC"),
                                                  I18N.getString("SORT_BY_NAME_DESC"),
                                                  I18N.getString("SORT_BY_DATE_ASC"),
                                                  I18N.getString("SORT_BY_DATE_DESC") };
   /**
    * findService parses the selected entry as the row limit. The last entry ends with + and is
    * sent as 0 instead of being parsed.
    */
   private static final String[] MAX_ROWS = { "50", "100", "150", "200", "300", "400", "500", "500+" };
   private static final JComboBox MAX_ROWS_COMBO_BOX = new JComboBox(MAX_ROWS);
   /**
    * InquiryPanel fills it from the bundle and makes it editable, so the user can also type a
    * registry URL.
    */
   private static final JComboBox REGISTRY_COMBO_BOX = new JComboBox();
   private static final JComboBox SORT_BY_COMBO_BOX = new JComboBox(SORT_BY_ITEMS);
   private final HTMLTextPane BUSINESS_NAME_TEXT_PANE = new HTMLTextPane();
   /**
    * A <code>JTextArea</code> that offers a copy popup menu for its selected
    * text when you right-click on it.
    */
   private final JTextArea DESCRIPTION_TEXT_AREA = new JTextArea() {
      {
         addMouseListener(new CopyActionListener(this));
      }
   };
   private final HTMLTextPane ACCESS_POINT_TEXT_PANE = new HTMLTextPane();
   private final JTextField INQUIRY_NAME_FIELD = new JTextField();
   private final HTMLTextPane OVERVIEW_URL_TEXT_PANE = new HTMLTextPane();
   /**
    * Editor component of the editable registry combo box. Its document is watched by
    * InputTextListener, so typing here is what enables Find.
    */
   private final JTextField REGISTRY_EDITOR_FIELD = (JTextField) REGISTRY_COMBO_BOX.getEditor()
                                                                                   .getEditorComponent();
   private static final JCheckBox CASE_SENSITIVE_CHECK_BOX = new JCheckBox(I18N.getString("CASE_SENSITIVE"));
   private static final JCheckBox EXACT_MATCH_CHECK_BOX = new JCheckBox(I18N.getString("EXACT_MATCH"));
   private final JButton CLOSE_BUTTON = new JButton(I18N.getString("CANCEL"));
   private final JButton FIND_BUTTON = new JButton(I18N.getString("FIND"));
   private final JButton SELECT_BUTTON = new JButton(I18N.getString("SELECT"));
   private final JButton STOP_BUTTON = new JButton(I18N.getString("STOP"));
   private static final String COL_INDEX_0 = I18N.getString("SERVICE_NAME");
   
   /**
    * The second column's header also serves as its identifier. The selection listener and the cell
    * renderer find the Boolean overview-URL column with getColumnIndex(COL_INDEX_1).
    */
   private static final String COL_INDEX_1 = "";
   
   /**
    * Column 0 holds the service name and column 1 a Boolean telling whether the service has an
    * overview URL. Rows are added in the order of the search arrays, so row i matches index i of
    * each array.
    */
   private final ServiceTableModel TABLE_MODEL = new ServiceTableModel(new String[] {
      COL_INDEX_0, COL_INDEX_1 }, 0);
   private final ResultTable TABLE = new ResultTable(TABLE_MODEL);
   /**
    * Ctrl+Z undoes and Ctrl+R redoes, in the inquiry and registry fields.
    */
   private static final KeyStroke UNDO_KEY_STROKE = KeyStroke.getKeyStroke("control Z");
   private static final KeyStroke REDO_KEY_STROKE = KeyStroke.getKeyStroke("control R");
   private static final KeyStroke ESCAPE_KEY_STROKE = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
                                                                             0);
   /**
    * These strings name both the ActionMap entries and the popup menu action commands.
    */
   private static final String COPY_ACTION = "COPY";
   private static final String CUT_ACTION = "CUT";
   private static final String HIDE_ON_ESCAPE_ACTION = "HIDE_ON_ESCAPE";
   private static final String PASTE_ACTION = "PASTE";
   private static final String REDO_ACTION = "REDO";
   private static final String UNDO_ACTION = "UNDO";
   private final JSplitPane H_SPLIT_PANE = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
   private final JSplitPane V_SPLIT_PANE = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
   private final InquiryPanel INQUIRY_PANEL = new InquiryPanel();
   private final ResultPanel RESULT_PANEL = new ResultPanel();
   /**
    * A single undo manager is shared by both text fields, so Ctrl+Z in either field undoes the
    * latest edit made in either of them.
    */
   private static final UndoManager UM = new UndoManager();
   /**
    * A single proxy is shared by every search. findService sets its inquiry URL again at the start
    * of each search.
    */
   private static final UDDIProxy PROXY = new UDDIProxy();
   /**
    * A tModel whose category bag holds a keyed reference with this tModel key, compared ignoring
    * case, is taken as a WSDL description.
    */
   private static final String WSDL_SPEC = "uuid:C1ACF26D-9672-4404-9D70-39B756E62AB4";
   /**
    * An overview URL that starts with this link is marked as not a WSDL document, and Select is
    * disabled for it.
    */
   private static final String UDDI_SPEC_LINK = "http://www.uddi.org/taxonomies/UDDI_CoreOther_tModels.htm";
   
   private static final Cursor WAIT_CURSOR = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
   /**
    * Number of services found by the last search. It bounds the loops in findService and in
    * update().
    */
   private int serviceCount = 0;
   /**
    * Per-search data. The two vectors are request key lists. The String arrays are parallel: index
    * i belongs to service i and so to table row i. Each search replaces them before the table is
    * filled, and they stay null until a search gets results.
    */
   private Vector serviceKeyVector = null;
   private Vector businessKeyVector = null;
   private String[] serviceNames = null;
   private String[] defaultDescriptionStrings = null;
   private String[] businessNames = null;
   private String[] overviewURLStrings = null;
   private String[] accessPoints = null;
   /**
    * Access point of the selected row, handed to listeners by Select.
    */
   private String currentAccessPoint = null;
   /**
    * True while a search may still fill the table. findService sets it after validating input and
    * checks it before each registry call. Stop, Close, the error dialogs and the end of a search
    * clear it, and Find starts a new search only while it is false.
    */
   private boolean inOperation = false;
   /**
    * The thread of the search started last. A stopped search that another has followed since is
    * no longer this thread: after its registry call it returns, leaving the results, the table,
    * the flag and the buttons to the newer search.
    */
   private Thread worker = null;
   /**
    * Head of an AWTEventMulticaster chain, or null when no listener is registered.
    */
   private ItemListener itemListener = null;
   
   /**
    * Construct a UDDI Browswer.
    * 
    * @param owner
    * @param modal
    */
   public UDDIBrowser(Frame owner, boolean modal) {
      // The panels are built in init() and the size is set before setLocationRelativeTo, so the
      // final 600 by 450 window is centered over the owner.
      super(owner, modal);
      init();
      setSize(INIT_WIDTH, INIT_HEIGHT);
      setLocationRelativeTo(owner);
      setTitle(I18N.getString("BROWSER_TITLE"));
   }
   
   public UDDIBrowser(Dialog owner, boolean modal) {
      super(owner, modal);
      init();
      setSize(INIT_WIDTH, INIT_HEIGHT);
      setLocationRelativeTo(owner);
      setTitle(I18N.getString("BROWSER_TITLE"));
      
      // Unlike the Frame-owned constructor, this one binds Escape to hiding the dialog's root
      // window, from any component of the focused window.
      final JComponent contentPane = (JComponent) getContentPane();
      InputMap inputMap = contentPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
      inputMap.put(ESCAPE_KEY_STROKE, HIDE_ON_ESCAPE_ACTION);
      ActionMap actionMap = contentPane.getActionMap();
      actionMap.put(HIDE_ON_ESCAPE_ACTION, new AbstractAction() {
         public void actionPerformed(ActionEvent evt) {
            SwingUtilities.getRoot(contentPane).setVisible(false);
         }
      });
   }
   
   public UDDIBrowser(Frame owner, boolean modal, Locale locale) {
      this(owner, modal);
   }
   
   public UDDIBrowser(Dialog owner, boolean modal, Locale locale) {
      this(owner, modal);
   }
   
   /**
    * A null listener is ignored. Listeners are chained in the multicaster, and each one receives
    * every selection event.
    */
   public synchronized void addItemListener(ItemListener l) {
      if (l == null) {
         return;
      }
      itemListener = AWTEventMulticaster.add(itemListener, l);
   }
   
   public synchronized void removeItemListener(ItemListener l) {
      if (l == null) {
         return;
      }
      itemListener = AWTEventMulticaster.remove(itemListener, l);
   }
   
   public Object[] getSelectedObjects() {
      
      return null;
   }
   
   public void addNotify() {
      super.addNotify();
      
      // Enter in any field presses Find, as long as Find is enabled.
      getRootPane().setDefaultButton(FIND_BUTTON);
      
      // Both editable fields get undo and redo, a copy/cut/paste popup and select-all on focus, so
      // typing after tabbing in replaces the old text.
      addUndoAndRedo(INQUIRY_NAME_FIELD);
      addUndoAndRedo(REGISTRY_EDITOR_FIELD);
      
      addPopupMenu(INQUIRY_NAME_FIELD);
      addPopupMenu(REGISTRY_EDITOR_FIELD);
      
      INQUIRY_NAME_FIELD.addFocusListener(new FocusListener() {
         public void focusGained(FocusEvent evt) {
            INQUIRY_NAME_FIELD.selectAll();
         }
         
         public void focusLost(FocusEvent evt) {
         
         }
      });
      
      REGISTRY_EDITOR_FIELD.addFocusListener(new FocusListener() {
         public void focusGained(FocusEvent evt) {
            REGISTRY_EDITOR_FIELD.selectAll();
         }
         
         public void focusLost(FocusEvent evt) {
         
         }
      });
   }
   
   /**
    * Delivers one ItemEvent with state SELECTED and the UDDIResult as its item to the listener
    * chain. ITEM_FIRST is the same id as ITEM_STATE_CHANGED. Nothing happens when no listener was
    * added.
    */
   protected void fireSelection(UDDIResult uddiResult) {
      if (itemListener == null) {
         return;
      }
      ItemEvent evt = new ItemEvent(this, ItemEvent.ITEM_FIRST, uddiResult, ItemEvent.SELECTED);
      itemListener.itemStateChanged(evt);
   }
   
   private void init(Locale locale) {
      init();
   }
   
   private void init() {
      // Single selection keeps one row at a time in the result panel. Because the table cannot
      // take focus, keyboard focus stays in the input fields.
      TABLE.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      TABLE.setFocusable(false);
      TABLE.setShowHorizontalLines(false);
      
      // renderer that shows an icon for services with an overview URL
      for (int i = 0; i < TABLE.getColumnCount(); i++) {
         TABLE.getColumnModel().getColumn(i).setCellRenderer(new ResultTableCellRenderer());
      }
      
      // The flag column shows only the OK icon, so it is kept narrow.
      TABLE.getColumnModel().getColumn(1).setMaxWidth(18);
      
      ListSelectionListener selectionListener = new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent e) {
            // The row is -1 when the selection is cleared, for example by removeAllRows at the
            // start of a new search. The result panel is left as it is in that case.
            int row = TABLE.getSelectedRow();
            if (row == -1) {
               return;
            }
            int index = TABLE.getColumnModel().getColumnIndex(COL_INDEX_1);
            // Select is first set from the row's flag. update(row) then calls setHyperlink, which
            // may change it again for a link that starts with UDDI_SPEC_LINK or does not end in
            // wsdl, so this order matters.
            if (TABLE.getValueAt(row, index).equals(Boolean.TRUE)) {
               SELECT_BUTTON.setEnabled(true);
            } else {
               SELECT_BUTTON.setEnabled(false);
            }
            
            update(row);
         }
      };
      
      TABLE.getSelectionModel().addListSelectionListener(selectionListener);
      V_SPLIT_PANE.setOneTouchExpandable(true);
      V_SPLIT_PANE.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      // The table goes on top and the details below it, both on the right side of the horizontal
      // split, with the inquiry form on the left.
      V_SPLIT_PANE.setDividerLocation(INIT_V_DIVIDER_LOCATION);
      V_SPLIT_PANE.setBottomComponent(RESULT_PANEL);
      JScrollPane scrollPane = new JScrollPane();
      scrollPane.setFocusable(false);
      scrollPane.getVerticalScrollBar().setFocusable(false);
      scrollPane.setViewportView(TABLE);
      V_SPLIT_PANE.setTopComponent(scrollPane);
      H_SPLIT_PANE.setOneTouchExpandable(true);
      H_SPLIT_PANE.setLeftComponent(INQUIRY_PANEL);
      H_SPLIT_PANE.setRightComponent(V_SPLIT_PANE);
      
      getContentPane().setLayout(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weightx = 1;
      gbc.weighty = 1;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      // A single grid cell fills the whole content pane and takes all the extra space when the
      // window is resized.
      getContentPane().add(H_SPLIT_PANE, gbc);
   }
   
   /**
    * Sets the cursor on the dialog's root window. Null makes it inherit its parent's cursor again.
    */
   private void toggleCursor(boolean wait) {
      if (wait) {
         SwingUtilities.getRoot(this).setCursor(WAIT_CURSOR);
      } else {
         SwingUtilities.getRoot(this).setCursor(null);
      }
   }
   
   /**
    * The Boolean in the second cell drives the renderer's OK icon, whether the row is drawn
    * enabled, and the Select button.
    */
   private void addRow(String serviceName, boolean hasOverviewURL) {
      Object[] rowdata = new Object[] { serviceName, new Boolean(hasOverviewURL) };
      TABLE_MODEL.addRow(rowdata);
   }
   
   private void removeAllRows() {
      // Removing from the last row down keeps every remaining index valid.
      for (int i = TABLE_MODEL.getRowCount() - 1; i >= 0; i--) {
         TABLE_MODEL.removeRow(i);
      }
   }
   
   /**
    * Clean up contents of the result panel.
    */
   private void clearResultPanel() {
      DESCRIPTION_TEXT_AREA.setText(null);
      BUSINESS_NAME_TEXT_PANE.setText(null);
      OVERVIEW_URL_TEXT_PANE.setText(null);
      ACCESS_POINT_TEXT_PANE.setText(null);
   }
   
   /**
    * Adds one row per found service, in array order, marking a row when its overview URL is
    * non-null. Rows are added only while the search is still running, so a search stopped after
    * its last registry call leaves the table empty.
    */
   private void update() {
      if (inOperation) {
         for (int i = 0; i < serviceCount; i++) {
            boolean hasOverviewURL = false;
            
            if (overviewURLStrings[i] != null) {
               hasOverviewURL = true;
            }
            
            addRow(serviceNames[i], hasOverviewURL);
         }
      }
   }
   
   /**
    * Copies index row of the per-search arrays into the result panel. The business name goes first
    * because the setText of every HTMLTextPane clears the overview label's icon; setHyperlink then
    * sets it for this row. setAccessPoint writes through super.setText and leaves the icon alone.
    */
   private void update(int row) {
      DESCRIPTION_TEXT_AREA.setText(defaultDescriptionStrings[row]);
      // Moves the caret back to the start, so a long description shows from its first line.
      DESCRIPTION_TEXT_AREA.setCaretPosition(0);
      BUSINESS_NAME_TEXT_PANE.setText(escapeHtml(businessNames[row]));
      
      String overviewURL = overviewURLStrings[row];
      if (overviewURL != null) {
         OVERVIEW_URL_TEXT_PANE.setHyperlink(overviewURL);
      } else {
         OVERVIEW_URL_TEXT_PANE.setText(null);
      }
      
      // A null access point empties the pane, and currentAccessPoint becomes null.
      ACCESS_POINT_TEXT_PANE.setAccessPoint(accessPoints[row]);
      currentAccessPoint = accessPoints[row];
   }
   
   /**
    * Escapes the five HTML-special characters, so names and links can be placed inside markup and
    * attribute values. Null gives null. Example: a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
    */
   private static String escapeHtml(String text) {
      if (text == null) {
         return null;
      }
      StringBuffer sb = new StringBuffer(text.length());
      for (int i = 0; i < text.length(); i++) {
         char c = text.charAt(i);
         switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
         }
      }
      return sb.toString();
   }
   
   /**
    * Clearing inOperation lets the user start a new search after the error. A stopped search that
    * another has followed shows nothing, and leaves the flag to that search.
    */
   private void showUDDIErrorDialog(UDDIException e) {
      if (worker != Thread.currentThread()) {
         return;
      }
      JOptionPane.showMessageDialog(this, e.getFaultString(), I18N.getString("UDDI_ERROR"),
                                    JOptionPane.ERROR_MESSAGE);
      inOperation = false;
   }
   
   /**
    * Shows a fixed network message instead of the exception text. As with the UDDI dialog, a
    * search that a newer one has replaced shows nothing and leaves the flag alone.
    */
   private void showNetworkErrorDialog(Exception e) {
      if (worker != Thread.currentThread()) {
         return;
      }
      JOptionPane.showMessageDialog(this, I18N.getString("NETWORK_ERROR"),
                                    I18N.getString("GENERAL_ERROR"), JOptionPane.ERROR_MESSAGE);
      inOperation = false;
   }
   
   private void findService() {
      try {
         // A malformed registry URL raises no message here, and the search still goes on.
         String registryURLString = (String) REGISTRY_COMBO_BOX.getSelectedItem();
         PROXY.setInquiryURL(registryURLString);
      } catch (MalformedURLException e) {
      }
      
      String inquiryName = INQUIRY_NAME_FIELD.getText();
      
      // Exact-name matching cannot take wildcards, so a % or * in the name ends the search with a
      // warning before the flag is set. The worker's finally block still restores Find and Stop.
      if (EXACT_MATCH_CHECK_BOX.isSelected()
          && (inquiryName.indexOf('%') != -1 || inquiryName.indexOf('*') != -1)) {
         
         String message = I18N.getString("INVALID_WILDCARD_SEARCH");
         String title = I18N.getString("GENERAL_ERROR");
         JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
         
         return;
      }
      
      // A blank name searches for every name, since % is the UDDI wildcard.
      if (inquiryName == null || inquiryName.trim().equals("")) {
         inquiryName = "%";
      }
      
      // wildcard
      inquiryName = inquiryName.replace('*', '%');
      
      // From here on the search counts as running. The rewrite just above sends Stock* as Stock%,
      // so both wildcard spellings work.
      inOperation = true;
      
      // add find qualifiers
      Vector qualifiers = new Vector();
      
      // The case-sensitive and exact-match qualifiers come from the check boxes, and the
      // InquiryPanel listeners keep those two from being selected together.
      if (CASE_SENSITIVE_CHECK_BOX.isSelected()) {
         qualifiers.add(new FindQualifier("caseSensitiveMatch"));
      }
      
      if (EXACT_MATCH_CHECK_BOX.isSelected()) {
         qualifiers.add(new FindQualifier("exactNameMatch"));
      }
      
      // sort
      int sortByIndex = SORT_BY_COMBO_BOX.getSelectedIndex();
      
      // Indices follow SORT_BY_ITEMS. An index of -1 (no selection) adds no sort qualifier.
      switch (sortByIndex) {
         case 0:
            qualifiers.add(new FindQualifier("sortByNameAsc"));
            break;
         case 1:
            qualifiers.add(new FindQualifier("sortByNameDesc"));
            break;
         case 2:
            qualifiers.add(new FindQualifier("sortByDateAsc"));
            break;
         case 3:
            qualifiers.add(new FindQualifier("sortByDateDesc"));
            break;
      }
      
      FindQualifiers findQualifiers = new FindQualifiers();
      findQualifiers.setFindQualifierVector(qualifiers);
      
      String maxRowsStr = (String) MAX_ROWS_COMBO_BOX.getSelectedItem();
      int maxRows = 50;
      
      // A limit ending in + is sent as 0. Otherwise the text is parsed, so 150 asks for at most
      // 150 services.
      if (maxRowsStr.endsWith("+")) {
         maxRows = 0;
      } else {
         maxRows = Integer.parseInt(maxRowsStr);
      }
      
      // inquire service first
      ServiceList serviceList = null;
      
      try {
         // This check comes before each registry call, so Stop or Close between calls ends the
         // search before the next request is sent.
         if (!inOperation) {
            inOperation = false;
            return;
         }
         
         Vector nameVector = new Vector(1);
         nameVector.add(new Name(inquiryName));
         // Only the name and the qualifiers narrow the search. The other criteria are passed as
         // null.
         serviceList = PROXY.find_service(null, nameVector, null, null, findQualifiers, maxRows);
         if (worker != Thread.currentThread()) {
            return;
         }
      } catch (TransportException e) {
         showNetworkErrorDialog(e);
         
         return;
      } catch (UDDIException e) {
         showUDDIErrorDialog(e);
         
         return;
      }
      
      // A null service list and an empty one both show the same no-service message and end the
      // search.
      ServiceInfos serviceInfos = serviceList.getServiceInfos();
      if (serviceInfos == null) {
         JOptionPane.showMessageDialog(this, I18N.getString("NO_SERVICE_FOUND"));
         inOperation = false;
         
         return;
      }
      
      serviceCount = serviceInfos.size();
      if (serviceCount == 0) {
         JOptionPane.showMessageDialog(this, I18N.getString("NO_SERVICE_FOUND"));
         inOperation = false;
         
         return;
      }
      
      // Names and keys are taken in the registry's result order, and that order fixes the row
      // order.
      serviceKeyVector = new Vector(serviceCount);
      serviceNames = new String[serviceCount];
      
      for (int i = 0; i < serviceCount; i++) {
         ServiceInfo serviceInfo = serviceInfos.get(i);
         serviceNames[i] = serviceInfo.getNameString();
         serviceKeyVector.add(serviceInfo.getServiceKey());
      }
      
      // inquiry service detail
      ServiceDetail serviceDetail = null;
      
      try {
         if (!inOperation) {
            inOperation = false;
            return;
         }
         
         serviceDetail = PROXY.get_serviceDetail(serviceKeyVector);
         if (worker != Thread.currentThread()) {
            return;
         }
      } catch (TransportException e) {
         showNetworkErrorDialog(e);
         
         return;
      } catch (UDDIException e) {
         showUDDIErrorDialog(e);
         
         return;
      }
      
      // prepare for business and tModels respectively
      businessKeyVector = new Vector(serviceCount);
      defaultDescriptionStrings = new String[serviceCount];
      overviewURLStrings = new String[serviceCount];
      accessPoints = new String[serviceCount];
      
      Vector businessServiceVector = serviceDetail.getBusinessServiceVector();
      // tModelKeyVector gets only the keys actually found, for the request. tModelKeyIndexVector
      // gets one upper-cased entry per service, blank when the service has no tModel, so an
      // entry's position is its service index. Example: services using K1, nothing and K2 give the
      // request [K1, K2] and the index list [K1, blank, K2].
      Vector tModelKeyVector = new Vector(serviceCount);
      Vector tModelKeyIndexVector = new Vector(serviceCount);
      
      for (int i = 0; i < serviceCount; i++) {
         // Business service i is read as the service of key i. This relies on the detail answer
         // keeping the order of the request.
         BusinessService businessService = (BusinessService) businessServiceVector.elementAt(i);
         businessKeyVector.add(businessService.getBusinessKey());
         defaultDescriptionStrings[i] = businessService.getDefaultDescriptionString();
         
         String tModelKey = "";
         
         BindingTemplates bindingTemplates = businessService.getBindingTemplates();
         
         if (bindingTemplates != null && bindingTemplates.size() != 0) {
            // Only the first binding template and its first tModel instance are used. A service
            // without bindings keeps a null access point and no tModel, and so does a binding
            // with a hosting redirector instead of an access point.
            BindingTemplate bindingTemplate = bindingTemplates.get(0);
            AccessPoint accessPoint = bindingTemplate.getAccessPoint();
            if (accessPoint != null) {
               accessPoints[i] = accessPoint.getText();
            }
            
            TModelInstanceDetails tModelInstanceDetails = bindingTemplate.getTModelInstanceDetails();
            
            if (tModelInstanceDetails != null && tModelInstanceDetails.size() != 0) {
               TModelInstanceInfo tModelInstanceInfo = tModelInstanceDetails.get(0);
               
               if (tModelInstanceInfo != null) {
                  tModelKey = tModelInstanceInfo.getTModelKey();
                  tModelKeyVector.add(tModelKey);
               }
            }
         }
         
         // Keys are compared ignoring case, as the registry may answer a key in another case.
         tModelKeyIndexVector.add(tModelKey.toUpperCase());
      }
      
      // The tModel request is skipped when no service had a tModel, and every overview URL then
      // stays null.
      if (tModelKeyVector.size() != 0) {
         // inquiry tModel detail
         TModelDetail tModelDetail = null;
         
         try {
            if (!inOperation) {
               inOperation = false;
               
               return;
            }
            
            tModelDetail = PROXY.get_tModelDetail(tModelKeyVector);
            if (worker != Thread.currentThread()) {
               return;
            }
         } catch (TransportException e) {
            showNetworkErrorDialog(e);
            
            return;
         } catch (UDDIException e) {
            showUDDIErrorDialog(e);
            
            return;
         }
         
         Vector tModelVector = tModelDetail.getTModelVector();
         int tModelCount = tModelVector.size();
         
         for (int i = 0; i < tModelCount; i++) {
            TModel tModel = (TModel) tModelVector.elementAt(i);
            
            // check if it's the UDDI spec for WSDL
            boolean isWsdlSpec = false;
            // A tModel counts as WSDL when any keyed reference in its category bag names
            // WSDL_SPEC. Other tModels never give an overview URL.
            CategoryBag categoryBag = tModel.getCategoryBag();
            
            if (categoryBag != null) {
               Vector categoryVector = categoryBag.getKeyedReferenceVector();
               int categoryCount = categoryVector.size();
               
               for (int j = 0; j < categoryCount; j++) {
                  KeyedReference keyedReference = (KeyedReference) categoryVector.elementAt(j);
                  String tModelKey = keyedReference.getTModelKey();
                  
                  if (WSDL_SPEC.equalsIgnoreCase(tModelKey)) {
                     isWsdlSpec = true;
                     break;
                  }
               }
            }
            
            if (isWsdlSpec) {
               OverviewDoc overviewDoc = tModel.getOverviewDoc();
               
               if (overviewDoc != null) {
                  OverviewURL overviewURL = overviewDoc.getOverviewURL();
                  
                  if (overviewURL != null) {
                     String overviewURLString = overviewURL.getText();
                     
                     // A blank overview URL is treated as none, so its service stays unmarked.
                     if (overviewURLString == null || overviewURLString.trim().equals("")) {
                        continue;
                     }
                     
                     String tModelKey = tModel.getTModelKey();
                     
                     if (tModelKey != null) {
                        tModelKey = tModelKey.toUpperCase();
                        // The matched entry is replaced by its position as a string, so it can no
                        // longer match. A later tModel with the same key then fills the next
                        // service that uses it. Example: the index list [K1, K1] and two K1
                        // tModels fill indices 0 and 1 and leave [0, 1].
                        int index = tModelKeyIndexVector.indexOf(tModelKey);
                        tModelKeyIndexVector.remove(tModelKey);
                        tModelKeyIndexVector.insertElementAt(index + "", index);
                        overviewURLStrings[index] = overviewURLString;
                     }
                  }
               }
            }
         }
      }
      
      // inquiry business detail
      BusinessDetail businessDetail = null;
      
      try {
         if (!inOperation) {
            inOperation = false;
            return;
         }
         
         // Business keys are in service order and may repeat. Entity i is read as the business of
         // service i.
         businessDetail = PROXY.get_businessDetail(businessKeyVector);
         if (worker != Thread.currentThread()) {
            return;
         }
      } catch (TransportException e) {
         showNetworkErrorDialog(e);
         
         return;
      } catch (UDDIException e) {
         showUDDIErrorDialog(e);
         
         return;
      }
      
      Vector businessEntityVector = businessDetail.getBusinessEntityVector();
      businessNames = new String[serviceCount];
      
      for (int i = 0; i < serviceCount; i++) {
         BusinessEntity businessEntity = (BusinessEntity) businessEntityVector.elementAt(i);
         businessNames[i] = businessEntity.getDefaultNameString();
      }
      
      // Rows are added only now, after all four requests, so the table never shows a half-filled
      // result.
      update();
      
      inOperation = false;
      String message = I18N.getString("N_SERVICES_FOUND");
      // The %1 in the bundle message is replaced by the count. It has no regex metacharacters, so
      // replaceAll matches it literally.
      message = message.replaceAll("%1", serviceCount + "");
      JOptionPane.showMessageDialog(this, message);
   }
   
   /**
    * Find the maximum size of a set of components' preferred size. In other
    * words, the returned dimension width and height is the maximum ones from
    * the set of components.
    * 
    * @param components
    * @return The maximum preferred size
    */
   private Dimension max(Component[] components) {
      // Width and height are taken as maxima separately: preferred sizes of 80x25 and 95x23 give
      // 95x25. An empty array gives 0x0.
      int maxWidth = 0;
      int maxHeight = 0;
      
      for (int i = 0; i < components.length; i++) {
         int width = (int) components[i].getPreferredSize().getWidth();
         maxWidth = width > maxWidth ? width : maxWidth;
         
         int height = (int) components[i].getPreferredSize().getHeight();
         maxHeight = height > maxHeight ? height : maxHeight;
      }
      
      return new Dimension(maxWidth, maxHeight);
   }
   
   @SuppressWarnings("serial")
private void addUndoAndRedo(JTextComponent component) {
      // Every edit of the document goes to the shared UM. Undo and redo are bound in the field's
      // focused input map, so they fire only while this field has focus, but they act on the
      // shared history.
      Document doc = component.getDocument();
      
      doc.addUndoableEditListener(new UndoableEditListener() {
         public void undoableEditHappened(UndoableEditEvent evt) {
            UM.addEdit(evt.getEdit());
         }
      });
      
      AbstractAction undoAction = new AbstractAction(UNDO_ACTION) {
         public void actionPerformed(ActionEvent evt) {
            try {
               // canUndo is checked first. A CannotUndoException is ignored and leaves the text
               // unchanged, and redo below works the same way.
               if (UM.canUndo()) {
                  UM.undo();
               }
            } catch (CannotUndoException e) {
            }
         }
      };
      
      component.getActionMap().put(UNDO_ACTION, undoAction);
      component.getInputMap().put(UNDO_KEY_STROKE, UNDO_ACTION);
      
      AbstractAction redoAction = new AbstractAction(REDO_ACTION) {
         public void actionPerformed(ActionEvent evt) {
            try {
               if (UM.canRedo()) {
                  UM.redo();
               }
            } catch (CannotRedoException e) {
            }
         }
      };
      
      component.getActionMap().put(REDO_ACTION, redoAction);
      component.getInputMap().put(REDO_KEY_STROKE, REDO_ACTION);
   }
   
   /**
    * Builds a Copy/Cut/Paste popup for one field. One listener serves all three items, dispatches
    * on the action command, and then returns focus to the field.
    */
   private void addPopupMenu(final JTextComponent component) {
      final JPopupMenu popupMenu = new JPopupMenu();
      ActionListener listener = new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            JMenuItem item = (JMenuItem) evt.getSource();
            String actionCommand = item.getActionCommand();
            
            if (actionCommand.equals(COPY_ACTION)) {
               component.copy();
            } else if (actionCommand.equals(CUT_ACTION)) {
               component.cut();
            } else if (actionCommand.equals(PASTE_ACTION)) {
               component.paste();
            }
            
            component.requestFocus();
         }
      };
      final JMenuItem copyItem = new JMenuItem(I18N.getString("COPY"));
      copyItem.setActionCommand(COPY_ACTION);
      copyItem.addActionListener(listener);
      final JMenuItem cutItem = new JMenuItem(I18N.getString("CUT"));
      cutItem.setActionCommand(CUT_ACTION);
      cutItem.addActionListener(listener);
      final JMenuItem pasteItem = new JMenuItem(I18N.getString("PASTE"));
      pasteItem.setActionCommand(PASTE_ACTION);
      pasteItem.addActionListener(listener);
      
      popupMenu.add(copyItem);
      popupMenu.add(cutItem);
      popupMenu.add(pasteItem);
      
      component.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent evt) {
            // Any click moves focus to the field. On a right click Copy and Cut are enabled only
            // when text is selected, while Paste is always offered.
            component.requestFocus();
            
            if (SwingUtilities.isRightMouseButton(evt)) {
               String selectedText = component.getSelectedText();
               
               if (selectedText == null) {
                  copyItem.setEnabled(false);
                  cutItem.setEnabled(false);
               } else {
                  copyItem.setEnabled(true);
                  cutItem.setEnabled(true);
               }
               
               popupMenu.show(component, evt.getX(), evt.getY());
            }
         }
      });
   }
   
   /**
    * Returns either a plain field or one that selects all its text when it gains focus.
    */
   private JTextField createTextField(boolean selectOnFocus) {
      if (selectOnFocus) {
         return new JTextField() {
            {
               addFocusListener(new FocusListener() {
                  public void focusGained(FocusEvent evt) {
                     selectAll();
                  }
                  
                  public void focusLost(FocusEvent evt) {
                  
                  }
               });
            }
         };
      } else {
         return new JTextField();
      }
   }
   
   /**
    * A table with dynamic tool tip text.
    */
   private class ResultTable extends JTable {
      public ResultTable(DefaultTableModel model) {
         super(model);
      }
      
      /**
       * The cell under the pointer when the tip was last placed, and that placement. They are kept
       * so the tip does not follow the pointer inside one cell.
       */
      private int prevRow = -1;
      private int prevColumn = -1;
      private int toolTipX = 0;
      private int toolTipY = 0;
      
      public Point getToolTipLocation(MouseEvent evt) {
         Point point = evt.getPoint();
         int row = rowAtPoint(point);
         int column = columnAtPoint(point);
         String text = getToolTipText(evt);
         
         // With no text, the event is consumed and passed to the shared ToolTipManager as a mouse
         // press, which hides any tip that is showing. Returning null leaves the location to
         // Swing.
         if (text == null || text.equals("")) {
            evt.consume();
            ToolTipManager.sharedInstance().mousePressed(evt);
            return null;
         }
         
         // The tip is placed 20 pixels below the point where the pointer entered the cell, and it
         // stays there while the pointer moves inside that cell. Example: entering row 2 at (40,
         // 55) puts the tip at (40, 75) until another cell is entered.
         if (!(row == prevRow && column == prevColumn)) {
            prevRow = row;
            prevColumn = column;
            toolTipX = (int) point.getX();
            toolTipY = (int) point.getY() + 20;
         }
         
         return new Point(toolTipX, toolTipY);
      }
      
      public String getToolTipText(MouseEvent evt) {
         Point point = evt.getPoint();
         int row = rowAtPoint(point);
         int column = columnAtPoint(point);
         
         // Outside any cell there is no tip. Inside a name cell the service name itself is the
         // tip, so a name cut off by the column width can still be read.
         if (row == -1 || column == -1) {
            return null;
         }
         
         // the overview URL column holds Boolean values, which have no tool tip
         Object value = getValueAt(row, column);
         return value instanceof String ? (String) value : null;
      }
   }
   
   /**
    * The result panel that contains the OVERVIEW URL, access point, business
    * name, service description, etc.
    */
   private class ResultPanel extends JPanel {
      public ResultPanel() {
         // The business name and the description are read-only and painted with the panel
         // background, so they look like labels.
         BUSINESS_NAME_TEXT_PANE.setEditable(false);
         BUSINESS_NAME_TEXT_PANE.setBackground(UIManager.getColor("Panel.background"));
         
         DESCRIPTION_TEXT_AREA.setLineWrap(true);
         DESCRIPTION_TEXT_AREA.setWrapStyleWord(true);
         DESCRIPTION_TEXT_AREA.setEditable(false);
         DESCRIPTION_TEXT_AREA.setBackground(UIManager.getColor("Panel.background"));
         
         // Select and Cancel get the same preferred size, which is the larger of the two in each
         // dimension.
         Dimension dim = max(new JButton[] { SELECT_BUTTON, CLOSE_BUTTON });
         SELECT_BUTTON.setPreferredSize(dim);
         SELECT_BUTTON.setEnabled(false);
         SELECT_BUTTON.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               // getHyperlink returns the last link passed to setHyperlink. When there is none,
               // Select does nothing.
               String overviewURLString = OVERVIEW_URL_TEXT_PANE.getHyperlink();
               
               if (overviewURLString == null || overviewURLString.trim().equals("")) {
                  return;
               }
               
               // Listeners get the overview URL and the selected row's access point, which may be
               // null.
               UDDIResult uddiResult = new UDDIResult();
               uddiResult.setOverviewURL(overviewURLString);
               uddiResult.setAccessPoint(currentAccessPoint);
               fireSelection(uddiResult);
            }
         });
         CLOSE_BUTTON.setPreferredSize(dim);
         // Clicking Cancel does not run the focused field's input verifier first.
         CLOSE_BUTTON.setVerifyInputWhenFocusTarget(false);
         CLOSE_BUTTON.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               toggleCursor(false);
               // Clearing the flag makes a running search stop at its next check.
               // setVisible(false) hides the dialog without disposing it, so it can be shown again
               // with its contents.
               inOperation = false;
               UDDIBrowser.this.setVisible(false);
            }
         });
         
         JPanel topHolder = new JPanel();
         topHolder.setLayout(new GridBagLayout());
         // Each label sits above its value in a full-width row. Only the description's scroll pane
         // has vertical weight, so it takes the extra height.
         GridBagConstraints gbc = new GridBagConstraints();
         gbc.anchor = GridBagConstraints.WEST;
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.insets = new Insets(5, 5, 5, 5);
         gbc.weightx = 1;
         gbc.gridwidth = GridBagConstraints.REMAINDER;
         topHolder.add(OVERVIEW_URL_LABEL, gbc);
         gbc.insets = new Insets(0, 5, 5, 5);
         topHolder.add(OVERVIEW_URL_TEXT_PANE, gbc);
         topHolder.add(ACCESS_POINT_LABEL, gbc);
         gbc.insets = new Insets(0, 5, 5, 5);
         topHolder.add(ACCESS_POINT_TEXT_PANE, gbc);
         topHolder.add(BUSINESS_NAME_LABEL, gbc);
         topHolder.add(BUSINESS_NAME_TEXT_PANE, gbc);
         topHolder.add(DESCRIPTION_LABEL, gbc);
         gbc.fill = GridBagConstraints.BOTH;
         gbc.weighty = 1;
         topHolder.add(new JScrollPane(DESCRIPTION_TEXT_AREA), gbc);
         
         JPanel bottomHolder = new JPanel();
         bottomHolder.setLayout(new FlowLayout());
         bottomHolder.add(SELECT_BUTTON);
         bottomHolder.add(CLOSE_BUTTON);
         
         setLayout(new BorderLayout());
         setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
         add(topHolder, BorderLayout.CENTER);
         add(bottomHolder, BorderLayout.SOUTH);
      }
   }
   
   /**
    * Input panel that contains the REGISTRY label, registry combo box,
    * INQUIRY NAME label, etc.
    */
   private class InquiryPanel extends JPanel {
      public InquiryPanel() {
         REGISTRY_COMBO_BOX.setEditable(true);
         
         // Registry URLs are read from the bundle keys registry0, registry1 and so on, up to the
         // first missing key. With registry0 and registry1 present, two items are added and the
         // lookup of registry2 throws. Keys after a gap are never read.
         int i = 0;
         
         while (true) {
            String registryURL = null;
            
            try {
               registryURL = I18N.getString("registry" + i);
            } catch (MissingResourceException e) {
               // The rest of the panel is built once, inside the handler for the first missing
               // key, and the loop then ends with break. So the panel is completed only by that
               // exception.
               InputTextListener listener = new InputTextListener();
               // One listener watches both fields, so Find is enabled exactly while both hold
               // text.
               REGISTRY_EDITOR_FIELD.getDocument().addDocumentListener(listener);
               INQUIRY_NAME_FIELD.getDocument().addDocumentListener(listener);
               // Case-sensitive and exact match exclude each other: selecting one clears the
               // other.
               CASE_SENSITIVE_CHECK_BOX.addItemListener(new ItemListener() {
                  public void itemStateChanged(ItemEvent evt) {
                     if (EXACT_MATCH_CHECK_BOX.isSelected()
                         && CASE_SENSITIVE_CHECK_BOX.isSelected()) {
                        EXACT_MATCH_CHECK_BOX.setSelected(false);
                     }
                  }
               });
               EXACT_MATCH_CHECK_BOX.addItemListener(new ItemListener() {
                  public void itemStateChanged(ItemEvent evt) {
                     if (CASE_SENSITIVE_CHECK_BOX.isSelected()
                         && EXACT_MATCH_CHECK_BOX.isSelected()) {
                        CASE_SENSITIVE_CHECK_BOX.setSelected(false);
                     }
                  }
               });
               Dimension dim = max(new JButton[] { FIND_BUTTON, STOP_BUTTON });
               FIND_BUTTON.setPreferredSize(dim);
               // Find starts disabled until both fields hold text.
               FIND_BUTTON.setEnabled(false);
               FIND_BUTTON.addActionListener(new ActionListener() {
                  public void actionPerformed(ActionEvent e) {
                     // Every press disables Select. When a search is already running, nothing else
                     // happens.
                     SELECT_BUTTON.setEnabled(false);
                     
                     if (!inOperation) {
                        // reset
                        clearResultPanel();
                        removeAllRows();
                        
                        (worker = new Thread(new Runnable() {
                           // worker is assigned before start() is called, so this thread's checks
                           // of worker == Thread.currentThread() already treat it as the current
                           // search.
                           public void run() {
                              // findService runs off the event thread so the dialog stays
                              // responsive. The finally block restores the buttons and cursor
                              // however the search ends, unless a newer search has started.
                              try {
                                 FIND_BUTTON.setEnabled(false);
                                 STOP_BUTTON.setEnabled(true);
                                 toggleCursor(true);
                                 findService();
                              } finally {
                                 if (worker == Thread.currentThread()) {
                                    FIND_BUTTON.setEnabled(true);
                                    STOP_BUTTON.setEnabled(false);
                                    toggleCursor(false);
                                 }
                              }
                           }
                        })).start();
                     }
                  }
               });
               STOP_BUTTON.setPreferredSize(dim);
               STOP_BUTTON.setEnabled(false);
               STOP_BUTTON.addActionListener(new ActionListener() {
                  public void actionPerformed(ActionEvent e) {
                     // Only clears the flag. A registry call already under way still finishes, and
                     // findService returns at its next check, or right after the call if another
                     // search has started meanwhile.
                     if (inOperation) {
                        inOperation = false;
                        toggleCursor(false);
                        FIND_BUTTON.setEnabled(true);
                     }
                  }
               });
               // Registry, name and sort each take a full row. The max-rows label and combo share
               // a row padded by an empty box, each check box has its own padded row, and a final
               // box with vertical weight pushes everything to the top.
               JPanel topHolder = new JPanel();
               topHolder.setLayout(new GridBagLayout());
               GridBagConstraints gbc = new GridBagConstraints();
               gbc.anchor = GridBagConstraints.WEST;
               gbc.fill = GridBagConstraints.HORIZONTAL;
               gbc.insets = new Insets(0, 5, 5, 5);
               gbc.weightx = 1;
               gbc.gridwidth = GridBagConstraints.REMAINDER;
               topHolder.add(REGISTRY_LABEL, gbc);
               topHolder.add(REGISTRY_COMBO_BOX, gbc);
               topHolder.add(INQUIRY_NAME_LABEL, gbc);
               topHolder.add(INQUIRY_NAME_FIELD, gbc);
               topHolder.add(SORT_BY_LABEL, gbc);
               topHolder.add(SORT_BY_COMBO_BOX, gbc);
               gbc.gridwidth = 3;
               gbc.weightx = 0;
               gbc.insets = new Insets(10, 5, 5, 5);
               topHolder.add(MAX_ROWS_LABEL, gbc);
               topHolder.add(MAX_ROWS_COMBO_BOX, gbc);
               gbc.gridwidth = GridBagConstraints.REMAINDER;
               gbc.weightx = 1;
               topHolder.add(Box.createHorizontalBox(), gbc);
               gbc.insets = new Insets(0, 5, 5, 5);
               gbc.gridwidth = 2;
               gbc.weightx = 0;
               topHolder.add(EXACT_MATCH_CHECK_BOX, gbc);
               gbc.gridwidth = GridBagConstraints.REMAINDER;
               gbc.weightx = 1;
               topHolder.add(Box.createHorizontalBox(), gbc);
               gbc.gridwidth = 2;
               gbc.weightx = 0;
               topHolder.add(CASE_SENSITIVE_CHECK_BOX, gbc);
               gbc.gridwidth = GridBagConstraints.REMAINDER;
               gbc.weightx = 1;
               topHolder.add(Box.createHorizontalBox(), gbc);
               gbc.weighty = 1;
               topHolder.add(Box.createVerticalBox(), gbc);
               
               JPanel bottomHolder = new JPanel();
               bottomHolder.setLayout(new FlowLayout());
               bottomHolder.add(FIND_BUTTON);
               bottomHolder.add(STOP_BUTTON);
               
               setLayout(new BorderLayout());
               setBorder(BorderFactory.createEmptyBorder(4, 1, 5, 1));
               add(topHolder, BorderLayout.CENTER);
               add(bottomHolder, BorderLayout.SOUTH);
               
               break;
            }
            
            REGISTRY_COMBO_BOX.addItem(registryURL);
            i++;
         }
      }
   }
   
   private static class ResultTableCellRenderer extends DefaultTableCellRenderer {
      public Component getTableCellRendererComponent(JTable table, Object value,
                                                     boolean isSelected, boolean hasFocus,
                                                     int row, int column) {
         // One renderer object draws many cells, so the icon and alignment are set again for every
         // Boolean cell. The Boolean is then replaced by null, so no true or false text is drawn.
         if (value.getClass() == Boolean.class) {
            if (!value.equals(Boolean.TRUE)) {
               setHorizontalAlignment(LEFT);
               setIcon(null);
            } else {
               setHorizontalAlignment(CENTER);
               setIcon(OK_ICON);
            }
            value = null;
         }
         // Every cell of a row whose flag is not TRUE is drawn disabled, greying out services
         // without an overview URL.
         int index = table.getColumnModel().getColumnIndex(COL_INDEX_1);
         if (table.getValueAt(row, index).equals(Boolean.TRUE)) {
            setEnabled(true);
         } else {
            setEnabled(false);
         }
         // hasFocus is passed as false, so no focus border is painted.
         super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
         
         return this;
      }
   }
   
   private static class ServiceTableModel extends DefaultTableModel {
      public ServiceTableModel(Object[] columnNames, int numRows) {
         super(columnNames, numRows);
      }
      
      /**
       * No cell can be edited, so a double click only selects.
       */
      public boolean isCellEditable(int row, int col) {
         return false;
      }
   }
   
   /**
    * Enables the find button only while both the registry and the inquiry
    * name are non-empty.
    */
   private class InputTextListener implements DocumentListener {
      public void changedUpdate(DocumentEvent evt) {
         updateFindButton();
      }
      
      public void insertUpdate(DocumentEvent evt) {
         updateFindButton();
      }
      
      public void removeUpdate(DocumentEvent evt) {
         updateFindButton();
      }
      
      private void updateFindButton() {
         if (REGISTRY_EDITOR_FIELD.getText().equals("")
             || INQUIRY_NAME_FIELD.getText().equals("")) {
            FIND_BUTTON.setEnabled(false);
         } else {
            FIND_BUTTON.setEnabled(true);
         }
      }
   }
   
   /**
    * An <code>HTMLTextPane</code> that use the default system web browser to
    * open it hyperlink.
    */
   private class HTMLTextPane extends JTextPane implements HyperlinkListener {
      /**
       * Last link given to setHyperlink. setText does not reset it.
       */
      private String hyperlink = null;
      /**
       * Whether the last click seen by this pane's mouse listener was a right click.
       * hyperlinkUpdate does not open links when it was.
       */
      private boolean isRightMouseButton = false;
      private final String UNKNOWN_WSDL_LINK = I18N.getString("UNKNOWN_WSDL_LINK");
      private final String INVALID_WSDL_LINK = I18N.getString("INVALID_WSDL_LINK");
      
      public HTMLTextPane() {
         addHyperlinkListener(this);
         addMouseListener(new CopyActionListener(this));
         addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
               boolean b = SwingUtilities.isRightMouseButton(evt);
               setIsRightMouseButton(b);
            }
         });
      }
      
      /**
       * Null empties the pane and clears the overview label. Otherwise the escaped link is both
       * the href and the text, and the label is classified. A link ending in wsdl, in any case,
       * gets no icon and leaves Select as it is. One starting with UDDI_SPEC_LINK gets BAD_ICON
       * and disables Select. Any other gets UNKNOWN_ICON and enables Select. Example: a link
       * ending in Quote.WSDL ends in wsdl once lower-cased.
       */
      public void setHyperlink(String hyperlink) {
         if (hyperlink == null) {
            super.setText(null);
            OVERVIEW_URL_LABEL.setToolTipText(null);
            OVERVIEW_URL_LABEL.setIcon(null);
            return;
         }
         
         this.hyperlink = hyperlink;
         String escapedLink = escapeHtml(hyperlink);
         super.setText("<html><body><a href=\"" + escapedLink + "\">" + escapedLink + "</a></body></html>");
         
         if (!hyperlink.toLowerCase().endsWith("wsdl")) {
            if (hyperlink.startsWith(UDDI_SPEC_LINK)) {
               OVERVIEW_URL_LABEL.setToolTipText(INVALID_WSDL_LINK);
               OVERVIEW_URL_LABEL.setIcon(BAD_ICON);
               SELECT_BUTTON.setEnabled(false);
            } else {
               OVERVIEW_URL_LABEL.setToolTipText(UNKNOWN_WSDL_LINK);
               OVERVIEW_URL_LABEL.setIcon(UNKNOWN_ICON);
               SELECT_BUTTON.setEnabled(true);
            }
         } else {
            OVERVIEW_URL_LABEL.setToolTipText(null);
            OVERVIEW_URL_LABEL.setIcon(null);
         }
      }
      
      public void setAccessPoint(String accessPoint) {
         if (accessPoint == null) {
            super.setText(null);
            return;
         }
         
         String escapedAccessPoint = escapeHtml(accessPoint);
         try {
            new URL(accessPoint);
            super.setText("<html><body><a href=\"" + escapedAccessPoint + "\">" + escapedAccessPoint + "</a></body></html>");
         } catch (MalformedURLException e) {
            super.setText("<html><body><a href=\"http://" + escapedAccessPoint + "\">" + escapedAccessPoint + "</a></body></html>");
            System.out.println(getText());
         }
      }
      
      /**
       * Every plain text change also clears the overview label's tip and icon, whichever pane the
       * change happens in.
       */
      public void setText(String text) {
         super.setText(text);
         OVERVIEW_URL_LABEL.setToolTipText(null);
         OVERVIEW_URL_LABEL.setIcon(null);
      }
      
      public String getHyperlink() {
         return hyperlink;
      }
      
      public void setIsRightMouseButton(boolean isRightMouseButton) {
         this.isRightMouseButton = isRightMouseButton;
      }
      
      public boolean isRightMouseButton() {
         return isRightMouseButton;
      }
      
      /**
       * Implement HyperlinkListener interface for events of this
       * HTMLTextComponent.
       * 
       * @param evt
       */
      public void hyperlinkUpdate(HyperlinkEvent evt) {
         // Entering a link shows an open-in-browser tip. Activation by a click that was not a
         // right click passes the link's URL as a string to BrowserLauncher.openURL, and an
         // IOException from it is printed. Any other event clears the tip.
         if (evt.getEventType() == HyperlinkEvent.EventType.ENTERED) {
            setToolTipText(I18N.getString("OPEN_IN_BROWSER"));
         } else if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            try {
               if (!isRightMouseButton()) {
                  BrowserLauncher.openURL(evt.getURL() + "");
               }
            } catch (IOException e) {
               e.printStackTrace();
            }
         } else {
            setToolTipText(null);
         }
      }
      
      public void addNotify() {
         super.addNotify();
         setContentType("text/html");
         setEditable(false);
         setBackground(UIManager.getColor("Panel.background"));
      }
   }
   
   /**
    * A mouse listener that shows a popup menu for copying the selected text of
    * the parent component to clipboard when user clicks on it by right mouse
    * button.
    */
   private class CopyActionListener extends MouseAdapter {
      private final JPopupMenu POPUP = new JPopupMenu();
      private final JMenuItem COPY_MI = new JMenuItem(I18N.getString("COPY"));
      private JTextComponent comp = null;
      
      /**
       * Copy starts disabled and always acts on the component given here.
       */
      public CopyActionListener(JTextComponent comp) {
         this.comp = comp;
         COPY_MI.setEnabled(false);
         POPUP.add(COPY_MI);
         
         COPY_MI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
               CopyActionListener.this.comp.copy();
            }
         });
      }
      
      public void mouseClicked(MouseEvent evt) {
         if (SwingUtilities.isRightMouseButton(evt)) {
            // Copy is enabled only when the component has selected text, and the popup opens at
            // the click point.
            String text = comp.getSelectedText();
            
            if (text != null) {
               COPY_MI.setEnabled(true);
            } else {
               COPY_MI.setEnabled(false);
            }
            
            POPUP.show(comp, evt.getX(), evt.getY());
         }
      }
   }
}
