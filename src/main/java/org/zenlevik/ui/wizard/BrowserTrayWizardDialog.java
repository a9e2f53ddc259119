/*
 * WizardDialog that opens a BrowserTray and, on every update, loads the tray URL of the current
 * page when that page implements BrowserTrayContentProvider. A value without "/" is turned into a
 * query URL that carries the version, product, trial flag and license expiration. Before the tray
 * shows a URL, the URL is fetched once. Any failure closes the tray and switches the dialog
 * offline for the rest of its life.
 */
package org.zenlevik.ui.wizard;

import com.zenlevik.licensing.ZenlevikLicensingPlugin;

import java.io.Closeable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.Bundle;
import org.zenlevik.core.ZenlevikCorePlugin;
import org.zenlevik.eclipse.util.ProductUtils;

public class BrowserTrayWizardDialog extends WizardDialog {
	private BrowserTray tray;
	/**
	 * Once set, it is never cleared, so a single failed fetch disables the tray for every later
	 * page.
	 */
	private boolean offline = false;

	public static final String ME4S_BUNDLE_ID = "com.zenlevik.myeclipseforspring";
	public static final String ME4S_PRODUCT_PATH = "MyEclipseForSpring.product";


	public BrowserTrayWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
		tray = new BrowserTray();
	}

	public boolean setBrowserTrayURL(String entryURL) {
		try {
			String testURL = entryURL;
			
			// A value without "/" is treated as a page name. The probe URL carries ignore=true,
			// while the URL shown in the tray carries ignore=false.
			if (!entryURL.contains("/")) {
				testURL = getDynamicURL(entryURL, true);
				entryURL = getDynamicURL(entryURL, false);
			}
			
			// Attempt to send invisible HTTP request
			URL url = new URL(testURL);
			URLConnection connection = url.openConnection();
			try {
				connection.connect();
				// Reading the content forces the request to complete. Any returned stream is
				// closed, and HTTP connections are disconnected in finally.
				Object content = connection.getContent();
				if (content instanceof Closeable) {
					((Closeable) content).close();
				}
			}
			finally {
				if (connection instanceof HttpURLConnection) {
					((HttpURLConnection) connection).disconnect();
				}
			}
			
			tray.setURL(entryURL);

			return true;
		}
		catch (Throwable e) {
			return false;
		}
	}

	public static String getDynamicURL(String page, boolean ignore) {
		StringBuilder url = new StringBuilder("http://www.pagehost.example/PageFinder/getpage?"); //$NON-NLS-1$
		
		url.append("version=").append(encode(getVersion())).append("&");
		url.append("product=").append(encode(ZenlevikLicensingPlugin.getProduct())).append("&");
		url.append("trial=").append(ZenlevikLicensingPlugin.isTrial()).append("&");
		url.append("expiration=").append(encode(getExpirationDate())).append("&");
		url.append("page=").append(page).append("&");
		url.append("ignore=").append(ignore);
		
		return url.toString();
	}
	
	protected static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (Exception e) {
			return value;
		}
	}
	
	protected static String getExpirationDate() {
		Date expiration = ZenlevikLicensingPlugin.getExpiration();
		// Produces date, time and a numeric zone offset in the default time zone. encode later
		// escapes characters such as ':' and '+'.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ"); //$NON-NLS-1$
		
		return sdf.format(expiration);
	}
	
	protected static String getVersion() {
		// The version comes from the product file when that bundle is installed, and from the core
		// plugin otherwise.
		Bundle me4sBundle = Platform.getBundle(ME4S_BUNDLE_ID);
		if (me4sBundle != null) {
			return ProductUtils.getProductVersion(ME4S_BUNDLE_ID, ME4S_PRODUCT_PATH);
		}
		else {
			return ZenlevikCorePlugin.getVersion();
		}
	}

	public void update() {
		super.update();

		updateBrowserTray();
	}

	protected void updateBrowserTray() {
		if (offline) return;
		
		// Opens the tray lazily on the first update. initializeBounds runs before openTray so the
		// tray is sized against the dialog's settled bounds.
		if (getTray() == null) {
			initializeBounds();
			openTray(tray);
		}

		// Pages that do not provide a URL leave the tray showing the previous page's content.
		if (getCurrentPage() instanceof BrowserTrayContentProvider) {
			BrowserTrayContentProvider provider = (BrowserTrayContentProvider)getCurrentPage();
			boolean success = setBrowserTrayURL(provider.getBrowserTrayURL());

			if (!success) {
				closeTray();
				offline = true;
			}
		}
	}
}
