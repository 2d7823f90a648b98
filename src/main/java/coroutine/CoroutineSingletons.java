package coroutine;

import enums.EnumEntries;
import enums.EnumEntriesList;

public enum CoroutineSingletons {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED;

    private static final EnumEntries ENTRIES;

    public static EnumEntries getEntries() {
        return ENTRIES;
    }

    static {
        // Built once from values(), so entries follow declaration order.
        ENTRIES = new EnumEntriesList(values());
    }
}
