/*
 * Supplies a JFace tree with model elements: the root list comes from initTree, and children are
 * worked out by kind. Beans show properties, plus methods unless they are DataTypes; methods show
 * their inputs then outputs; non-collection variable declarations, complex properties and variable
 * paths show the properties of their bean type. hasChildren mirrors getChildren so expand arrows
 * match what opens, and for variable declarations it also asks the viewer's filters whether any
 * property would stay visible. Children and roots are sorted with the tree comparator. initTree
 * must run before the viewer's input is set, and setViewer before hasUnfilteredChildren is used.
 */
package org.zenlevik.designer.ui.variables.selection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.zenlevik.core.ZenlevikCorePlugin;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.bean.Bean;
import org.zenlevik.core.model.bean.Method;
import org.zenlevik.core.model.bean.Property;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.data.Field;
import org.zenlevik.core.model.data.Relationship;
import org.zenlevik.core.model.type.BeanType;
import org.zenlevik.core.model.type.ComplexDataType;
import org.zenlevik.core.model.type.IType;
import org.zenlevik.core.model.util.TypeUtils;
import org.zenlevik.core.model.variable.VariableDeclaration;
import org.zenlevik.core.model.variable.VariablePath;

public class ZenlevikElementTreeContentProvider implements ITreeContentProvider {

    /**
     * Shared by sortedArray and initTree so roots and children follow the same order.
     */
    protected ZenlevikElementTreeComparator comparator = new ZenlevikElementTreeComparator();
    /**
     * Set only by initTree; getElements compares its input to this exact list.
     */
    protected List<? extends IZenlevikElement> rootList;
    protected static final IZenlevikElement[] EMPTY_ARRAY = new IZenlevikElement[0];
    protected static final List<Field>EMPTY_FIELD_LIST = new ArrayList<Field>();
    protected static final List<Relationship>EMPTY_RELATIONSHIP_LIST = new ArrayList<Relationship>();
    private StructuredViewer viewer;

    public Object getParent(Object element) {
        return null;
    }

    /**
     * Determines whether the supplied element has children.
     */
    public boolean hasChildren(Object element) {
        // Any exception while inspecting the model is logged and the node is shown without an
        // expand arrow.
        try {
            // A Bean counts its methods only where getChildren shows them, so a DataType
            // counts its properties alone.
            if (element instanceof Bean) {
                if ((((Bean)element).getProperties().size() > 0)
                || (!(element instanceof DataType) && ((Bean)element).getMethods().size() > 0)) {
                    return true;
                }
                else {
                    return false;
                }
            } else
            if (element instanceof Property) {
                // Primitive properties are leaves; any other property type is taken as expandable.
                return !((Property)element).getType().isPrimitive();
            }
            if (element instanceof VariableDeclaration) {
                return hasChildren((VariableDeclaration)element);
            }
            else if (element instanceof Method) {
                return hasChildren((Method)element);
            }
            else if (element instanceof VariablePath) {
                return hasChildren((VariablePath)element);
            }
            else {
                return false;
            }
        }
        catch (Exception exc) {
            ZenlevikCorePlugin.logger().error(exc);
        }
        return false;
    }

    public Object[] getChildren(Object inputElement) {

        if (inputElement instanceof Method) {
            ArrayList<Property> propertyArray = new ArrayList<Property>();
            // Inputs are added before outputs, but the sort below reorders the combined list by
            // the comparator.
            propertyArray.addAll(((Method)inputElement).getInputs());
            propertyArray.addAll(((Method)inputElement).getOutputs());
            return sortedArray(propertyArray);
        }
        if (inputElement instanceof VariableDeclaration) {
            VariableDeclaration decl = (VariableDeclaration)inputElement;
            // Collection variables never expand, matching hasChildren for declarations.
            if (decl.isCollection()) {
                return EMPTY_ARRAY;
            }
            else if (decl.getBeanType() != null) {
                return sortedArray(decl.getBeanType().getType().getProperties());
            }
            else {
                return EMPTY_ARRAY;
            }
        }
        if (inputElement instanceof Bean) {
            ArrayList children = new ArrayList();
            children.addAll(((Bean)inputElement).getProperties());
            // suppress methods for DataTypes
            if (!(inputElement instanceof DataType)) {
                children.addAll(((Bean)inputElement).getMethods());
            }
            return sortedArray(children);
        }
        else if (inputElement instanceof Property) {
            return getPropertyChildren((Property)inputElement);
        }
        else if (inputElement instanceof VariablePath) {
            return getVariablePathChildren((VariablePath)inputElement);
        }
        else {
            return EMPTY_ARRAY;
        }
    }

