/*
 * Offers content-assist proposals for a dot-separated variable expression typed by the user, such
 * as "order.customer.na". The constructor works out which dot-separated term holds the cursor.
 * getProposals then splits the typed text into tokens. The first token is matched against the
 * context's variables, and any middle tokens extend a VariablePath one property at a time. The
 * last token, or a trailing dot, decides which names are offered. Each candidate becomes a Keeper
 * holding its display text and resulting path, and convertToProposals turns Keepers into labelled
 * TypeContentProposal objects.
 */
package org.zenlevik.designer.ui.contentassist;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.bean.Bean;
import org.zenlevik.core.model.bean.Property;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.model.data.Field;
import org.zenlevik.core.model.data.Relationship;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.type.BeanType;
import org.zenlevik.core.model.type.ComplexDataType;
import org.zenlevik.core.model.type.IType;
import org.zenlevik.core.model.type.PrimitiveDataType;
import org.zenlevik.core.model.variable.IVariablePathRoot;
import org.zenlevik.core.model.variable.VariableDeclaration;
import org.zenlevik.core.model.variable.VariablePath;
import org.zenlevik.core.model.variable.impl.VariablePathImpl;
import org.zenlevik.designer.ui.variables.selection.IModelContextProvider;

/**
 * Keeps per-instance cursor state, so one instance serves the term and cursor position given to
 * its constructor.
 */
public class VariableProposer implements ContentProposer {

	/**
	 * Asked for the model context on every getProposals call, so proposals follow the current
	 * context.
	 */
	private IModelContextProvider contextProvider;

	// These values keep track of the term being changed by the user, then which
	// term (token) is being modified so we can match what the user has entered.
	private int termToReplace = 0;
	/**
	 * Counts non-dot tokens as getProposals walks the term. Only ever incremented, never reset, so
	 * it is compared against termToReplace to spot the edited token.
	 */
	private int termCount = 0;

	private static final String DOT_SEPARATOR = "."; //$NON-NLS-1$

	/**
	 * One shared list returned whenever nothing can be proposed, so callers get the same instance
	 * each time.
	 */
	private static final List<TypeContentProposal> emptyProposalList = new ArrayList<TypeContentProposal>();

	/**
	 * Set up to propose from the variables of the provided model context
	 * 
	 * @param contextProvider
	 *            supplies the context containing the variables (declared or path)
	 * @param term
	 *            full term string so we can figure out which portion of the term to match
	 * @param cursorPosition
	 *            cursor position used to find the term being replaced (based on dot separators)
	 */
	public VariableProposer(IModelContextProvider contextProvider, String term, int cursorPosition) {
		this.contextProvider = contextProvider;

		int tokentoReplace = 0;
		// Count the dots up to the cursor to find which term is being edited
		if (term.length() > 0) {
			// Counts the dots before the cursor, so "a.b|.c" gives 1 and the edited term is
			// the second one. A cursor past the end still works, because lastIndexOf clamps the
			// start index.
			int dotPos = term.lastIndexOf('.', cursorPosition - 1);
			// Walks left from the cursor one dot at a time. For "order.cust" with the cursor at 8,
			// dots are found at 5 and then none, so the count is 1.
			while (dotPos >= 0) {
				tokentoReplace++;
				dotPos = term.lastIndexOf('.', dotPos - 1);
			}
		}

		// Converts the dot count to a 1-based term index: one dot before the cursor means the
		// second term is edited.
		this.termToReplace = (tokentoReplace + 1);
	}

