/*
 * Stateless Factory whose create ignores its input and returns a new TaggedResult(14); all
 * instances are equal to one another and share hash code 0.
 */
package face.control;

import results.TaggedResult;

public final class DefaultFactory implements Factory {

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof DefaultFactory) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final FactoryResult create(MultiCallbackHelper input) {
        return new TaggedResult(14);
    }
}
