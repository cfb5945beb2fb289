package unnamed;

import java.io.Serializable;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * A chain of contexts: the newest element, plus a non-null left side. The leftmost end is a single
 * Element.
 */
public final class CombinedContext implements CoroutineContext, Serializable {
	
	public final CoroutineContext left;
	public final Element element;
	
	public CombinedContext(Element element, CoroutineContext left) {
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
			CombinedContext context = (CombinedContext) obj;
			// Counts elements, not nodes. n nodes hold n+1 elements, so Combined(c, Combined(b,
			// a)) has size 3.
			int size = 2;
			for (CombinedContext context2 = context;; size++) {
				CoroutineContext next = context2.left;
				if (next instanceof CombinedContext) {
					context2 = (CombinedContext) next;
				}
				else context2 = null;
				if (context2 == null) {
					CombinedContext element = this;
					int size2 = 2;
					for (;;) {
						next = element.left;
						if (next instanceof CombinedContext) {
							element = (CombinedContext) next;
						}
						else element = null;
						
						if (element == null) {
							break;
						}
						size2++;
					}
					
					// With equal sizes, finding every element of this context in the other one is
					// enough for equality, and order is ignored.
					if (size == size2) {
						// Every element of this context must be found in the other one
						CombinedContext cur = this;
						for (;;) {
							Element found = context.get(cur.element.getKey());
							if (DelayUtils.equal(found, cur.element)) {
								CoroutineContext rest = cur.left;
								if (rest instanceof CombinedContext) {
									cur = (CombinedContext) rest;
								}
								else {
									rest.getClass();
									Element lastElement = (Element) rest;
									found = context.get(lastElement.getKey());
									boolean cond = DelayUtils.equal(found, lastElement);
									if (cond) {
										return true;
									}
									return false;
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
		// The hash sums over all elements and so does not depend on order, in line with equals.
		int hashCode = left.hashCode();
		hashCode += element.hashCode();
		return hashCode;
	}
	
	/**
	 * Folds from the leftmost element first, so this element is applied last.
	 */
	public final Object fold(Object initial, Function2 op) {
		CoroutineContext left = this.left;
		Object foldInternal = left.fold(initial, op);
		Element element = this.element;
		return op.invoke(foldInternal, element);
	}
	
	public final CoroutineContext plus(CoroutineContext context) {
		return CursorUtil.addContexts(this, context);
	}
	
	public final Element get(Key key) {
		CombinedContext cur = this;
		key.getClass();
		for (;;) {
			// Looks at the newest element first, then moves left.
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
	
	/**
	 * If the left side is unchanged, returns this without allocating. If the left side becomes
	 * empty, returns the bare element.
	 */
	public final CoroutineContext minusKey(Key key) {
		key.getClass();
		Element element = this.element;
		Element elem2 = element.get(key);
		if (elem2 != null) {
			return left;
		}
		CoroutineContext left = this.left;
		CoroutineContext newLeft = left.minusKey(key);
		if (newLeft == left) {
			return this;
		}
		if (newLeft == EmptyCoroutineContext.INSTANCE) {
			return element;
		}
		return new CombinedContext(element, newLeft);
	}
	

	public final String toString() {
		return "[" + ((String) fold("", new ConcatFunction(0))) + "]";
	}
	
}
