/*
 * Builds a ModelInterfaceDescriptor listing the getter-based fields of a step's model.
 * getModelInterfaceDescriptor picks the route: when the step descriptor carries a live model
 * object, its class's declared methods are read by reflection; otherwise the model class name is
 * looked up in the project's Java model through JDT. Either route adds one field descriptor,
 * holding a name and a type name, for each method the matching utility treats as a getter.
 */
package org.zenlevik.designer.ui.step.generator;

import java.lang.reflect.Method;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.step.descriptor.ModelFieldDescriptor;
import org.zenlevik.core.step.descriptor.ModelInterfaceDescriptor;
import org.zenlevik.core.step.descriptor.StepDescriptor;
import org.zenlevik.eclipse.util.jdt.JDTUtils;

/**
 * Model introspector.
 * 
 */
public class ModelIntrospector {

    /**
     * Get model interface descriptor.
     * 
     * @param project
     *            project
     * @param stepDescriptor
     *            step descriptor
     * @return model interface descriptor
     */
    public ModelInterfaceDescriptor getModelInterfaceDescriptor(IProject project, StepDescriptor stepDescriptor) {
        ModelInterfaceDescriptor modelInterfaceDescriptor;
        Object model = stepDescriptor.getModelDescriptor().getStep();
        // With no live model object, the class is inspected through the project's Java model
        // instead.
        if (model == null) {
            modelInterfaceDescriptor = jdtIntrospection(project, stepDescriptor.getModelDescriptor().getModelClassName());
            // A failed JDT lookup still yields an empty descriptor, so this method never returns
            // null.
            if (modelInterfaceDescriptor == null) {
                modelInterfaceDescriptor = new ModelInterfaceDescriptor();
            }
        } else {
            modelInterfaceDescriptor = javaIntrospection(model);
        }
        return modelInterfaceDescriptor;
    }

    /**
     * Retrieve model information using Java introspection.
     * 
     * @param model
     *            model
     * @return model interface descriptor
     */
    public ModelInterfaceDescriptor javaIntrospection(Object model) {
        ModelInterfaceDescriptor modelInterfaceDescriptor = null;

        if (model == null) {
            return null;
        }

        modelInterfaceDescriptor = new ModelInterfaceDescriptor();
        List<ModelFieldDescriptor> modelFieldDescriptors = modelInterfaceDescriptor.getFieldDescriptors();

        Class<?> modelDescriptorClass = model.getClass();

        // getDeclaredMethods lists only methods declared by the model's own class, so getters
        // inherited from superclasses are not included.
        Method[] methods = modelDescriptorClass.getDeclaredMethods();
        if (methods == null) {
            return modelInterfaceDescriptor;
        }
        for (int i = 0; i < methods.length; i++) {
            if (ModelUtils.isGetter(methods[i])) {
                ModelFieldDescriptor modelFieldDescriptor = new ModelFieldDescriptor();
                // The first three characters are cut off, so a method getName gives field name
                // "Name" with its capital letter kept.
                modelFieldDescriptor.setFieldName(methods[i].getName().substring(3));
                // Class.getName gives the binary name, for example "java.lang.String", "int", or
                // "[Ljava.lang.String;" for a String array.
                modelFieldDescriptor.setFieldType(methods[i].getReturnType().getName());
                modelFieldDescriptors.add(modelFieldDescriptor);
            }
        }

        return modelInterfaceDescriptor;
    }

    /**
     * Retrieve model information using JDT introspection.
     * 
     * @param project
     *            project
     * @param modelInterfaceName
     *            model interface name
     * @return model interface descriptor
     */
    public ModelInterfaceDescriptor jdtIntrospection(IProject project, String modelInterfaceName) {
        IJavaProject javaProject = JavaCore.create(project);
        ModelInterfaceDescriptor modelInterfaceDescriptor = null;
        try {
            // findType returns null for an unknown name; the exception from calling getMethods on
            // it is caught below and becomes a null result.
            IType type = javaProject.findType(modelInterfaceName);
            IMethod[] methods = type.getMethods();
            modelInterfaceDescriptor = new ModelInterfaceDescriptor();
            List<ModelFieldDescriptor> modelFieldDescriptors = modelInterfaceDescriptor.getFieldDescriptors();
            for (int i = 0; i < methods.length; i++) {
                if (JDTUtils.isGetter(methods[i])) {
                    ModelFieldDescriptor modelFieldDescriptor = new ModelFieldDescriptor();
                    // Here the name and type come from JDTUtils, not from cutting the method name
                    // and reading a Class as in the reflection route.
                    modelFieldDescriptor.setFieldName(JDTUtils.getPropertyName(methods[i]));
                    modelFieldDescriptor.setFieldType(JDTUtils.getReturnType(methods[i]));
                    modelFieldDescriptors.add(modelFieldDescriptor);
                }
            }
            return modelInterfaceDescriptor;
        } catch (Exception e) {
            return null;
        }
    }
}