	public List<TypeContentProposal> getProposals(String currentTerm) {
		// With no context there are no variables to match.
		IModelContext context = contextProvider.getContext();
		if (context == null) {
			return emptyProposalList;
		}
		List<? extends IZenlevikElement> variables = context.getElements();
		List<Keeper> keepers = null;
		// A blank term offers every variable in the context, with no path prefix.
		if (currentTerm.trim().length() == 0) {
			keepers = buildKeepers(null, variables);
			return convertToProposals(keepers, currentTerm);
		}

		// Returning the delimiters lets a trailing dot be seen as its own final token.
		StringTokenizer tokens = new StringTokenizer(currentTerm, DOT_SEPARATOR, true);
		boolean firstToken = true;

		List<? extends IZenlevikElement> matchingVars = null;
		String token = null;
		VariablePath path = new VariablePathImpl();
		boolean isTermToReplace = false;
		while (tokens.hasMoreTokens()) {
			token = tokens.nextToken();
			if (!DOT_SEPARATOR.equals(token)) {
				termCount++;
				// Only the term under the cursor is matched case-insensitively (see
				// getMatchingVars).
				isTermToReplace = (termCount == termToReplace);
			}
			if (firstToken) {
				firstToken = false;
				matchingVars = getMatchingVars(token, variables, isTermToReplace);
				// A single token means the user is still typing the variable name, so every prefix
				// match is offered.
				if (!tokens.hasMoreTokens()) {
					keepers = buildKeepers(null, matchingVars);
					return convertToProposals(keepers, currentTerm);
				}
				// First token isn't last and doesn't match exactly one declared variable
				if (matchingVars.size() != 1) {
					return emptyProposalList;
				}
				// A matched VariablePath brings its relationships along, so later tokens continue
				// from its end.
				Object matchingVar = matchingVars.get(0);
				if (matchingVar instanceof VariableDeclaration) {
					path.setRoot((VariableDeclaration) matchingVar);
				} else if (matchingVar instanceof VariablePath) {
					path.setRoot(((VariablePath) matchingVar).getRoot());
					// VariablePath is made up of optional relationships--copy those
					path.getOrderedRelationships().addAll(((VariablePath) matchingVar).getOrderedRelationships());
				}
			} else if (DOT_SEPARATOR.equals(token)) {
				// A dot in the middle just separates names; only a dot at the very end asks for
				// the full property list.
				if (tokens.hasMoreTokens()) {
					continue;
				}
				return getFullMatches(path, currentTerm);
			} else if (!tokens.hasMoreTokens()) {
				// We've got a partial text that we need to match with the
				// properties (or relationships) for the relationship we're on
				return matchPartialName(path, token);
			} else {
				// A middle token must name a property exactly. If it does, the path grows; if not,
				// the path stays as it was.
				getNextProperty(path, token);
			}
		}
		return null;
	}

	/**
	 * Lists every property of the path's end type when it is a BeanType. Primitive and other types
	 * yield an empty list.
	 */
	private List<TypeContentProposal> getFullMatches(VariablePath path, String currentContent) {
		List<Keeper> keepers = new ArrayList<Keeper>();
		IType type = path.getEndType();
		if (type instanceof PrimitiveDataType) {
			// Nothing to match
			return convertToProposals(keepers, currentContent);
		} else if (type instanceof BeanType) {
			BeanType bt = (BeanType) type;
			List<Property> properties = bt.getType().getProperties();
			keepers.addAll(buildKeepers(path, properties));
		}
		return convertToProposals(keepers, currentContent);
	}

	/**
	 * Looks the token up in the bean of the last relationship, or in the root declaration's bean
	 * type when the path has no relationships yet. A root that is not a VariableDeclaration, or
	 * has no bean type, adds nothing.
	 */
	private void getNextProperty(VariablePath path, String token) {
		List<Property> orderedRelationships = path.getOrderedRelationships();
		int size = 0;
		Property lastRel = null;
		if (orderedRelationships != null) {
			size = orderedRelationships.size();
			if (size > 0) {
				lastRel = orderedRelationships.get(size - 1);
			}
		}
		if (lastRel != null) {
			matchWholePropertyName(lastRel.getBeanType().getType(), token, path);
		} else {
			IVariablePathRoot root = path.getRoot();
			if (root instanceof VariableDeclaration) {
				VariableDeclaration vd = (VariableDeclaration) root;
				if (vd.getBeanType() != null) {
					matchWholePropertyName(vd.getBeanType().getType(), token, path);
				}
			}
		}
	}

