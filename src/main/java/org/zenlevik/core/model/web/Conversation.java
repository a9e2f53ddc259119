package org.zenlevik.core.model.web;

import org.zenlevik.core.model.bean.Bean;

/**
 * A web conversation: a bean of variables kept across several requests.
 */
public interface Conversation extends Bean {
}
