/*
 * Opens a small Swing window whose button shows a UDDIBrowser, and prints the overview URL and
 * access point of each UDDIResult it reports through its item listener.
 */
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.pelvinor.webservice.util.UDDIBrowser;
import com.pelvinor.webservice.util.UDDIResult;

/**
 * A frame that opens the UDDI browser dialog and prints the overview URL and access point of each
 * service selected in it.
 */
public class UDDIBrowserExample {
    public static void main(String[] args) {
        // Set before any UDDI client is created, so uddi4j sends its requests through the Axis
        // transport.
        System.setProperty("org.uddi4j.TransportClassName", "org.uddi4j.transport.ApacheAxisTransport");
        // All Swing components are built on the event dispatch thread.
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("UDDI browser example");
            UDDIBrowser browser = new UDDIBrowser(frame, true);
            // The item carried by each event is cast to UDDIResult, so the browser must fire
            // events with that item type.
            browser.addItemListener((ItemEvent e) -> {
                UDDIResult result = (UDDIResult) e.getItem();
                System.out.println("Selected: overview URL " + result.getOverviewURL() + ", access point "
                        + result.getAccessPoint());
            });
            JButton open = new JButton("Find a web service...");
            // Every click shows the same browser instance, with its listener already attached.
            open.addActionListener(e -> browser.setVisible(true));
            frame.getContentPane().setLayout(new FlowLayout());
            frame.getContentPane().add(open);
            // Closing the frame ends the JVM.
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setSize(300, 100);
            frame.setVisible(true);
        });
    }
}
