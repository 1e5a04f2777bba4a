/*
 * Marker interface that adds no members to HandlerBase; Factory extends it.
 */
package face.control;

public interface Handler2 extends HandlerBase {

}
