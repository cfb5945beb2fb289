package unnamed;

import kotlin.jvm.functions.Function2;

/** Kind 0: joins a context's elements with ", " as fold goes. */
public final class ConcatFunction implements Function2<Object, Object, Object> {
    public final int kind;

    public ConcatFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object acc, Object element) {
        String text = (String) acc;
        return text.isEmpty() ? String.valueOf(element) : text + ", " + element;
    }
}
