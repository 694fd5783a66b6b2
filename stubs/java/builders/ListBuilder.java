// Stand-in for kotlin's ListBuilder (the buildList builder), under the name the code calls.
package builders;

import java.util.ArrayList;

public final class ListBuilder<E> extends ArrayList<E> {
}
