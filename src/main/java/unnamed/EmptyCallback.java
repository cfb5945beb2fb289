/*
 * Declares a final subclass of CoroutineUtils that adds no members.
 */
package unnamed;

public final class EmptyCallback extends CoroutineUtils {
}
