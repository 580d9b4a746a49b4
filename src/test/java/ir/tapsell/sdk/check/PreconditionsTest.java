package ir.tapsell.sdk.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

public class PreconditionsTest {

    private static void assertThrows(Class<? extends Exception> type, String message, Runnable check) {
        try {
            check.run();
            fail("no " + type.getSimpleName());
        } catch (Exception e) {
            assertEquals(type, e.getClass());
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void checksPassValuesAndRejectNullsAndFalseArguments() {
        String value = "zone";
        assertSame(value, Preconditions.requireNonNull(value));
        assertSame(value, Preconditions.requireNonNull(value, "zone id"));
        Preconditions.requireNoNulls(value, 1, new Object());
        Preconditions.checkArgument(true);
        Preconditions.checkArgument(true, "never");

        assertThrows(NullPointerException.class, null, () -> Preconditions.requireNonNull(null));
        assertThrows(NullPointerException.class, "zone id", () -> Preconditions.requireNonNull(null, "zone id"));
        assertThrows(NullPointerException.class, null, () -> Preconditions.requireNoNulls(value, null));
        assertThrows(IllegalArgumentException.class, null, () -> Preconditions.checkArgument(false));
        assertThrows(IllegalArgumentException.class, "bad", () -> Preconditions.checkArgument(false, "bad"));
    }
}
