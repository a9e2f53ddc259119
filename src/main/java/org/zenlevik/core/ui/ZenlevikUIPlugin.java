/*
 * Abstract base for UI plug-in activators. It adds product and licensing-bundle detection, lookup
 * of dialog-settings sections, and logging helpers that tag every status with the bundle's
 * symbolic name. The error overloads all end in logError(String, Throwable), after NLS.bind fills
 * {0}-style placeholders from the substitution parameters.
 */
package org.zenlevik.core.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.plugin.AbstractUIPlugin;

@SuppressWarnings("nls")
public abstract class ZenlevikUIPlugin extends AbstractUIPlugin
{
    private static final String COM_ZENLEVIK_LICENSING = "com.zenlevik.licensing";

    private static final String ORG_ZENLEVIK_VISUALPERSPECTIVES_PRODUCT =
        "org.zenlevik.visualperspectives.product";

    private static final String COM_ZENLEVIK_VISUALPERSPECTIVES_PRODUCT =
        "com.zenlevik.visualperspectives.product";

    /**
     * Returns true if the product definition indicates that this is the RCP-based VisualPerspectives
     * product.
     */
    public boolean isRCP()
    {
        if (Platform.getProduct() == null)
        {
            return false;
        }
        String id = Platform.getProduct().getId();
        // The product counts as RCP only when its ID exactly equals one of the two product IDs.
        if (id.equals(ORG_ZENLEVIK_VISUALPERSPECTIVES_PRODUCT)
                || id.equals(COM_ZENLEVIK_VISUALPERSPECTIVES_PRODUCT))
        {
            return true;
        }
        return false;
    }

    /**
     * Returns true if the licensing bundle is in the runtime.
     */
    public boolean isEE()
    {
        // This checks only that the runtime knows the licensing bundle; its state is not examined.
        if (Platform.getBundle(COM_ZENLEVIK_LICENSING) != null)
        {
            return true;
        }
        return false;
    }

    /**
     * Returns the unique identifier of this plugin
     */
    public String getID()
    {
        return getBundle().getSymbolicName();
    }

    /**
     * Returns the named section of this plugin's dialog settings, creating it if it does not exist yet.
     *
     * @param section the section in the plugin dialog settings where information will be persisted.
     */
    public IDialogSettings getDialogSettingsSection(String section)
    {
        IDialogSettings dialogSettings = getDialogSettings();
        // A missing section is created and attached on first request, so later calls return that
        // same section.
        IDialogSettings result = dialogSettings.getSection(section);
        if (result == null)
        {
            result = dialogSettings.addNewSection(section);
        }
        return result;
    }
    
    /**
     * Log an error
     */
    public void logError(String logMessage, Object ... substitutionParameters)
    {
        // A call with a single Throwable argument resolves to logError(String, Throwable), the
        // more specific overload, so it goes straight to the log without placeholder binding.
        String logValue = NLS.bind(logMessage, substitutionParameters);
        logError(logValue, (Throwable) null);
    }
    
    /**
     * Log an error
     */
    public void logError(String logMessage)
    {
        // An empty parameter array routes the message through the binding overload with no
        // throwable attached.
        logError(null, logMessage, new Object[0]);
    }

    /**
     * Log an error
     */
    public void logError(Throwable t, String logMessage, Object ... substitutionParameters)
    {
        String logValue = NLS.bind(logMessage, substitutionParameters);
        logError(logValue, t);
    }

    /**
     * Log an error
     */
    public void logError(String logMessage, Throwable t)
    {
        getLog().log(new Status(IStatus.ERROR, getID(), logMessage, t));
    }

    /**
     * Log a warning
     */
    public void logWarning(String logMessage)
    {
        // The warning is logged without a throwable.
        logWarning(logMessage, null);
    }

    /**
     * Log a warning
     */
    public void logWarning(String logMessage, Throwable t)
    {
        getLog().log(new Status(IStatus.WARNING, getID(), logMessage, t));
    }
    
    /**
     * Log info
     */
    public void logInfo(String logMessage)
    {
        getLog().log(new Status(IStatus.INFO, getID(), logMessage));
    }
    

}
