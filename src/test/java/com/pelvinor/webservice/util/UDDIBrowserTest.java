/*
 * Drives the UDDI browser dialog against the web app's registry, as a user would. A one-time setup
 * signs in as the publisher and saves a business, a tModel that points at a WSDL, and three
 * services. It then opens one dialog that every test shares and records whatever its item listener
 * reports as selected. The helpers reach the dialog's private widgets through reflection and set
 * them on the Swing event thread. Each search ends in a message dialog, which the helpers wait for
 * and dismiss. Because the dialog is static, each test sees the table left by the previous search.
 */
package com.pelvinor.webservice.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.uddi4j.client.UDDIProxy;
import org.uddi4j.datatype.OverviewDoc;
import org.uddi4j.datatype.binding.AccessPoint;
import org.uddi4j.datatype.binding.BindingTemplate;
import org.uddi4j.datatype.binding.BindingTemplates;
import org.uddi4j.datatype.binding.TModelInstanceDetails;
import org.uddi4j.datatype.binding.TModelInstanceInfo;
import org.uddi4j.datatype.business.BusinessEntity;
import org.uddi4j.datatype.service.BusinessService;
import org.uddi4j.datatype.tmodel.TModel;
import org.uddi4j.util.CategoryBag;
import org.uddi4j.util.KeyedReference;

import com.pelvinor.webservice.WebApp;

/**
 * Drives the dialog's find and select against the web app's registry, as a user would.
 */
public class UDDIBrowserTest {
    /**
     * Base address of the running web app; the registry's inquiry and publish endpoints hang off
     * it.
     */
    private static String url;
    private static UDDIBrowser browser;
    /**
     * Written by the dialog's item listener and read after the Select button's doClick has
     * finished inside invokeAndWait.
     */
    private static UDDIResult selected;

    @BeforeClass
    public static void saveServices() throws Exception {
        url = WebApp.url();
        UDDIProxy proxy = new UDDIProxy(new URL(url + "/uddi/inquiry"), new URL(url + "/uddi/publish"));
        // The token from this sign-in is passed to each save call below.
        String token = proxy.get_authToken("publisher", "publisher").getAuthInfoString();
        BusinessEntity business = new BusinessEntity("", "Browser Traders");
        // The entity is built without a key, so its key is read back from the saved entity that
        // the registry returns.
        String businessKey = ((BusinessEntity) proxy.save_business(token, vector(business))
            .getBusinessEntityVector().get(0)).getBusinessKey();
        TModel tModel = new TModel("", "Version WSDL");
        OverviewDoc doc = new OverviewDoc();
        doc.setOverviewURL(url + "/services/Version?wsdl");
        tModel.setOverviewDoc(doc);
        CategoryBag bag = new CategoryBag();
        // Puts the tModel in the uddi-org:types taxonomy as a WSDL spec, so the services that bind
        // to it carry a WSDL location through its overview URL.
        bag.add(new KeyedReference("uddi-org:types", "wsdlSpec", "uuid:C1ACF26D-9672-4404-9D70-39B756E62AB4"));
        tModel.setCategoryBag(bag);
        String tModelKey = ((TModel) proxy.save_tModel(token, vector(tModel)).getTModelVector().get(0))
            .getTModelKey();
        // OrderEntry and OrderHistory both match "order*", and only OrderEntry of the two gets a
        // binding; Billing is the one hit for the "billing" search in the stop test.
        Vector services = vector(service(businessKey, "OrderEntry", "Takes orders", tModelKey));
        services.add(service(businessKey, "OrderHistory", "Lists orders", null));
        services.add(service(businessKey, "Billing", "Bills", tModelKey));
        proxy.save_service(token, services);

        // A non-modal dialog with no owner, so setVisible returns at once instead of blocking the
        // setup thread.
        browser = new UDDIBrowser((Frame) null, false);
        browser.addItemListener((ItemListener) e -> selected = (UDDIResult) e.getItem());
        SwingUtilities.invokeAndWait(() -> browser.setVisible(true));
    }

    @AfterClass
    public static void close() {
        browser.dispose();
    }

    /**
     * The uddi4j save calls take their entities in a Vector.
     */
    static Vector vector(Object o) {
        Vector v = new Vector();
        v.add(o);
        return v;
    }

