package org.zenlevik.core.model.web.impl;

import org.zenlevik.core.model.bean.impl.BeanImpl;
import org.zenlevik.core.model.web.Conversation;
import org.zenlevik.core.model.web.WebPackage;

/**
 * A web conversation.
 */
public class ConversationImpl extends BeanImpl implements Conversation {

	public ConversationImpl() {
		super(WebPackage.eINSTANCE.getConversation());
	}
}
