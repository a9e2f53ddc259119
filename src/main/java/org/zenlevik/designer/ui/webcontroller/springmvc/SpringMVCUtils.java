/*
 * Builds and removes the Spring MVC web mappings of a controller model through an EMF editing
 * domain, so each change runs as a command on the domain's command stack and can be undone. An
 * operation gets one web role at a time: the make methods for init binders, action mappings and
 * operation model attributes first call removeOperationReferences, which drops the first init
 * binder, action mapping and model attribute found for that operation. Lookups resolve the owning
 * controller with getController and match entries with ModelUtils.representSameObject rather than
 * identity. Default request URLs come from the workspace folder of the controller or operation,
 * with the file extension stripped and the project's default action mapping extension appended.
 */
package org.zenlevik.designer.ui.webcontroller.springmvc;

import java.util.Collections;
import java.util.Iterator;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.service.Operation;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.model.variable.VariableDeclaration;
import org.zenlevik.core.model.web.ActionMapping;
import org.zenlevik.core.model.web.InitBinder;
import org.zenlevik.core.model.web.ModelAttribute;
import org.zenlevik.core.model.web.RequestMappingInput;
import org.zenlevik.core.model.web.RequestMappingInputType;
import org.zenlevik.core.model.web.WebController;
import org.zenlevik.core.model.web.WebFactory;
import org.zenlevik.core.model.web.WebPackage;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.forms.CoreObjectEditor;
import org.zenlevik.core.ui.util.ZenlevikEditorUtils;
import org.zenlevik.core.util.ModelsFolderUtils;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Instance methods share one editing domain; the static URL and controller helpers do not use it.
 */
public class SpringMVCUtils {

    /**
     * Every command built here is created for and executed on this domain's command stack, so each
     * execute call is a separate undoable step.
     */
    private EditingDomain domain;

    public SpringMVCUtils(EditingDomain anEditingDomain) {
        this.domain = anEditingDomain;
    }

    // ////////////////// InitBinder

    public InitBinder makeInitBinder(Operation operation) throws PersistenceException {
        // The binder goes to the controller returned by getController, which can be the model held
        // by an open editor rather than the operation's own root; the operation's earlier roles
        // are removed before the binder is created.
        WebController controller = getController(operation);
        removeOperationReferences(operation);
        InitBinder binder = WebFactory.eINSTANCE.createInitBinder();
        binder.setOperation(operation);
        Command command = AddCommand.create(domain, controller, WebPackage.eINSTANCE.getWebController_InitBinders(),
                binder);
        domain.getCommandStack().execute(command);
        return binder;
    }

    /**
     * Returns the first init binder whose operation represents the same object as the given one,
     * or null when none matches.
     */
    public InitBinder getInitBinder(Operation operation) throws PersistenceException {
        InitBinder result = null;
        WebController controller = getController(operation);
        for (Iterator iter = controller.getInitBinders().iterator(); iter.hasNext();) {
            InitBinder binder = (InitBinder) iter.next();
            if (ModelUtils.representSameObject(binder.getOperation(), operation)) {
                result = binder;
                break;
            }
        }
        return result;
    }

    // ////////////////// RequestMapping

    public ActionMapping makeRequestMapping(WebController controller) throws PersistenceException {
        // The controller-level mapping replaces any existing one through a set command, and GET is
        // then added as its own command, so the first undo takes back the method and a second one
        // the mapping.
        ActionMapping mapping = ZenlevikModelFactory.createInstance(ActionMapping.class);
        mapping.setUrl(getDefaultMappingURL(controller));
        Command command = SetCommand.create(domain, controller,
                WebPackage.eINSTANCE.getWebController_ControllerRequestMapping(), mapping);
        domain.getCommandStack().execute(command);
        addRequestMethod(mapping, RequestMethod.GET);
        return mapping;
    }

    /**
     * Earlier roles of the operation are removed, then a new mapping with the operation-derived
     * default URL is appended to the controller's action mappings. GET and POST follow as two more
     * commands on the stack.
     */
    public ActionMapping makeRequestMapping(Operation operation) throws PersistenceException {
        WebController controller = getController(operation);
        removeOperationReferences(operation);
        ActionMapping mapping = WebFactory.eINSTANCE.createActionMapping();
        mapping.setOperation(operation);
        mapping.setUrl(getDefaultMappingURL(operation));
        Command command = AddCommand.create(domain, controller, WebPackage.eINSTANCE.getWebController_ActionMappings(),
                Collections.singletonList(mapping));
        domain.getCommandStack().execute(command);
        addRequestMethod(mapping, RequestMethod.GET);
        addRequestMethod(mapping, RequestMethod.POST);
        return mapping;
    }

