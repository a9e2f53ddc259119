package org.zenlevik.designer.ui.contentassist;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.designer.ui.variables.selection.IModelContextProvider;
import org.zenlevik.ui.ZenlevikUIConstants;

/**
 * Content Provider that knows how to suggest Zenlevik elements given a Zenlevik type. This provider
 * is invoked with a Zenlevik Type and a model context provider. It asks for the Zenlevik Elements with
 * the given Type within the context and if there are any matches indicates them as content proposals.
 * 
 * Variable types are proposed by a VariableProposer, all other types by a CoreProposer.
 */
public class ZenlevikTypeContentProvider implements IContentProposalProvider, ZenlevikUIConstants {
  
  /**
   * Shared by all instances and filled once in the static block; these types go to
   * VariableProposer.
   */
  private static final HashSet<ZenlevikType> VariableTypes = new HashSet<ZenlevikType>();
  
  /**
   * Reused between calls, so generateProposals must reset it first or earlier proposals would
   * remain.
   */
  private ArrayList<TypeContentProposal> contentProposals = new ArrayList<TypeContentProposal>();
  private static Comparator<IContentProposal> comparator;
  private ZenlevikType typeScope;
  private IModelContextProvider contextProvider;  

  static {
    VariableTypes.add(CommonZenlevikTypes.VARIABLEPATH);
    VariableTypes.add(CommonZenlevikTypes.VARIABLETEXT);
    VariableTypes.add(CommonZenlevikTypes.VARIABLEDECLARATION);
    VariableTypes.add(CommonZenlevikTypes.STATEMENTBLOCK);
    comparator = new ProposalComparator();
  }
  
  /**
   * Constructor. 
   * @param desiredType - The type of Zenlevik element to suggest.
   * @param contextProvider - The provider of the model context against which to find content proposals.
   */
  public ZenlevikTypeContentProvider(ZenlevikType desiredType, IModelContextProvider contextProvider) {
    this.typeScope = desiredType;
    this.contextProvider = contextProvider;
  }

  
  /**
   * Generate the list of applicable proposals for the specified contents and sort them
   * alphabetically by label.
   */
  public IContentProposal[] getProposals(String contents, int position) {
    generateProposals(contents, position);
    return sortProposals(contentProposals);
  }

  /**
   * Generate the proposals using content proposers 
   */
  protected void generateProposals(String currentContent, int position) {
    // Clears the proposals from the previous request before new ones are added.
    reset();
    String currentTerm = getCurrentTerm(currentContent, position);
    
    ContentProposer proposer = null;
    
    // Any type not in VariableTypes, including a null typeScope, falls through to CoreProposer.
    if (VariableTypes.contains(typeScope)) {
      proposer = new VariableProposer(contextProvider, currentTerm, position);
    }
    else {
      proposer = new CoreProposer(contextProvider, typeScope);
    }
    
    List<TypeContentProposal> proposals = proposer.getProposals(currentTerm);
    
    contentProposals.addAll(proposals);
  }
  
  /**
   * Answers the portion of the contents immediately preceding the specified position to act as the current term. 
   * The contents represent an identifier only if there is a contiguous sequence of valid identifier characters 
   * immediately preceding the position.
   * 
   * @param value the current contents of the field
   * @param position the current cursor position in the field 
   * 
   * @return the portion of the contents immediately preceding the specified position that represent the current term, 
   * which may be an empty String.
   */
  protected final String getCurrentTerm(String value, int position) {      
    
    if (position == 0) {
      return ""; //$NON-NLS-1$
    }
    
    String term = ""; //$NON-NLS-1$
    char[] valueArray = value.toCharArray();

    // Walks back from the caret over letters, digits, '_' and '.'; for "a+foo.ba" with position 8
    // the term is "foo.ba".
    for (int i = position - 1; (i >= 0) && (Character.isLetterOrDigit(valueArray[i]) || 
        (valueArray[i] == '_') || (valueArray[i] == '.')); i--) {
      term = valueArray[i] + term;
    }

    return term; 
  }
  
  /**
   * Sort the proposals alphabetically by label, ignoring case.
   */
  private IContentProposal[] sortProposals(ArrayList<TypeContentProposal> list) {
    
    IContentProposal[] proposals = null;
    
    // Always returns an array and never null, since an empty list gives a zero-length one.
    if ((list != null) && (list.size() != 0)) {
      proposals = list.toArray(new IContentProposal[list.size()]);
      Arrays.sort(proposals, comparator);
    }
    else {
      proposals = new IContentProposal[0];
    }

    return proposals;
  }

  /**
   * Reset the list of proposals.
   */
  public void reset() {
    contentProposals.clear();
  }
}
