/*
 * Opens a URL in the desktop's default browser through java.awt.Desktop. It throws IOException
 * when browsing is unsupported.
 */
package com.pelvinor.webservice.util;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens a URL in the desktop's web browser.
 */
public class BrowserLauncher {
   public static void openURL(String url) throws IOException {
      if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
         throw new IOException("No web browser is available to open " + url);
      }
      try {
         Desktop.getDesktop().browse(new URI(url));
      } catch (URISyntaxException e) {
         // A malformed URL also surfaces as IOException, so callers handle a single exception
         // type.
         throw new IOException(e.getMessage());
      }
   }
}