    /**
     * A null tModelKey leaves the binding templates empty, so the service has no access point.
     * Otherwise it gets one http binding to the Version service that references the tModel. The
     * test sees these two cases as FALSE and TRUE in the table's second column.
     */
    static BusinessService service(String businessKey, String name, String description, String tModelKey) {
        BusinessService service = new BusinessService("");
        service.setBusinessKey(businessKey);
        service.setName(name);
        service.setDefaultDescriptionString(description);
        BindingTemplates bindings = new BindingTemplates();
        if (tModelKey != null) {
            TModelInstanceDetails details = new TModelInstanceDetails();
            details.add(new TModelInstanceInfo(tModelKey));
            bindings.add(new BindingTemplate("", details, new AccessPoint(url + "/services/Version", "http")));
        }
        service.setBindingTemplates(bindings);
        return service;
    }

    /**
     * Reads a private field of the shared dialog by name. A renamed field makes getDeclaredField
     * throw NoSuchFieldException, so these strings must follow UDDIBrowser's field names.
     */
    static Object field(String name) throws Exception {
        Field f = UDDIBrowser.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(browser);
    }

    /** Searches as the user does, and returns the message the search ends with, closing it. */
    static String find(String name, boolean exact, boolean caseSensitive) throws Exception {
        // The search always goes to the web app's own registry.
        click(url + "/uddi/inquiry", name, exact, caseSensitive);
        return message();
    }

