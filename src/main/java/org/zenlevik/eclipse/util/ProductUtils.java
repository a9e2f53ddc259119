package org.zenlevik.eclipse.util;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Reads facts about an installed product from its product definition file.
 */
public class ProductUtils
{
	/**
	 * @return the version attribute of the product definition at productPath in the bundle, or the
	 *         bundle's own version when the file is missing or unreadable
	 */
	public static String getProductVersion(String bundleId, String productPath)
	{
		Bundle bundle = Platform.getBundle(bundleId);
		URL url = bundle.getEntry(productPath);
		if (url != null)
		{
			try (InputStream in = url.openStream())
			{
				String version = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
						.getDocumentElement().getAttribute("version"); //$NON-NLS-1$
				if (version.length() > 0)
					return version;
			} catch (Exception e)
			{
				// fall back to the bundle version
			}
		}
		return bundle.getVersion().toString();
	}
}