	/**
	 * Matching is exact and case-sensitive. A property with a bean type becomes another
	 * relationship to walk through, while any other property ends the path as its leaf. Only the
	 * first property with the name is used.
	 */
	private boolean matchWholePropertyName(Bean bean, String token, VariablePath path) {
		List<Property> properties = bean.getProperties();
		for (Property property : properties) {
			if (property.getName().equals(token)) {
				if (property.getBeanType() != null) {
					path.getOrderedRelationships().add(property);
				} else {
					path.setLeaf(property);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Finds the bean whose properties complete the last token. It uses the last relationship's
	 * bean, or else the root declaration's data type when that is a ComplexDataType, and returns
	 * null otherwise.
	 */
	private Bean getCurrentDataType(VariablePath path) {
		List<Property> orderedRelationships = path.getOrderedRelationships();
		int size = 0;
		Property lastRel = null;
		if (orderedRelationships != null) {
			size = orderedRelationships.size();
			if (size > 0) {
				lastRel = orderedRelationships.get(size - 1);
			}
		}
		Bean dataType = null;
		if (lastRel != null) {
			dataType = lastRel.getBeanType().getType();
		} else {
			// The root is read through getDataType here, while getNextProperty reads it through
			// getBeanType.
			IType type = ((VariableDeclaration) path.getRoot()).getDataType();
			if (type instanceof ComplexDataType) {
				ComplexDataType variableComplexType = (ComplexDataType) type;
				dataType = variableComplexType.getType();
			}
		}
		return dataType;
	}

	private List<TypeContentProposal> matchPartialName(VariablePath path, String token) {
		List<Keeper> keepers = new ArrayList<Keeper>();
		Bean dt = getCurrentDataType(path);
		// Both sides are lowercased, so "Na" matches "name" and "NAME"; the lowercased token is
		// what gets passed on.
		token = token.toLowerCase();
		Keeper keeper = null;
		if (dt != null) {
			List<Property> props = dt.getProperties();
			if (props.size() > 0) {
				for (Property property : props) {
					if (property.getName().toLowerCase().startsWith(token)) {
						keeper = new Keeper(property.getName(), property, property.getZenlevikType(), path);
						keepers.add(keeper);
					}
				}
			}
		}
		return convertToProposals(keepers, token);
	}

	/**
	 * A null path gives Keepers with no inherited root or relationships; each element's display
	 * string becomes the proposal text.
	 */
	private List<Keeper> buildKeepers(VariablePath path, List<? extends IZenlevikElement> variables) {
		List<Keeper> keepers = new ArrayList<Keeper>();
		Keeper keeper = null;
		for (IZenlevikElement element : variables) {
			keeper = new Keeper(element.getDisplayString(), element, element.getZenlevikType(), path);
			keepers.add(keeper);
		}
		return keepers;
	}

	private List<? extends IZenlevikElement> getMatchingVars(String namePart, List<? extends IZenlevikElement> variables,
			boolean isTermToReplace) {
		List<IZenlevikElement> matchingVars = new ArrayList<IZenlevikElement>();
		for (IZenlevikElement element : variables) {
			// The edited term is matched as a case-insensitive prefix, while other terms must
			// match case and prefix as typed.
			if (isTermToReplace) {
				if (element.getDisplayString().toLowerCase().startsWith(namePart.toLowerCase())) {
					matchingVars.add(element);
				}
			} else if (element.getDisplayString().startsWith(namePart)) {
				matchingVars.add(element);
			}
		}
		return matchingVars;
	}

	/**
	 * Pairs the text a proposal inserts with the VariablePath that choosing it would produce.
	 */
	class Keeper {
		public StringBuffer displayPath = new StringBuffer();
		public VariablePath vp = new VariablePathImpl();
		private ZenlevikType proposalType;

		/**
		 * The copied prefix path comes first, then pathPart may replace or extend it; the first
		 * matching branch below wins.
		 */
		public Keeper(String pathToken, IZenlevikElement pathPart, ZenlevikType proposalType, VariablePath path) {
			displayPath.append(pathToken);
			this.proposalType = proposalType;
			if (path != null) {
				if (path.getRoot() != null) {
					vp.setRoot(path.getRoot());
				}
				List<Property> rels = path.getOrderedRelationships();
				if (rels != null) {
					for (Property r : rels) {
						vp.getOrderedRelationships().add(r);
					}
				}
			}
			// A whole VariablePath or a new root discards the copied prefix and starts a fresh
			// path from pathPart.
			if (pathPart instanceof VariablePath) {
				vp = new VariablePathImpl();
				vp.setRoot(((VariablePath) pathPart).getRoot());
				vp.getOrderedRelationships().addAll(((VariablePath) pathPart).getOrderedRelationships());
			} else if (pathPart instanceof IVariablePathRoot) {
				vp = new VariablePathImpl();
				vp.setRoot((IVariablePathRoot) pathPart);
			} else if (pathPart instanceof Relationship) {
				vp.getOrderedRelationships().add((Relationship) pathPart);
			} else if (pathPart instanceof Field) {
				vp.setLeaf((Field) pathPart);
			}
		}

		public ZenlevikType getProposalType() {
			return proposalType;
		}
	}

	/**
	 * Builds labels of the form "text - parent". For example, a variable "order" whose root
	 * reference has parent path "model" is labelled "order - model".
	 */
	private List<TypeContentProposal> convertToProposals(List<Keeper> keepers, String currentContent) {
		List<TypeContentProposal> proposals = new ArrayList<TypeContentProposal>();
		TypeContentProposal proposal = null;
		String label;
		for (Keeper keeper : keepers) {
			String parentPath = null;
			try {
				// When the reference has an empty parent display path, the project name is shown
				// instead.
				parentPath = ReferenceAdapterUtils.getParentDisplayPath(keeper.vp.getRoot().getReference());
				if (parentPath.length() == 0) {
					parentPath = ReferenceAdapterUtils.getProjectName(keeper.vp.getRoot().getReference());
				}
			} catch (Exception ex) {
				// no parent path available; the label is built without it
			}
			// Any exception above, including a missing root, leaves parentPath null, so the label
			// is just the display text.
			if (parentPath == null) {
				label = keeper.displayPath.toString();
			} else {
				label = keeper.displayPath.toString() + " - " + parentPath; //$NON-NLS-1$
			}

			proposal = new TypeContentProposal(label, keeper.displayPath.toString(), null, keeper.getProposalType(),
					keeper.vp);
			proposals.add(proposal);
		}
		return proposals;
	}
}