    /**
     * Sorts the given list in place with the comparator, then copies it to an array; lists of zero
     * or one element skip the sort.
     */
    private Object[] sortedArray(List elements) {
        if (elements.size() > 1) {
            Collections.sort(elements, comparator);
        }
        return elements.toArray();
    }

    public Object[] getElements(Object inputElement) {

        // Uses identity, not equals: only the current rootList object yields roots, so after
        // initTree replaces the list the viewer shows nothing until its input is set again.
        if (inputElement == rootList) {
            return rootList.toArray();
        }
        else {
            return EMPTY_ARRAY;
        }
    }

    /**
     * A non-collection declaration with a bean type that has properties expands only if at least
     * one property survives the viewer's filters; all other declarations are leaves.
     */
    protected boolean hasChildren(VariableDeclaration cDecl) {
        IType dataType = cDecl.getDataType();

        if (cDecl.isCollection()) {
            return false;
        }
        else if(dataType instanceof BeanType) {
            BeanType bType = (BeanType)dataType;
            int fieldCount = bType.getType().getProperties().size();
            if (fieldCount > 0) {
                return hasUnfilteredChildren(cDecl);
            }
            else {
                return false;
            }
        }
        
        return false;
    }

    protected boolean hasChildren(Method method) {
        // Any input or output makes a method expandable, matching the combined list getChildren
        // returns.
        if ((method.getOutputs().size() > 0) || (method.getInputs().size() > 0)) {
            return true;
        }
        return false;
    }

    protected boolean hasChildren(VariablePath variablePath) {
        IType type = variablePath.getEndType();
        if (type instanceof BeanType) {
            // Delegates to the element-level check with the bean type's underlying type.
            return hasChildren(((BeanType)type).getType());
        }
        return false;
    }

   /**
     * Returns whether the element has any property that passes all of the viewer's filters
     */
    public boolean hasUnfilteredChildren(Object element) {
        // Elements whose type is not a BeanType, and collection properties, have no visible
        // children.
        IType dataType = TypeUtils.getElementType((IZenlevikElement)element);
        if(!(dataType instanceof BeanType)) {
            return false;
        }

        BeanType bType = (BeanType)dataType;

        if(element instanceof Property && ((Property)element).isCollection()) {
            return false;
        }

        List<Property> properties = bType.getType().getProperties();
        // Relies on setViewer having been called; filters are asked with this element as the
        // parent.
        ViewerFilter[] filters = viewer.getFilters();
        if (filters != null) {
            int size = properties.size();
            // A property survives only if every filter selects it; the first survivor ends the
            // search. Example: with two filters, property A rejected by the second and property B
            // passing both gives true. With no filters the first property survives, and a bean
            // with no properties gives false.
            for (int i=0; i<size; i++) {
                boolean add = true;
                for (int j=0; j<filters.length; j++) {
                    add = filters[j].select(viewer, element, properties.get(i));
                    if (!add) {
                        break;
                    }
                }
                if (add) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    protected Object[] getPropertyChildren(Property property) {

        if (!property.getType().isPrimitive()) {
            // Non-primitive properties are cast to ComplexDataType to reach their bean's
            // properties.
            List<Property> properties = ((ComplexDataType)property.getType()).getType().getProperties();
            return sortedArray(properties);
        }
        else {
            return EMPTY_ARRAY;
        }
    }

    protected Object[] getVariablePathChildren(VariablePath variablePath) {
        // The path's element type, not its raw end type, decides which properties appear.
        IType type = TypeUtils.getElementType(variablePath);
        if (type instanceof BeanType) {
            return sortedArray(((BeanType)type).getType().getProperties());
        }
        return EMPTY_ARRAY;
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }

    public Object getRootList() {
        return rootList;
    }

    public void dispose() { }

    public boolean isEmpty() {
        if (rootList.size() == 0) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * The given list is sorted in place and kept as the root list itself, not copied.
     */
    public void initTree(List<? extends IZenlevikElement> elements) {
        // Sort the incoming list of elements
        if (elements.size() > 1) {
            Collections.sort(elements, comparator);
        }
        rootList = elements;
    }

    /**
     * A null element gives an empty root list rather than a list holding null.
     */
    public void initTree(IZenlevikElement element) {
        List<IZenlevikElement> list = new ArrayList<IZenlevikElement>();
        if (element != null) {
            list.add(element);
        }
        initTree(list);
    }

    public void setViewer(StructuredViewer viewer) {
        this.viewer = viewer;
    }
}