    /**
     * Does nothing for a null mapping or one without an operation. Each operation input without a
     * request mapping input gets a new one, mapped as a request parameter when its type is
     * primitive and as a model attribute otherwise; inputs that already have an entry keep theirs
     * unchanged.
     */
    public void makeRequestMappingInputs(ActionMapping mapping) throws PersistenceException {
        if (mapping == null || mapping.getOperation() == null)
            return;
        for (VariableDeclaration input : mapping.getOperation().getInputs()) {
            RequestMappingInput param = getRequestMappingInput(input);
            if (param == null) {
                param = makeRequestMappingInput(input);
                if (input.getType().isPrimitive()) {
                    param.setMappedAs(RequestMappingInputType.REQUESTPARAM);
                } else {
                    param.setMappedAs(RequestMappingInputType.MODELATTRIBUTE);
                }
            }
        }
    }

    /**
     * The new entry points at the variable, takes the variable's name as its value and is marked
     * required. It is appended to the action mapping found for the variable's operation, not to a
     * mapping passed in, so the variable is expected to belong to an operation that already has
     * one.
     */
    protected RequestMappingInput makeRequestMappingInput(VariableDeclaration vd) throws PersistenceException {
        RequestMappingInput param = WebFactory.eINSTANCE.createRequestMappingInput();
        param.setInput(vd);
        param.setValue(vd.getName());
        param.setRequired(true);
        ActionMapping mapping = getRequestMapping(vd);
        Command command = AddCommand.create(domain, mapping, WebPackage.eINSTANCE.getActionMapping_InputMappings(),
                Collections.singletonList(param));
        domain.getCommandStack().execute(command);
        return param;
    }

    /**
     * A controller yields its controller-level request mapping, an operation yields its entry
     * among the controller's action mappings, and any other core yields null.
     */
    public ActionMapping getRequestMapping(Core c) throws PersistenceException {
        if (c instanceof WebController)
            return ((WebController) c).getControllerRequestMapping();
        else if (c instanceof Operation) {
            return getRequestMapping((Operation) c);
        }
        return null;
    }

    /**
     * Only a variable whose direct container is an operation can have a request mapping; any other
     * variable yields null.
     */
    public ActionMapping getRequestMapping(VariableDeclaration input) throws PersistenceException {
        if (input.eContainer() instanceof Operation)
            return getRequestMapping((Operation) input.eContainer());
        else
            return null;
    }

    /**
     * Scans the owning controller's action mappings and returns the first one bound to the
     * operation, or null.
     */
    public ActionMapping getRequestMapping(Operation operation) throws PersistenceException {
        ActionMapping result = null;
        WebController controller = getController(operation);
        for (Iterator iter = controller.getActionMappings().iterator(); iter.hasNext();) {
            ActionMapping mapping = (ActionMapping) iter.next();
            if (ModelUtils.representSameObject(mapping.getOperation(), operation)) {
                result = mapping;
                break;
            }
        }
        return result;
    }

    /**
     * Removes the operation's other web roles, then appends to its controller a model attribute
     * whose value is the operation's name.
     */
    public ModelAttribute makeModelAttribute(Operation operation) throws PersistenceException {
        removeOperationReferences(operation);
        ModelAttribute ma = WebFactory.eINSTANCE.createModelAttribute();
        ma.setOperation(operation);
        ma.setValue(operation.getName());
        Command command = AddCommand.create(domain, getController(operation),
                WebPackage.eINSTANCE.getWebController_ModelAttributes(), Collections.singletonList(ma));
        domain.getCommandStack().execute(command);
        return ma;
    }

    /**
     * Unlike the operation variant, the attribute is added to the given parent under the web
     * controller's model attributes feature, so the parent has to be a web controller. Beforehand,
     * any request mapping input bound to the variable loses its input link.
     */
    public ModelAttribute makeModelAttribute(Core parent, VariableDeclaration vd) throws PersistenceException {
        removeVariableReferences(vd);
        ModelAttribute ma = WebFactory.eINSTANCE.createModelAttribute();
        ma.setVariable(vd);
        ma.setValue(vd.getName());
        Command command = AddCommand.create(domain, parent, WebPackage.eINSTANCE.getWebController_ModelAttributes(),
                Collections.singletonList(ma));
        domain.getCommandStack().execute(command);
        return ma;
    }

