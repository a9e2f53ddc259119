package org.zenlevik.designer.ui.contentassist;

import java.util.ArrayList;
import java.util.List;

import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.bean.Property;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.model.persistence.PersistenceManager;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.designer.ui.variables.selection.IModelContextProvider;

/**
 * This class represents a Core Proposer. A ContentProposer answers a list of applicable 
 * IContentProposals when asked to propose contents for a term. 
 * 
 * This class knows how to handle cases where the caller wishes to propose Cores or a Bean
 * within a Core. 
 */
public class CoreProposer implements ContentProposer {

	private IModelContextProvider contextProvider;
	private ZenlevikType typeScope;
	
	/**
	 * Constructs a CoreProposer
	 * @param contextProvider a context provider, providing a tree of Zenlevik elements;
	 * when it provides no context, all applicable Cores in the repo are proposed.
	 * @param typeScope the type of Cores to search for when there is no context
	 */
	public CoreProposer(IModelContextProvider contextProvider, ZenlevikType typeScope) {		
		this.contextProvider = contextProvider;
		this.typeScope = typeScope;
	}
	
	public List<TypeContentProposal> getProposals(String currentTerm) {
		String path = null;
		String parentPath = null;
		// Matching ignores case because both the term and the candidates are lowercased.
		currentTerm = currentTerm.toLowerCase();
		List<TypeContentProposal> contentProposals = new ArrayList<TypeContentProposal>();
		
		IModelContext context = contextProvider.getContext();
		
		// With no context, every Core of typeScope found by the search provider is a candidate,
		// not just those nearby.
		if (context == null) {
			List<Core> cores = PersistenceManager.getProvider().getSearchProvider().findByType(typeScope);
			
			for (Core core : cores) {
				path = ReferenceAdapterUtils.getDisplayPath(core.getReference());
				parentPath = ReferenceAdapterUtils.getParentDisplayPath(core.getReference());
				
				// A Core matches when either its display path or its own name starts with the
				// term, e.g. term "cus" matches a name "Customer".
				if (path.toLowerCase().startsWith(currentTerm) || core.getName().toLowerCase().startsWith(currentTerm))					
					contentProposals.add(new TypeContentProposal(core.getName() + " - " + parentPath, path, null, core.getZenlevikType(), core));
			}
			
			return contentProposals;
		}
		else {
			List<Core> cores = getCores(context);
			
			for (Core c : cores) {
				path = c.getDisplayPath();

				// Inside a context the name tested and shown is that of the root Core, so nested
				// Cores are labelled by their root.
				if (path.toLowerCase().startsWith(currentTerm) || c.getRootCore().getName().toLowerCase().startsWith(currentTerm)) {
					parentPath = ReferenceAdapterUtils.getParentDisplayPath(c.getReference());
					contentProposals.add(new TypeContentProposal(c.getRootCore().getName() + " - " + parentPath, path, null, c.getZenlevikType(), c)); //$NON-NLS-1$					
				}
			}
			
			return contentProposals;
		}
	}
	
	/**
	 * Finds all Core objects within a specified model context.
	 * @return the Cores in the context, including the Cores that bean-typed properties refer to
	 */
	private List<Core> getCores(IModelContext context) {
		ArrayList<Core> cores = new ArrayList<Core>();

		for (IZenlevikElement element : context.getElements()) {
			if (element instanceof Core) {
				cores.add((Core)element);
			}
			else if (element instanceof Property) {
				Property p = (Property)element;
				// A bean-typed property adds the Core it refers to, so the same Core can appear
				// more than once.
				if (p.getBeanType() != null && p.getBeanType().getType() instanceof Core)
					cores.add((Core)p.getBeanType().getType());
			}
		}

		return cores;
	}
}
