/*
 * One process-wide counter handing out increasing request ids.
 */
package platform.push.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids for the client's requests: 1, 2, 3 ...
 */
public class SequenceNumberMaker {

    private static final SequenceNumberMaker maker = new SequenceNumberMaker();

    private final AtomicLong sequence = new AtomicLong();

    public static SequenceNumberMaker getInstance() {
        return maker;
    }

    public long make() {
        // Atomic increment, so concurrent callers get distinct ids; the counter starts at 0, so
        // the first id is 1.
        return sequence.incrementAndGet();
    }
}