    /**
     * Searches only the given controller's model attributes and returns the first one bound to the
     * variable, or null.
     */
    public ModelAttribute getModelAttribute(WebController controller, VariableDeclaration vd)
            throws PersistenceException {
        for (Iterator iter = controller.getModelAttributes().iterator(); iter.hasNext();) {
            ModelAttribute modelAttribute = (ModelAttribute) iter.next();
            if (ModelUtils.representSameObject(modelAttribute.getVariable(), vd))
                return modelAttribute;
        }
        return null;
    }

    /**
     * Same search as the variable lookup, but on the operation's controller and matching each
     * attribute's operation.
     */
    public ModelAttribute getModelAttribute(Operation operation) throws PersistenceException {
        WebController controller = getController(operation);
        for (Iterator iter = controller.getModelAttributes().iterator(); iter.hasNext();) {
            ModelAttribute modelAttribute = (ModelAttribute) iter.next();
            if (ModelUtils.representSameObject(modelAttribute.getOperation(), operation))
                return modelAttribute;
        }
        return null;
    }

    /**
     * Walks from an element to its root core; an operation root is replaced by its indexed parent,
     * and a failure to load that parent prints the stack trace and yields null. For a web
     * controller with an open core object editor on its reference, the editor's model is returned
     * so commands act on the instance the editor shows; otherwise the root itself is returned, and
     * any other root gives null.
     */
    public static WebController getController(EObject element) {
        // Non-Zenlevik elements have no root core, so they have no controller.
        if (!(element instanceof IZenlevikElement))
            return null;
        Object rootCore = ((IZenlevikElement) element).getRootCore();
        if (rootCore instanceof Operation) {
            try {
                rootCore = ((Operation) rootCore).getIndexedParent();
            } catch (PersistenceException e) {
                e.printStackTrace();
                return null;
            }
        }
        if (rootCore instanceof WebController) {
            CoreObjectEditor editor = ZenlevikEditorUtils.getOpenedCoreObjectEditor(((Core) rootCore).getReference());
            if (editor != null)
                return (WebController) editor.getModel();
            else
                return (WebController) rootCore;
        } else
            return null;
    }

    /**
     * Removes at most one of each kind, the first matching init binder, action mapping and model
     * attribute, each through its own remove command on the controller.
     */
    public void removeOperationReferences(Operation operation) throws PersistenceException {
        WebController controller = getController(operation);
        InitBinder binder = getInitBinder(operation);
        if (binder != null) {
            Command command = RemoveCommand.create(domain, controller,
                    WebPackage.eINSTANCE.getWebController_InitBinders(), binder);
            domain.getCommandStack().execute(command);
            controller.getInitBinders().remove(binder);
        }
        ActionMapping mapping = getRequestMapping(operation);
        if (mapping != null) {
            Command command = RemoveCommand.create(domain, controller,
                    WebPackage.eINSTANCE.getWebController_ActionMappings(), mapping);
            domain.getCommandStack().execute(command);
        }
        ModelAttribute ma = getModelAttribute(operation);
        if (ma != null) {
            Command command = RemoveCommand.create(domain, controller,
                    WebPackage.eINSTANCE.getWebController_ModelAttributes(), ma);
            domain.getCommandStack().execute(command);
        }
    }

    /**
     * Clears only the controller-level request mapping with a set command to null; the action
     * mappings of the controller's operations stay in place.
     */
    public void removeControllerReference(WebController controller) {
        Command command = SetCommand.create(domain, controller,
                WebPackage.eINSTANCE.getWebController_ControllerRequestMapping(), null);
        domain.getCommandStack().execute(command);
    }

    /**
     * Only the link from the request mapping input to the variable is cleared; the entry itself
     * stays in the action mapping's input mappings.
     */
    public void removeVariableReferences(VariableDeclaration vd) throws PersistenceException {
        RequestMappingInput param = getRequestMappingInput(vd);
        if (param != null) {
            Command command = SetCommand.create(domain, param, WebPackage.eINSTANCE.getRequestMappingInput_Input(),
                    null);
            domain.getCommandStack().execute(command);
        }
    }

    /**
     * Resolves the variable's operation, then that operation's action mapping, then returns the
     * first input mapping bound to the variable; a missing step yields null.
     */
    public RequestMappingInput getRequestMappingInput(VariableDeclaration input) throws PersistenceException {
        // A variable that is not declared directly in an operation has no request mapping input.
        Operation op = input.eContainer() instanceof Operation ? (Operation) input.eContainer() : null;
        ActionMapping mapping = null;
        if (op == null)
            return null;
        mapping = getRequestMapping(op);
        if (mapping != null) {
            for (Iterator iter = mapping.getInputMappings().iterator(); iter.hasNext();) {
                RequestMappingInput rp = (RequestMappingInput) iter.next();
                if (ModelUtils.representSameObject(rp.getInput(), input))
                    return rp;
            }
        }
        return null;
    }