    /**
     * Fills every search input and presses Find in one event-thread task, so no earlier setting
     * carries over between searches. The second sort option is used every time; under it, "order*"
     * lists OrderHistory before OrderEntry.
     */
    static void click(String registry, String name, boolean exact, boolean caseSensitive) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                ((JComboBox) field("REGISTRY_COMBO_BOX")).setSelectedItem(registry);
                ((JTextField) field("INQUIRY_NAME_FIELD")).setText(name);
                ((JComboBox) field("SORT_BY_COMBO_BOX")).setSelectedIndex(1);
                ((JCheckBox) field("EXACT_MATCH_CHECK_BOX")).setSelected(exact);
                ((JCheckBox) field("CASE_SENSITIVE_CHECK_BOX")).setSelected(caseSensitive);
                ((JButton) field("FIND_BUTTON")).doClick();
            } catch (Exception e) {
                // Runnable cannot throw checked reflection exceptions, so they are wrapped;
                // invokeAndWait then rethrows them to the test as an InvocationTargetException.
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Polls up to 300 times, 100 ms apart (about 30 s), for a showing JDialog whose first content
     * component is a JOptionPane. It then sets the pane's value to OK, which closes the dialog. It
     * returns the message only after Find is enabled again, so the next search does not start
     * while this one is still finishing.
     */
    static String message() throws Exception {
        for (int i = 0; i < 300; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog
                        && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                    SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
                    // This wait has no limit; a search that never re-enables Find hangs the test
                    // here.
                    while (!((JButton) field("FIND_BUTTON")).isEnabled()) {
                        Thread.sleep(50);
                    }
                    return (String) pane.getMessage();
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the search showed no message");
    }

    @Test
    public void findsAndSelectsAService() throws Exception {
        // Matching is neither exact nor case-sensitive, so "order*" hits the two Order services
        // but not Billing.
        assertEquals("2 services found.", find("order*", false, false));
        JTable table = (JTable) field("TABLE");
        assertEquals("OrderHistory", table.getValueAt(0, 0));
        assertEquals(Boolean.FALSE, table.getValueAt(0, 1));
        assertEquals("OrderEntry", table.getValueAt(1, 0));
        assertEquals(Boolean.TRUE, table.getValueAt(1, 1));
        // Selecting OrderEntry fills the detail panes from its business and description.
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(1, 1));
        assertTrue(((JTextPane) field("BUSINESS_NAME_TEXT_PANE")).getText().contains("Browser Traders"));
        assertEquals("Takes orders", ((JTextArea) field("DESCRIPTION_TEXT_AREA")).getText());
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
        // OrderHistory has no binding, so nothing can be chosen from it and no access point is
        // shown.
        assertEquals(false, ((JButton) field("SELECT_BUTTON")).isEnabled());
        assertTrue(!((JTextPane) field("ACCESS_POINT_TEXT_PANE")).getText().contains("/services/Version"));
        // OrderEntry is selected again so that Select is enabled before it is clicked.
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(1, 1));
        SwingUtilities.invokeAndWait(() -> {
            try {
                ((JButton) field("SELECT_BUTTON")).doClick();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The listener's result carries the WSDL location from the tModel's overview document and
        // the access point from the service's binding.
        assertEquals(url + "/services/Version?wsdl", selected.getOverviewURL());
        assertEquals(url + "/services/Version", selected.getAccessPoint());
    }

    @Test
    public void refusesWildcardsInAnExactSearchAndSaysWhenNothingIsFound() throws Exception {
        assertEquals("An exact-match search may not contain the wildcards * or %.", find("Order*", true, false));
        // A case-sensitive "order*" misses because every saved name starts with a capital O.
        assertEquals("No service found.", find("order*", false, true));
        // An exact search for "Order" matches no whole service name.
        assertEquals("No service found.", find("Order", true, false));
    }

    /**
     * The web app's registry behind a slow link: the first call is answered (or its connection
     * closed, when the link fails) once a second one has come, and the second 3 s after that.
     */
    static ServerSocket slowRegistry(CountDownLatch calls, boolean fails) throws Exception {
        // Port 0 lets the system choose a free port; the test reads it back through getLocalPort.
        ServerSocket server = new ServerSocket(0);
        // Connections are forwarded to this port on localhost.
        int port = new URL(url).getPort();
        new Thread(() -> {
            try {
                while (true) {
                    Socket client = server.accept();
                    // The count before countDown tells the calls apart. The first connection sees
                    // 2, the second sees 1, and any later one sees 0 and is forwarded at once.
                    long n = calls.getCount();
                    calls.countDown();
                    new Thread(() -> {
                        try (Socket c = client; Socket web = new Socket("localhost", port)) {
                            // The first call is held until the second one arrives and takes the
                            // latch to zero. When the link fails, returning closes both sockets
                            // through try-with-resources, so the first call gets a closed
                            // connection instead of an answer.
                            if (n == 2) {
                                calls.await();
                                if (fails) {
                                    return;
                                }
                            } else if (n == 1) {
                                // The second call is held for 3 s, long enough for the test to
                                // check mid-search state.
                                Thread.sleep(3000);
                            }
                            // The request is copied on its own thread while this thread copies the
                            // response back. Both sockets close when the response ends.
                            new Thread(() -> {
                                try {
                                    c.getInputStream().transferTo(web.getOutputStream());
                                } catch (IOException e) {
                                }
                            }).start();
                            web.getInputStream().transferTo(c.getOutputStream());
                        } catch (Exception e) {
                        }
                    }).start();
                }
            } catch (IOException e) {
            }
        }).start();
        // Closing the returned socket makes accept throw, which ends the accept loop.
        return server;
    }

    @Test
    public void aSearchStoppedDuringACallLeavesTheNextSearchAlone() throws Exception {
        // Runs once with the held call answered late and once with it dropped.
        for (boolean fails : new boolean[] {false, true}) {
            CountDownLatch calls = new CountDownLatch(2);
            try (ServerSocket registry = slowRegistry(calls, fails)) {
                String slow = "http://localhost:" + registry.getLocalPort() + "/sbm/uddi/inquiry";
                click(slow, "order*", false, false);
                // Waits until the first search's call has reached the proxy, so Stop lands while
                // that call is held.
                while (calls.getCount() == 2) {
                    Thread.sleep(50);
                }
                SwingUtilities.invokeAndWait(() -> {
                    try {
                        ((JButton) field("STOP_BUTTON")).doClick();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                });
                // This second call also releases the first, held call, so the stopped search
                // finishes while the new one is running.
                click(slow, "billing", false, false);
                Thread.sleep(1000);
                // One second into the second search's 3 s hold, Stop must still be enabled. This
                // shows that the stopped search's late answer or closed connection did not end the
                // new search.
                assertTrue(((JButton) field("STOP_BUTTON")).isEnabled());
                // The first message shown must be the second search's result, so the stopped
                // search showed none of its own before it.
                assertEquals("1 services found.", message());
            }
            JTable table = (JTable) field("TABLE");
            // Only Billing is listed; the stopped "order*" search left no rows behind.
            assertEquals(1, table.getRowCount());
            assertEquals("Billing", table.getValueAt(0, 0));
        }
    }
}
