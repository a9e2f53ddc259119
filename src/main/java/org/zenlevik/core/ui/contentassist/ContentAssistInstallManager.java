/*
 * Keeps the content assist on a step's text control matched to the step's language. The
 * constructor installs assist for the current language right away and then attaches an EMF adapter
 * to the step. Each later SET of the step's language feature runs the same selection again. Groovy
 * gets model-context assist; Java gets JDT-backed assist fed by a compilation unit provider built
 * from the step; any other language installs nothing. The assist of the previous language is
 * switched off first. The adapter stays on the step until uninstallModelListener is called.
 */
package org.zenlevik.core.ui.contentassist;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.ui.fieldassist.ContentAssistCommandAdapter;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.Language;
import org.zenlevik.core.model.action.step.Step;
import org.zenlevik.core.model.action.step.StepPackage;
import org.zenlevik.designer.ui.controls.ZenlevikElementTextControl;

/**
 * Listens for the language changes to a step and installs/uninstalls the content assist on the
 * {@see ZenlevikElementTextControl}
 * 
 */
public class ContentAssistInstallManager {

    /**
     * The step whose language is watched; it is also the element handed to the Java compilation
     * unit provider through getZenlevikElement.
     */
    private Step step;

    private ZenlevikElementTextControl control;

    /**
     * Null until installModelListener runs; kept so uninstallModelListener can remove the same
     * instance that was added.
     */
    private AdapterImpl languageChangeListener;

    /**
     * The assist installed for the current language, switched off when the language changes.
     */
    private ContentAssistCommandAdapter contentAssistAdapter;

    /**
     * Contructer - you must call {@see uninstallModelListener} when you are finished with this
     * object, or you will leak memory.
     * 
     * @param step
     * @param control
     */
    public ContentAssistInstallManager(Step step, ZenlevikElementTextControl control) {
        this.step = step;
        this.control = control;

        // Assist is installed before the listener is attached, so the control has assist even if
        // the language never changes.
        installDelegate();
        installModelListener();
    }

    /**
     * Installs a model listener to listen for changes to the steps language
     */
    protected void installModelListener() {
        languageChangeListener = new AdapterImpl() {

            @Override
            public void notifyChanged(Notification msg) {
                // Only a SET of the language feature counts; every other notification on the step
                // is ignored.
                if (msg.getEventType() == Notification.SET
                        && msg.getFeature().equals(StepPackage.eINSTANCE.getStep_Language())) {
                    stepChanged(step);
                }
            }
        };

        step.eAdapters().add(languageChangeListener);
    }

    /**
     * Call this when you are finished with the ContentAssistDelegate.
     */
    public void uninstallModelListener() {
        if (languageChangeListener != null) {
            step.eAdapters().remove(languageChangeListener);
        }
    }

    /**
     * Handler method for the event when a steps language changes.
     * 
     * @param step
     */
    public void stepChanged(Step step) {
        // The parameter is not used; the language is read again from the step field.
        installDelegate();
    }

    /**
     * Installs content assist on the {@see ZenlevikElementTextControl}
     */
    protected void installDelegate() {
        installDelegate(step);
    }

    /**
     * Determines the appropriate method to use to switch to based on the language.
     * 
     * @param step
     */
    protected void installDelegate(Step step) {
        Language language = step.getLanguage();
        installDelegate(language);
    }

    /**
     * Determines the appropriate method to use to switch to based on the language.
     * 
     * @param language
     */
    protected void installDelegate(Language language) {
        // The assist of the previous language goes first. Any language other than GROOVY or JAVA,
        // including null, falls through and no assist is installed.
        if (contentAssistAdapter != null) {
            contentAssistAdapter.setEnabled(false);
            contentAssistAdapter = null;
        }
        if (language == Language.GROOVY) {
            installScriptContentAssist();
        } else if (language == Language.JAVA) {
            installJavaContentAssist();
        }
    }

    /**
     * Installs java content assist on the text control
     */
    protected void installJavaContentAssist() {
        ZenlevikElementCompilationUnitProvider cuProvider = new ZenlevikElementCompilationUnitProvider(
                getZenlevikElement());
        JavaContentAssistInstaller installer = new JavaContentAssistInstaller();
        contentAssistAdapter = installer.installContentAssist(control, cuProvider);
    }

    /**
     * Installs script content assist on the text control
     */
    protected void installScriptContentAssist() {
        ModelContextContentAssistInstaller installer = new ModelContextContentAssistInstaller();
        contentAssistAdapter = installer.installContentAssist(control);
    }

    /**
     * Subclasses can override this to make Java assist resolve its compilation unit from a
     * different element.
     */
    protected IZenlevikElement getZenlevikElement() {
        return step;
    }
}
