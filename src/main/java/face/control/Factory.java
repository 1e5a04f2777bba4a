/*
 * Handler2 that builds a FactoryResult from a MultiCallbackHelper input.
 */
package face.control;

public interface Factory extends Handler2 {

    FactoryResult create(MultiCallbackHelper input);
}
