// Stand-in for kotlin's SetBuilder (the buildSet builder), under the name the code calls.
package sets;

import java.util.LinkedHashSet;

public final class PackageSet extends LinkedHashSet<String> {
}
