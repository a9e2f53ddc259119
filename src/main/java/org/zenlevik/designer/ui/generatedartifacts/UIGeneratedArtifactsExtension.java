/*
 * A lazily created singleton that supplies the model-to-artifact providers. These are the
 * providers contributed through an extension point, followed by one UIModelToArtifactProvider.
 * getInstance and getUIInstance return the same instance. getProviders builds the static list on
 * its first call and returns that same list on every later call.
 */
package org.zenlevik.designer.ui.generatedartifacts;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExtension;
import org.zenlevik.core.ZenlevikCorePlugin;
import org.zenlevik.core.generation.IModelToArtifactProvider;
import org.zenlevik.core.generation.extension.DefaultGeneratedArtifactsExtension;
import org.zenlevik.eclipse.util.ModelExtensionManager;

public class UIGeneratedArtifactsExtension extends DefaultGeneratedArtifactsExtension {

	
	private static List<IModelToArtifactProvider>providers;
	private static UIGeneratedArtifactsExtension instance;
	
	
	private UIGeneratedArtifactsExtension(){
		super();
		
	}
	
	public synchronized static UIGeneratedArtifactsExtension getUIInstance(){
		if (instance==null)
			instance = new UIGeneratedArtifactsExtension();
		
		return instance;
	}
	
	@Override
	protected synchronized List<IModelToArtifactProvider> getProviders() {
		// The list is static and built only once, and both getProviders and getUIInstance are
		// synchronized.
		if (providers==null){
			providers = new ArrayList<IModelToArtifactProvider>();
			
			for (IExtension extension : ModelExtensionManager.getExtensionDefinitions("org.zenlevik.designer.ui.generatedartifacts.ModelToArtifactProvider")) { //$NON-NLS-1$
									
				try {
					providers.add((IModelToArtifactProvider)ModelExtensionManager.getExecutableExtension(extension));
				} catch (CoreException e) {
					ZenlevikCorePlugin.logger().warn(e);
				}
			}
			
			// Appended after every contributed provider, so it always sits at the end of the list.
			providers.add(new UIModelToArtifactProvider());
		}
		
		return providers;
	}
	
	public synchronized static DefaultGeneratedArtifactsExtension getInstance(){
		return getUIInstance(); 
	 }
}
