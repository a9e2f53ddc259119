package org.zenlevik.core.ui.refactoring.rename;

import java.util.Collection;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.Assert;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.ui.refactoring.RefactoringContext;
import org.zenlevik.core.ui.refactoring.ZenlevikRefactoringInfo;

/**
 * Holds the state of one rename between the wizard, the processor and its changes. The old
 * reference is fixed at construction; the new reference is derived from it whenever the new name
 * is set.
 */
public class ZenlevikRenameInfo implements ZenlevikRefactoringInfo {

    /**
     * <code>true</code> if this refactor action was executed through the Java
     * refactor action.
     *
     */
    private boolean javaRefactor = true;

    /**
     * <code>true</code> if references should be updated, <code>false</code> otherwise.
     */
    private boolean updateReferences = true;

    /**
     * Set when the element was already renamed in the model before this refactoring ran.
     * checkInitialConditions restores the old name and clears this flag.
     */
    private boolean renamed = false;

    /**
     * The reference to the element being renamed
     */
    private final IReference oldReference;

    /**
     * The new reference
     */
    private IReference newReference;

    /**
     * The new name
     */
    private String newName;

    /**
     * The {@link IZenlevikElement} to rename
     */
    private IZenlevikElement zenlevikElement;

    /**
     * The contained feature to rename
     */
    private EStructuralFeature feature;

    /**
     * Local references (references that exist in the core where the element is defined)
     */
    private Collection<IReference> localReferences;

    /**
     * @return the feature
     */
    public EStructuralFeature getFeature() {
        return feature;
    }

    /**
     * @param feature the feature to set
     */
    public void setFeature(EStructuralFeature feature) {
        this.feature = feature;
    }

    public ZenlevikRenameInfo(IReference oldReference) {
        this.oldReference = oldReference;
    }

    public boolean isJavaRefactor() {
        return javaRefactor;
    }

    public void setJavaRefactor(boolean javaRefactor) {
        this.javaRefactor = javaRefactor;
    }

    /**
     * Resolves the element from the context. Once renamed, the model is already at the new
     * reference, so the root must be looked up by that reference rather than the old one.
     */
    void populate(RefactoringContext context) throws PersistenceException {
        context.setRefactoringRoot(renamed ? getNewReference() : getOldReference());
        zenlevikElement = context.getRefactoringRoot();
    }

    public IZenlevikElement getZenlevikElement() {
        // Every accessor built on this one fails until populate or setZenlevikElement has run.
        Assert.isNotNull(zenlevikElement, "ZenlevikElement has not been populated");
        return zenlevikElement;
    }

    public Core getCore() {
        return getZenlevikElement().getRootCore();
    }

    public String getOldName() {
        return oldReference.getId();
    }

    public String getNewName() {
        return newName;
    }

    /**
     * Must run after the element is populated, since the operation branch casts the element to
     * Core and asserts it was populated.
     */
    public void setNewName(String newName) {
        // if we are renaming an operation and we have an internal id we have to re-attach it to the end of the new name
        if (oldReference.getType().equals(CommonZenlevikTypes.SWOPERATION)) {
            Core core = (Core) getZenlevikElement();
            if (!StringUtils.isBlank(core.getInternalId())) {
                // Operations keep their internal id as a braced suffix, so "save" with internal id
                // "42" becomes "save{42}". A blank id adds nothing.
                newName += '{' + core.getInternalId() + '}';
            }
        }
        this.newName = newName;
        // The new reference is always derived from the old one, so it stays in step with the last
        // name set.
        this.newReference = oldReference.reIdentify(newName);
    }

    public boolean isUpdateReferences() {
        return updateReferences;
    }

    public void setUpdateReferences(boolean updateReferences) {
        this.updateReferences = updateReferences;
    }

    public EObject getEObject() {
        return (EObject) getZenlevikElement();
    }

    public IReference getOldReference() {
        return oldReference;
    }

    public IReference getNewReference() {
        // Guards on the name, not the reference, because both are assigned together in setNewName.
        Assert.isNotNull(newName, "New name has not been populated");
        return newReference;
    }

    public void setRenamed(boolean renamed) {
        this.renamed = renamed;
    }

    public boolean isRenamed() {
        return this.renamed;
    }

    /**
     * @param zenlevikElement the zenlevikElement to set
     */
    public void setZenlevikElement(IZenlevikElement zenlevikElement) {
        this.zenlevikElement = zenlevikElement;
    }

    /**
     * @return the localReferences
     */
    public Collection<IReference> getLocalReferences() {
        return localReferences;
    }

    /**
     * @param localReferences the localReferences to set
     */
    public void setLocalReferences(Collection<IReference> localReferences) {
        this.localReferences = localReferences;
    }
}
