/*
 * A coroutine context stored as a left-leaning chain. Each node holds one element and a left part
 * that is either another node or, at the end, the remaining context. Lookups walk from this node's
 * element leftwards, folding visits the leftmost element first, and minusKey rebuilds only the
 * nodes in front of the removed element. Adding contexts is passed to CursorUtil.addContexts.
 */
package unnamed;

import java.io.Serializable;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

public final class CombinedContext implements CoroutineContext, Serializable {
	
	public final CoroutineContext left;
	public final Element element;
	
	public CombinedContext(Element element, CoroutineContext left) {
		// Throws NullPointerException when left is null, so a node never has a missing left part.
		left.getClass();
		this.left = left;
		this.element = element;
	}
	
	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj instanceof CombinedContext) {
			CombinedContext other = (CombinedContext) obj;
			// A node whose left part is a plain element counts as two elements, and each further
			// node adds one. For C over B over A this loop ends with 3.
			int size = 2;
			for (CombinedContext node = other;; size++) {
				CoroutineContext next = node.left;
				if (next instanceof CombinedContext) {
					node = (CombinedContext) next;
				}
				else node = null;
				if (node == null) {
					CombinedContext thisNode = this;
					int thisSize = 2;
					for (;;) {
						next = thisNode.left;
						if (next instanceof CombinedContext) {
							thisNode = (CombinedContext) next;
						}
						else thisNode = null;
						
						if (thisNode == null) {
							break;
						}
						thisSize++;
					}
					
					// Chains of different lengths are unequal, and this is settled before any
					// lookup.
					if (size == thisSize) {
						// Every element of this context must be found in the other one
						CombinedContext cur = this;
						for (;;) {
							Element found = other.get(cur.element.getKey());
							if (DelayUtils.equal(found, cur.element)) {
								CoroutineContext rest = cur.left;
								if (rest instanceof CombinedContext) {
									cur = (CombinedContext) rest;
								}
								else {
									// The chain ends in a plain element here, and the cast relies
									// on that. Whether the other context holds a match for it
									// decides the result.
									rest.getClass();
									Element lastElement = (Element) rest;
									return DelayUtils.equal(other.get(lastElement.getKey()), lastElement);
								}
							}
							else return false;
						}
					}
					return false;
				}
			}
		}
		return false;
	}
	
	public final int hashCode() {
		return left.hashCode() + element.hashCode();
	}
	
	/**
	 * The left part is folded first, so op sees elements from the leftmost one up to this node's
	 * element.
	 */
	public final Object fold(Object initial, Function2 op) {
		return op.invoke(left.fold(initial, op), element);
	}
	
	public final CoroutineContext plus(CoroutineContext context) {
		return CursorUtil.addContexts(this, context);
	}
	
	/**
	 * Each node's element is asked in turn, from this node leftwards. When the chain ends, the
	 * lookup goes to the final left context.
	 */
	public final Element get(Key key) {
		CombinedContext cur = this;
		key.getClass();
		for (;;) {
			Element found = cur.element.get(key);
			if (found != null) {
				return found;
			}
			CoroutineContext next = cur.left;
			if (!(next instanceof CombinedContext)) {
				return next.get(key);
			}
			cur = (CombinedContext) next;
		}
	}
	
	public final CoroutineContext minusKey(Key key) {
		key.getClass();
		// If this node's element matches the key, dropping it leaves only the left part.
		if (element.get(key) != null) {
			return left;
		}
		CoroutineContext newLeft = left.minusKey(key);
		// Nothing to the left matched, so this node is returned as is and no new node is built.
		if (newLeft == left) {
			return this;
		}
		// A node whose left part became empty collapses to its element alone.
		if (newLeft == EmptyCoroutineContext.INSTANCE) {
			return element;
		}
		return new CombinedContext(element, newLeft);
	}
	

	public final String toString() {
		return "[" + fold("", new ConcatFunction(0)) + "]";
	}
	
}