    /**
     * Operations use the folder two levels above their resource, while controllers use the
     * resource's direct parent; in both cases the object's name becomes the last path segment.
     */
    public static String getDefaultMappingURL(Operation operation) {
        IContainer container = operation.getReference().getResource().getParent().getParent();
        IPath path = container.getProjectRelativePath();
        String fileName = operation.getName();
        return buildDefaultMappingURL(container, path, fileName, CommonZenlevikTypes.SWOPERATION);
    }

    /**
     * Uses the folder directly holding the controller's resource and strips the web controller
     * file extension.
     */
    public static String getDefaultMappingURL(WebController controller) {
        IContainer container = controller.getReference().getResource().getParent();
        IPath path = container.getProjectRelativePath();
        String fileName = controller.getName();
        return buildDefaultMappingURL(container, path, fileName, CommonZenlevikTypes.WEBCONTROLLER);
    }

    /**
     * Builds the default mapping string based on the parameters. Creates
     * "servlet-relative" mapping.
     * 
     * @param container
     *            the container holding the object to be mapped
     * @param path
     *            the path from the project to the container
     * @param fileName
     *            the name of the object to be mapped
     * @param coreType
     *            the type whose file extension is stripped from the mapping
     * @return the default mapping
     */
    public static String buildDefaultMappingURL(IContainer container, IPath path, String fileName, ZenlevikType coreType) {

        // Example: a project-relative path web/orders with file name Checkout gives
        // web/orders/Checkout, which the next step turns into /web/orders/Checkout before it is
        // made relative to the model root; an empty result gets no slash.
        String defaultPath = getDefaultActionMappingIPath(path, fileName).toString();

        // make sure we have a leading slash:
        if (defaultPath.length() > 0 && !defaultPath.startsWith("/"))
            defaultPath = "/" + defaultPath;

        // make path relative to the project's model root:
        defaultPath = ModelsFolderUtils.getDisplayString(container, defaultPath, null, "/");

        // remove the extension:
        String extension = coreType.getDescriptor().getFileExtension();
        // When the path ends with the type's file extension, the extension and the single
        // character before it are cut off; a path without that ending is left as it was.
        if (defaultPath.endsWith(extension))
            defaultPath = defaultPath.substring(0, defaultPath.length() - extension.length() - 1);

        // The project is found through the container's reference key; a null project adds nothing,
        // and a lookup failure is logged and the URL returned without a project extension.
        try {
            Project selectedProject = ModelUtils.getProject(ReferenceAdapterUtils.getKey(container).dereference());
            if (selectedProject != null) {
                defaultPath += selectedProject.getDefaultActionMappingExtension();
            }
        } catch (PersistenceException ex) {
            ZenlevikCoreUIPlugin.getDefault().logError(
                    "Error getting Project for selected container " + container, ex);
        }
        return defaultPath;
    }

    /**
     * Does default calculation of url for getDefaultMappingURL()
     * 
     * @param path
     *            the path that points to the file to be mapped to an URL
     * @param fileName
     *            the name of the file
     * @return the IPath to the default map
     */
    public static IPath getDefaultActionMappingIPath(IPath path, String fileName) {
        // A null path starts from an empty one and a null file name leaves the path unchanged, so
        // either argument may be null here.
        if (path == null)
            path = new Path("");
        if (fileName != null) {
            path = path.append(fileName);
        }
        return path;
    }

    /**
     * Adds the method to the mapping's request methods as one command on the stack.
     */
    public void addRequestMethod(ActionMapping mapping, RequestMethod method) {
        Command command = AddCommand.create(domain, mapping, WebPackage.eINSTANCE.getActionMapping_RequestMethods(),
                method);
        domain.getCommandStack().execute(command);
    }

    /**
     * Counterpart of addRequestMethod, removing the method from the mapping's request methods as
     * one undoable command.
     */
    public void removeRequestMethod(ActionMapping mapping, RequestMethod method) {
        Command command = RemoveCommand.create(domain, mapping, WebPackage.eINSTANCE.getActionMapping_RequestMethods(),
                method);
        domain.getCommandStack().execute(command);
    }

}

// EOF
