package org.zenlevik.core.ui.forms;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.zenlevik.core.model.ZenlevikAnnotations;
import org.zenlevik.core.model.util.ModelUtils;

/**
 * Collects flags raised by edits anywhere in the model's content tree; the owner reads them with
 * getModificationFlags and resets them with clearFlags.
 */
public class ModificationFlagsModelListener extends EContentAdapter {

    private EObject model;

    private Set<QualifiedName> modificationFlags;

    public ModificationFlagsModelListener(EObject modelObject) {
        Assert.isNotNull(modelObject, "modelObject");

        this.model = modelObject;

        // Attaching to the root lets EContentAdapter spread this adapter to every contained
        // object, so nested edits are seen too.
        this.model.eAdapters().add(this);

        this.modificationFlags = new HashSet<QualifiedName>();
    }

    public void dispose() {
        this.model.eAdapters().remove(this);
    }

    public Set<QualifiedName> getModificationFlags() {
        return this.modificationFlags;
    }

    public void clearFlags() {
        this.modificationFlags.clear();
    }

    @Override
    public void notifyChanged(Notification notification) {
        // The superclass call must stay first so adapters are attached to newly added children and
        // removed from dropped ones.
        super.notifyChanged(notification);

        // Touch notifications change no value, so they must not raise a flag.
        if (notification.isTouch()) {
            return;
        }

        if (notification.getFeature() instanceof EModelElement) {
            EModelElement feature = (EModelElement) notification.getFeature();
            // Only features annotated as referrer validation triggers ask for referrers to be
            // revalidated.
            if (ZenlevikAnnotations.REFERRER_VALIDATION_TRIGGER_ATTRIBUTE.getDesignTimeBooleanValue(feature)) {
                this.modificationFlags.add(ModelUtils.REVALIDATE_REFERRERS_FLAG);
            }
        }
    }

}
